package com.torrono.sdk.error;

/**
 * Error codes the SDK reports to the ad server with an error event.
 */
public enum ErrorCode {
    FLATErrorCodeAdNotReady(1001),
    FLATErrorCodeNoFill(1002),
    FLATErrorCodeNetwork(1003);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
