package com.ralmelor.bc;

/**
 * Data binding variable ids. The field {@code _all} is always {@code 0}.
 */
public class BR {
  /**
   * A compile-time constant, so code that uses it inlines 0.
   */
  public static final int _all = 0;
}
