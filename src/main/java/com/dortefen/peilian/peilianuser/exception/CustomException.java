/*
 * Checked exception that only forwards the four standard message and cause constructor forms to
 * Exception, so throwing code must declare or catch it.
 */
package com.dortefen.peilian.peilianuser.exception;

public class CustomException extends Exception {

    private static final long serialVersionUID = 1L;

    public CustomException() {
        super();
    }

    public CustomException(String message, Throwable cause) {
        super(message, cause);
    }

    public CustomException(String message) {
        super(message);
    }

    public CustomException(Throwable cause) {
        super(cause);
    }

}
