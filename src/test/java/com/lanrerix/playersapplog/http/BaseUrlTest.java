/*
 * Checks that BaseUrl.append joins base and path with exactly one slash whether the base ends in a
 * slash or not and the path starts with none, one or two slashes.
 */
package com.lanrerix.playersapplog.http;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class BaseUrlTest {
    @Test
    public void appendJoinsWithExactlyOneSlash() {
        assertEquals("a/b", new BaseUrl("a/").append("/b").toString());
        assertEquals("a/b", new BaseUrl("a/").append("//b").toString());
        assertEquals("a/b", new BaseUrl("a/").append("b").toString());
        assertEquals("a/b", new BaseUrl("a").append("b").toString());
        assertEquals("a/b", new BaseUrl("a").append("/b").toString());
    }
}
