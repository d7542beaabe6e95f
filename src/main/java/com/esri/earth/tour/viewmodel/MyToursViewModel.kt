package com.esri.earth.tour.viewmodel

import com.google.gson.Gson

/**
 * One Gson instance, shared by everything in this module.
 */
internal val gson = Gson()
private const val defaultOffY = 8.0f
private const val KEY_ACTIVITY_RESULT_SHARE = "KEY_ACTIVITY_RESULT_CODE_SHARE"
private const val KEY_ACTIVITY_RESULT_CODE = "KEY_ACTIVITY_RESULT_CODE_RECORD"
