package com.norlerio.enterprise.server;

/**
 * A reply {code, message} with a non-zero code (100 = business "no", e.g. not paid).
 */
public class ActError extends Exception {

    public final int code;

    public ActError(int code, String message) {
        super(message);
        this.code = code;
    }
}
