/*
 * Shared constants: a popup type tag and a symbol font family name.
 */
@file:JvmName("PopupHelperKt")

package com.esri.earth.identify.helper

const val AGE_GEN_POPUP = "ae-table-popup"
const val CurrentSymbolFontName = "Avenir Next LT Pro"
