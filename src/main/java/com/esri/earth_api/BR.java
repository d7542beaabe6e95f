package com.esri.earth_api;

/**
 * Data binding resource ids.
 */
public class BR {
  /**
   * Id 0 stands for all bindable properties at once.
   */
  public static final int _all = 0;
}
