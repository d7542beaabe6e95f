package com.esri.toolkit;

public class BR {
    /**
     * Id 0 stands for all bindable properties in change notifications.
     */
    public static final int _all = 0;
}
