/*
 * Callback result for the global anti-addiction check, carrying the playable time and a popup
 * flag.
 */
package com.ss.union.game.sdk.core.antiAddiction.bean;

import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.core.base.callback.BaseCallbackResult;

public class LGAntiAddictionGlobalResult extends BaseCallbackResult {

    /**
     * 青少年
     **/
    public static final int ERRNO_TEENAGER_ONLINE_TIME_LIMITED = -5001;

    public int canPlayTime = 0;

    public boolean autoPopup;

    public LGAntiAddictionGlobalResult() {
        // Registers the localized message for the teenager time-limit error in the inherited
        // code-to-message map.
        map.put(ERRNO_TEENAGER_ONLINE_TIME_LIMITED, ResUtils.getString("lg_tt_ss_anti_addi_real_name_teenager"));
    }
}
