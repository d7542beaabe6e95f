package com.esri.earth_api;

public final class R {
  private R() {}
}
