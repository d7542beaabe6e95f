/*
 * Focus-change callback that ignores every FocusState it receives and does nothing.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.focus.FocusState

@Suppress("ConstPropertyName")
private val editCaptioFocusListener: (FocusState) -> Unit = { _ -> }
