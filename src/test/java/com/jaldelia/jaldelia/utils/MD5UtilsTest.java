/*
 * Checks that MD5Utils.createSign sorts the characters of its input, appends the salt and returns
 * the MD5 as lowercase hex, and that empty input gives an empty string.
 */
package com.jaldelia.jaldelia.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MD5UtilsTest {

    @Test
    public void signIsTheMd5OfTheSortedValuesAndSalt() throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest("12abSIGN_SALT_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
        // "%032x" pads the positive BigInteger to 32 hex digits, so a digest with leading zero
        // bytes still matches.
        String expected = String.format("%032x", new BigInteger(1, md5));
        // The characters of "b2a1" sorted by code give "12ab", which is the prefix hashed above.
        assertEquals(expected, MD5Utils.createSign("b2a1"));
        assertEquals("", MD5Utils.createSign(""));
    }
}
