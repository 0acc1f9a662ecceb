package com.ixlavio.scolarit.coba.model.network;

/**
 * What went wrong with a web-service call: its HTTP status (-1 when no answer came) and message.
 */
public class NetworkError {

    private final int code;
    private final String message;

    public NetworkError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * The web service answers 503 while it is closed.
     */
    public boolean isServiceClosed() {
        return code == 503;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
