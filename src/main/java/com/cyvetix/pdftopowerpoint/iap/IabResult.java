/*
 * Pairs a billing response code with a message. Success means exactly 0, so 7 (item already owned)
 * counts as a failure.
 */
package com.cyvetix.pdftopowerpoint.iap;

/**
 * The outcome of a billing call: response 0 is success, 7 item already owned, -1005 cancelled.
 */
public class IabResult {
    final int response;
    final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() { return response; }
    public String getMessage() { return message; }
    public boolean isSuccess() { return response == 0; }
    public boolean isFailure() { return !isSuccess(); }
}
