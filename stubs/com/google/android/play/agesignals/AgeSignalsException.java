// Stand-in for Play Age Signals' failure (the Play service is not rebuilt): carries the error code.
package com.google.android.play.agesignals;

public class AgeSignalsException extends Exception {
    /** The Play service that answers age signals is not on this device. */
    public static final int API_NOT_AVAILABLE = -1;

    private final int errorCode;

    public AgeSignalsException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
