/* Stand-in for Facebook Audience Network: a load error; not the real library. */
package com.facebook.ads;

public class AdError {

    /**
     * Code and message given on no fill.
     */
    static final int NO_FILL_CODE = 1001;
    static final String NO_FILL_MESSAGE = "No fill";

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
