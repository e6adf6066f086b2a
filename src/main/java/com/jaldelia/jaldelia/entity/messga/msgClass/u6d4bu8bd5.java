/*
 * Declares an empty public class u6d4bu8bd5 that has no fields or methods beyond its default
 * constructor.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

public class u6d4bu8bd5 {
}
