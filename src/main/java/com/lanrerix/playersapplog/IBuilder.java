/*
 * Build contract; AppLogger.Builder implements it to create IAppLogger instances.
 */
package com.lanrerix.playersapplog;

public interface IBuilder<T> {
    T build();
}
