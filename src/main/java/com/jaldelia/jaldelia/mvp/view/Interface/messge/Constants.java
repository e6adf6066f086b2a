/*
 * Holds two fixed values, a long SERVICE_ID and a TERMINAL_NAME string.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

public class Constants {
    public static final long SERVICE_ID = 2260;
    public static final String TERMINAL_NAME = "test_terminal_name";
}
