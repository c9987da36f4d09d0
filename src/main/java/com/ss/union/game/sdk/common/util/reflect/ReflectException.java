/*
 * Unchecked exception that ReflectHelper throws for every reflective failure, carrying the
 * underlying cause when there is one.
 */
package com.ss.union.game.sdk.common.util.reflect;

/**
 * Thrown when a reflective lookup or call fails (missing class or method, or the call threw).
 */
public class ReflectException extends RuntimeException {

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }
}
