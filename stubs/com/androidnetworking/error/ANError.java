/*
 * Replacement for Fast Android Networking's ANError (the library is not served here): why a request
 * failed, as "connectionError", "responseFromServerError" or "parseError".
 */
package com.androidnetworking.error;

public class ANError extends Exception {
    private final String errorDetail;

    public ANError(String errorDetail, String message) {
        super(message);
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
