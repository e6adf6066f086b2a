package com.jaldelia.jaldelia;

/**
 * A convenience class to access compile time constants for data binding.
 */
public class BR {
  /**
   * Data binding uses id 0 to mean that all bindable properties changed.
   */
  public static final int _all = 0;
}
