/*
 * Keyboard action handler that does nothing when the IME action fires.
 */
package com.esri.earth.tour.ui

import androidx.compose.foundation.text.KeyboardActionScope

@Suppress("ConstPropertyName")
private val tourDescriptionKeyboardAction: KeyboardActionScope.() -> Unit = { }
