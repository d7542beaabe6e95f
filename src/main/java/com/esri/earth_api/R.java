package com.esri.earth_api;

/**
 * AAPT generated file with resource IDs.
 */
public final class R {

  private R() {}
}
