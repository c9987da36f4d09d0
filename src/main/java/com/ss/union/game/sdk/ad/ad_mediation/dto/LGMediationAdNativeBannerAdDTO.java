/*
 * Banner request fields. AdSlotFactory reads expectedImageSize, so it must stay non-null;
 * refreshTime starts at 0 and the close button off.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * Banner request. The banner is shown in a box of expectedImageSize.
 */
public class LGMediationAdNativeBannerAdDTO extends LGMediationAdBaseConfigAdDTO {

    public ExpectedImageSize expectedImageSize = new ExpectedImageSize(600, 150);

    /**
     * Seconds between refreshes.
     */
    public int refreshTime;

    public boolean allowShowCloseBtn;
}
