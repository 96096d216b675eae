// A plain stand-in for the User Messaging Platform SDK's FormError, not the real SDK.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }

    public @interface ErrorCode {
        int INTERNET_ERROR = 2;
    }
}
