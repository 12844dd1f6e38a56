/*
 * Static holder for one IAppLogger; get returns null until set is called.
 */
package com.lanrerix.playersapplog;

public class GlobalAppLogger {
    private static IAppLogger appLogger = null;

    public static void set(IAppLogger appLogger) {
        GlobalAppLogger.appLogger = appLogger;
    }

    public static IAppLogger get() {
        return appLogger;
    }
}
