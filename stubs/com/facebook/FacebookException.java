package com.facebook;

// Stand-in for Facebook's SDK: an error it reports.
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
