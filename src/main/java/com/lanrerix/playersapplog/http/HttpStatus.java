/*
 * Immutable pair of an HTTP status code and its reason message, with equality by value.
 */
package com.lanrerix.playersapplog.http;

public final class HttpStatus {
    public final int code;
    public final String message;

    public HttpStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int hashCode() {
        // The code XOR the message's hash, with a null message counting as 0, so equal statuses
        // hash alike.
        return code ^ (message != null ? message.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof HttpStatus) {
            HttpStatus httpStatusObj = (HttpStatus) obj;
            // Two null messages match; a null on only one side does not.
            if(httpStatusObj.code == code && (httpStatusObj.message != null ? httpStatusObj.message.equals(this.message) : this.message == null)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
}
