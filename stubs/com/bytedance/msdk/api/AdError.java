package com.bytedance.msdk.api;

/**
 * Stand-in for the mediation ad SDK's load error: a code and a message.
 */
public class AdError {
    public static final int ERROR_CODE_NOT_INIT = 40001;
    public static final int ERROR_CODE_NO_AD_SLOT = 40006;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
