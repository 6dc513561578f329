/*
 * Unchecked exception carrying a numeric code and its own message, which getMessage returns in
 * place of the superclass message.
 */
package com.elvalix.gradebook.utils;

public class ErrorModel extends RuntimeException {
    int code;
    String message;

    public ErrorModel(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {return code;}

    @Override
    public String getMessage() {return message;}

}
