/*
 * Implemented per channel config; the SDK asks it for parameter replacements, ad code ids, and the
 * enable, push and channel-type flags.
 */
package com.ss.union.game.sdk.core.base.cps;

/**
 * What a CPS channel config offers the SDK.
 */
public interface ICpsInject {
    /** The channel's value for a third-party SDK parameter. */
    String cpReplace(String key);

    /** The channel's ad code id for an ad type, or null. */
    String getAdCpsCodeId(String type);

    boolean isEnable();

    boolean isPushEnable();

    boolean isSimpleCpsChannel();
}
