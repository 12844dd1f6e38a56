/*
 * Immutable URL prefix that joins a path with exactly one slash at the seam; for example, a/ plus
 * //x and a plus x both give a/x.
 */
package com.lanrerix.playersapplog.http;

public class BaseUrl {
    private final String baseUrl;

    public BaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public BaseUrl append(String path) {
        while (path.startsWith("/") && baseUrl.endsWith("/")) {
            path = path.substring(1);
        }

        if(!baseUrl.endsWith("/") && !path.startsWith("/")) {
            path = new StringBuilder().append("/").append(path).toString();
        }
        return new BaseUrl(new StringBuilder().append(baseUrl).append(path).toString());
    }

    @Override
    public String toString() {
        return baseUrl;
    }
}
