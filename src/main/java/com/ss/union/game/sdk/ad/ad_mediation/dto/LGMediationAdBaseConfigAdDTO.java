/*
 * Base of every ad request DTO; the load calls read codeID from it, and subclasses add per-type
 * fields. codeID starts null and type starts as express.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * What every ad request carries: the code id (ad placement id) and the ad style.
 */
public class LGMediationAdBaseConfigAdDTO {

    public String codeID;

    /**
     * One of {@link Type}.
     */
    public int type = Type.TYPE_EXPRESS_AD;

    public interface Type {
        int TYPE_EXPRESS_AD = 1;
        int TYPE_NATIVE_AD = 2;
    }

    /**
     * Size in px.
     */
    public static class ExpectedImageSize {
        public int width;
        public int height;

        /**
         * Values are stored as given, with no range check.
         */
        public ExpectedImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
