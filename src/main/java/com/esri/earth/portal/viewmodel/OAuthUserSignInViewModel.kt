package com.esri.earth.portal.viewmodel

/**
 * Shared across the file's package; empty means no error to report.
 */
var cancelErrorNotice = ""

private const val KEY_ACTIVITY_RESULT_REGISTRY = "KEY_ACTIVITY_RESULT_REGISTRY"
