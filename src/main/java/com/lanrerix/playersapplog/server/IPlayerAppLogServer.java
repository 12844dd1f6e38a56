/*
 * Declares no methods, so implementing it only marks the type.
 */
package com.lanrerix.playersapplog.server;

public interface IPlayerAppLogServer {
}
