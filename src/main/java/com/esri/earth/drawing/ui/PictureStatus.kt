/*
 * Tracks a picture's state: already added, being added, or none.
 */
package com.esri.earth.drawing.ui

internal enum class PictureStatus {
    Added,
    Adding,
    None
}
