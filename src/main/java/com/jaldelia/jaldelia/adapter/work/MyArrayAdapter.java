/*
 * Declares an empty class with no fields or methods.
 */
package com.jaldelia.jaldelia.adapter.work;

public class MyArrayAdapter {
}
