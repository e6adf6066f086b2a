/*
 * Holds shared integer codes as compile-time constants; all fourteen values are distinct, so
 * comparing a code against them matches at most one.
 */
package com.jaldelia.jaldelia.entity;

public class ResultKey {
    /**
     * Compile-time constants are inlined into callers, so changing a value needs those callers
     * recompiled.
     */
    public static final int REQUSET=1;
    public static final int WEBRESULE=101;
    public static final int ADDRESSRESOUT=102;
    public static final int CAMERRESOUT=103;
    public static final int GETINITIATOR=104;
    public static final int CHECKFLOW=105;
    public static final int REQUEST_CODE_CHOOSE=106;
    public static final int REQYESTFILE=108;
    public static final int IMG=109;
    public static final int VIDEO=110;
    public static final int FILE=111;
    public static final int FILERESULT=2455;
    public static final int INVOICERESULT=2548;
    public static final int INVOICERESULT2=2549;
}
