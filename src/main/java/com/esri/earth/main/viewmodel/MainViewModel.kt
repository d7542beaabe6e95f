package com.esri.earth.main.viewmodel

/**
 * The sender and the reader of splash intent data must both use this value.
 */
const val SPLASH_INTENT_DATA = "data"
