/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.quick.jsbridge.utils;

public final class Utils {
}
