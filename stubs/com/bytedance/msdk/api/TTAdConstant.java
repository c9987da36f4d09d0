// Stand-in for the mediation ad SDK's constants (com.bytedance.msdk.api.TTAdConstant), which can't be had.
package com.bytedance.msdk.api;

public class TTAdConstant {

    /**
     * Where in the game an ad is shown.
     */
    public enum GroMoreRitScenes {
        CUSTOMIZE_SCENES,
        GAME_START,
        GAME_REVIVE,
        GAME_FINISH
    }

    /**
     * Keys of the extra options a show takes.
     */
    public enum GroMoreExtraKey {
        RIT_SCENES,
        CUSTOMIZE_RIT_SCENES
    }
}
