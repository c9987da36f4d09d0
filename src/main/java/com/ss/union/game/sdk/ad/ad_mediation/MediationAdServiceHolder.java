/*
 * Eagerly creates one MediationAdService when the class loads; getService always returns that same
 * instance.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

/**
 * Holds the one service the game gets from LGAdManager.
 */
public class MediationAdServiceHolder {

    private static final LGMediationAdService SERVICE = new MediationAdService();

    public static LGMediationAdService getService() {
        return SERVICE;
    }
}
