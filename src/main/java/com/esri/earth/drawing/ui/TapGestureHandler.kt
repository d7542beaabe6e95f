/*
 * Pointer handler that detects tap gestures with no callbacks, so taps trigger nothing here.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler

val TapGestureHandler: PointerInputEventHandler = PointerInputEventHandler { detectTapGestures() }
