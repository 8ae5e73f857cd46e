/*
 * Wraps a caught exception as text for onFailure, keeping only its String.valueOf form and not the
 * exception object itself.
 */
package com.welvaren.utils.http.core.error;

/**
 * A request that got no answer: no connection, a timeout or a read error.
 */
public class HttpError {

    private final String message;

    public HttpError(Exception exception) {
        // Gives "null" for a null exception; otherwise it is the exception's toString, its class
        // name and message.
        this.message = String.valueOf(exception);
    }

    /**
     * There is no status code without an answer: always -1.
     */
    public int getCode() {
        return -1;
    }

    public String getMessage() {
        return message;
    }
}
