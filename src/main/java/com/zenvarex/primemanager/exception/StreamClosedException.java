/*
 * Unchecked exception for use of a closed stream, always with the same fixed message.
 */
package com.zenvarex.primemanager.exception;

public class StreamClosedException extends RuntimeException {

    public StreamClosedException() {
        super("Stream Closed!!");
    }
}
