// Stand-in for the ad mediation SDK com.mitavio.sdk (not served by any registry): utils.error.Error.
package com.mitavio.sdk.utils.error;

/**
 * An SDK failure: a code and a message.
 */
public class Error {

    private final int errorCode;
    private final String errorMessage;

    public Error(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
