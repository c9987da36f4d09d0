/*
 * Public static accessor that returns the mediation ad service held by MediationAdServiceHolder.
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.MediationAdServiceHolder;

public class LGAdManager {
    public static LGMediationAdService getMediationAdService() {
        return MediationAdServiceHolder.getService();
    }
}
