// Stand-in for the adnet HTTP helper's HEAD builder, sent with OkHttp 3.14.9.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A HEAD request: status and headers only.
 */
public class OkHeadBuilder extends NetBuilder<OkHeadBuilder> {

    public OkHeadBuilder(OkHttpClient client, Map<String, String> commonParams) {
        super(client, commonParams);
    }

    @Override
    protected void applyMethod(Request.Builder request, NetCallback progress) {
        request.head();
    }
}
