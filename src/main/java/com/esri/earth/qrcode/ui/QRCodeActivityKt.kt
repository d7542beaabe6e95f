/*
 * Declares two distinct integer request codes, reachable from Java as QRCodeActivityKt.
 */
@file:JvmName("QRCodeActivityKt")

package com.esri.earth.qrcode.ui

const val REQUEST_CODE_SCAN = 0x01
const val REQUEST_CODE_PHOTO = 0x02
