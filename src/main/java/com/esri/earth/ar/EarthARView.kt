package com.esri.earth.ar

import android.Manifest

private const val CAMERA_PERMISSION: String = Manifest.permission.CAMERA

private const val LOCATION_PERMISSION: String = Manifest.permission.ACCESS_FINE_LOCATION
/**
 * These codes tell the camera and fine-location permission results apart, so they must differ.
 */
private const val CAMERA_PERMISSION_CODE = 0
private const val LOCATION_PERMISSION_CODE = 1
