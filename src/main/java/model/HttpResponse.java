/*
 * A mutable carrier of one raw HTTP answer, filled field by field with no checks.
 */
package model;

import java.util.List;
import java.util.Map;

/**
 * A raw HTTP answer: status, headers (lower-case names) and body bytes.
 */
public class HttpResponse {
    public int code;
    public String message;
    public Map<String, List<String>> headers;
    public byte[] body;
}
