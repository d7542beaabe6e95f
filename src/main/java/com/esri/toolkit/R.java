package com.esri.toolkit;

/**
 * AAPT generated file with resource IDs.
 */
public final class R {

  private R() {}

  /** AAPT generated id resources */
  public static final class id {
    public static final int pb_load = 2131362267;

    private id() {}
  }

  /** AAPT generated layout resources */
  public static final class layout {
    public static final int load_dialog = 2131558485;

    private layout() {}
  }
}
