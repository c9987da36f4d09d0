// Stand-in for the mediation ad SDK's did setter (com.bytedance.msdk.api.TTMediationAdSdk), which can't be had.
package com.bytedance.msdk.api;

public class TTMediationAdSdk {

    /**
     * Sets the publisher did of the running config (spelled as the SDK spells it).
     */
    public static void setPulisherDid(String did) {
        TTAdsSdk.setPublisherDid(did);
    }
}
