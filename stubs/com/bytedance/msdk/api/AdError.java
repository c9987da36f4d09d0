// Stand-in for the mediation ad SDK's load error (com.bytedance.msdk.api.AdError), which can't be had.
package com.bytedance.msdk.api;

public class AdError {
    public static final int ERROR_CODE_NOT_INIT = 40001;
    public static final int ERROR_CODE_EMPTY_CODE_ID = 40002;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
