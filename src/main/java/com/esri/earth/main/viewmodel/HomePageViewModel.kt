package com.esri.earth.main.viewmodel

/**
 * Only this file sees the key; its value, not its name, is what matters.
 */
private const val KEY_ACTIVITY_RESULT_CODE = "KEY_ACTIVITY_HOME_RESULT_CODE"
