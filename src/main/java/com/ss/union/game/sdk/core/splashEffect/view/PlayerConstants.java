/*
 * Defines the integer values of several player-related annotation types. Each is kept only in
 * source, so lint can check an annotated int against its @IntDef list at no runtime cost.
 * PlayerState holds TextureViewPlayer's state machine: IDLE moves to PREPARING, then to PREPARED,
 * PLAYING, PAUSED, the two buffering states or COMPLETED. The error callback can set ERROR, and
 * releasing the player returns it to IDLE.
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PlayerConstants {

    /**
     * ERROR is the only negative value. The other values just have to differ, because
     * TextureViewPlayer only ever compares states with ==.
     */
    @IntDef({PlayerState.ERROR, PlayerState.IDLE, PlayerState.PREPARING, PlayerState.PREPARED, PlayerState.PLAYING, PlayerState.PAUSED, PlayerState.BUFFERING_PLAYING, PlayerState.BUFFERING_PAUSED, PlayerState.COMPLETED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerState {
        int ERROR = -1;
        int IDLE = 0;
        int PREPARING = 1;
        int PREPARED = 2;
        int PLAYING = 3;
        int PAUSED = 4;
        int BUFFERING_PLAYING = 5;
        int BUFFERING_PAUSED = 6;
        int COMPLETED = 7;
    }

    /**
     * TextureViewPlayer assigns only REQUEST_1001, both as the field's initial value and again in
     * reset().
     */
    @IntDef({RequestCode.REQUEST_1001, RequestCode.REQUEST_1002, RequestCode.REQUEST_1003})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestCode {
        int REQUEST_1001 = 1001;
        int REQUEST_1002 = 1002;
        int REQUEST_1003 = 1003;
    }


    @IntDef({WindowType.TYPE_2005, WindowType.TYPE_2006, WindowType.TYPE_2007, WindowType.TYPE_2008, WindowType.TYPE_2009, WindowType.TYPE_2010})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WindowType {
        int TYPE_2005 = 2005;
        int TYPE_2006 = 2006;
        int TYPE_2007 = 2007;
        int TYPE_2008 = 2008;
        int TYPE_2009 = 2009;
        int TYPE_2010 = 2010;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutMode{
    }

    @IntDef({AudioFocusType.AUDIO_FOCUS_1,AudioFocusType.AUDIO_FOCUS_2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioFocusType{
        int AUDIO_FOCUS_1 = 1;
        int AUDIO_FOCUS_2 = 2;
    }


    @IntDef({PlaybackAction.ACTION_80, PlaybackAction.ACTION_81, PlaybackAction.ACTION_82, PlaybackAction.ACTION_83, PlaybackAction.ACTION_84, PlaybackAction.ACTION_85, PlaybackAction.ACTION_86})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlaybackAction{
        int ACTION_80 = 80;
        int ACTION_81 = 81;
        int ACTION_82 = 82;
        int ACTION_83 = 83;
        int ACTION_84 = 84;
        int ACTION_85 = 85;
        int ACTION_86 = 86;
    }

    @IntDef({ResultCode.CODE_111,ResultCode.CODE_222})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode{

        int CODE_111 = 111;
        int CODE_222 = 222;

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CacheMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {
    }

}
