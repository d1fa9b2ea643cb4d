/*
 * Unchecked base for the weather exceptions that only carries a message.
 */
package com.galbevio.emoji;

public class WeatherRuntimeException extends RuntimeException {
    public WeatherRuntimeException(String exceptionMsg) {
        super(exceptionMsg);
    }
}
