/*
 * Splash request fields; AdSlotFactory ignores them and builds an empty slot.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * Splash request. defaultAdRitId (may be empty) names the fallback placement; timeOut is in ms.
 */
public class LGMediationAdSplashAdDTO extends LGMediationAdBaseConfigAdDTO {

    public String defaultAdRitId;

    public int timeOut = 3000;
}
