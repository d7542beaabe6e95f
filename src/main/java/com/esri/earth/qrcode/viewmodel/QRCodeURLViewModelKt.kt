/*
 * Defines a module-internal string constant, compiled into JVM class QRCodeURLViewModelKt.
 */
@file:JvmName("QRCodeURLViewModelKt")

package com.esri.earth.qrcode.viewmodel

/**
 * The string value is identical to the constant's name.
 */
internal const val KEY_ACTIVITY_RESULT_CODE = "KEY_ACTIVITY_RESULT_CODE"
