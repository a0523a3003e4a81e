/*
 * Unchecked exception that the image compression streams raise to report a decode or encoding step
 * that returned null.
 */
package com.talnevel.utilslib.exception;

public class ImageCompressException extends RuntimeException {

    public ImageCompressException() {
    }


    public ImageCompressException(String message) {
        super(message);
    }

    public ImageCompressException(String message, Throwable cause) {
        super(message, cause);
    }

    public ImageCompressException(Throwable cause) {
        super(cause);
    }
}
