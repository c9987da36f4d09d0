/*
 * Collects a URL and ordered params, then hands itself and a callback to NetClient.get, which
 * performs the request.
 */
package request;

import com.ss.union.game.sdk.common.net.NetClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET request; its params and the common params go into the query. The answer is read as the
 * server's JSON envelope.
 */
public class NetRequest implements BaseRequest {
    private final String url;
    /**
     * The LinkedHashMap keeps params in order; adding a key again replaces its value in place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public NetRequest(String url) {
        this.url = url;
    }

    public NetRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The callback hears of the answer on the main thread.
     */
    public void execute(NetCallback callback) {
        // Does no work itself; the shared NetClient does the sending and calls back.
        NetClient.getInstance().get(this, callback);
    }
}
