/*
 * Holds fixed integer identifiers for one view id, one layout and one style, each grouped in a
 * nested class with a private constructor.
 */
package com.esri.toolkit;

public final class R {
  private R() {}

  public static final class id {
    public static final int pb_load = 0x7f0a01de;

    private id() {
    }
  }

  public static final class layout {
    public static final int load_dialog = 0x7f0d0056;

    private layout() {
    }
  }

  public static final class style {
    public static final int Theme_Arcgisearth = 0x7f13024c;

    private style() {
    }
  }
}
