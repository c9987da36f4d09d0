package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * Full-screen video request.
 */
public class LGMediationAdFullScreenVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
}
