package com.lanrerix.playersapplog.errorpolicy;

/**
 * A response to an error in an {@link IErrorPolicy}.
 */
public interface IErrorHandlingAction {
    // Marker interface only.
}
