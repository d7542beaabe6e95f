/*
 * Focus-change callback that discards each FocusState and performs no action.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.focus.FocusState

@Suppress("ConstPropertyName")
private val tourDescriptionFocusListener: (FocusState) -> Unit = { _ -> }
