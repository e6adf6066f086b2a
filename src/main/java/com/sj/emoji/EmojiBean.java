/*
 * Carries one emoji string as a public field.
 */
package com.sj.emoji;

public class EmojiBean {
    public String emoji;
}
