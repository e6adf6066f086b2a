/*
 * Empty class with no members, fields or behaviour of its own.
 */
package com.jaldelia.jaldelia;

public class DataBindingTriggerClass {
}
