// Stand-in for the mediation ad SDK's fallback-network info (com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo), which can't be had.
package com.bytedance.msdk.adapter.pangle;

/**
 * The placement a splash load may fall back to. The placeholder ads load without a network, so
 * they never need it.
 */
public class PangleNetworkRequestInfo {
    private final String appId;
    private final String rit;

    public PangleNetworkRequestInfo(String appId, String rit) {
        this.appId = appId;
        this.rit = rit;
    }

}
