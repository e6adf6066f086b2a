/*
 * Returns the lowercase MD5 hex of text's sorted characters plus a fixed salt.
 */
package com.jaldelia.jaldelia.utils;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Arrays;

public class MD5Utils {

    public static String createSign(String text) {
        if (text.isEmpty()) {
            return "";
        }
        char[] chars = text.toCharArray();
        // The result ignores order: "ab" and "ba" sign alike.
        Arrays.sort(chars);
        String textTmp = new String(chars) + "SIGN_SALT_PLACEHOLDER";
        String textMD5 = EncryptUtils.encryptMD5ToString(textTmp);
        return textMD5.toLowerCase();
    }
}
