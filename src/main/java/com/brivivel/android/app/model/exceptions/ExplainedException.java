package com.brivivel.android.app.model.exceptions;

/**
 * An error whose message can be shown to the user as is.
 */
public class ExplainedException extends Exception {

    public ExplainedException(String message) {
        super(message);
    }

    public ExplainedException(String message, Throwable cause) {
        super(message, cause);
    }
}
