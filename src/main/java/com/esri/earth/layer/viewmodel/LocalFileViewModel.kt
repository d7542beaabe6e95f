package com.esri.earth.layer.viewmodel

/**
 * File-private, so only code in this file can use this key.
 */
private const val KEY_ACTIVITY_RESULT_FILE = "KEY_ACTIVITY_RESULT_FILE"
