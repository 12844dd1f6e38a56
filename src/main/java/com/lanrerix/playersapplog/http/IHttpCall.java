package com.lanrerix.playersapplog.http;

/**
 * A handle to a started call; it has no operations yet.
 */
public interface IHttpCall {
    // Currently empty
}
