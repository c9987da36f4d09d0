/*
 * A minimal read-only view of a request: its URL and its params.
 */
package request;

import java.util.Map;

/**
 * A request to a URL with its params.
 */
public interface BaseRequest {

    String getUrl();

    Map<String, String> getParams();
}
