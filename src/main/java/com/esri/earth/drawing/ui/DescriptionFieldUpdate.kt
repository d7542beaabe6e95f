/*
 * Must be called from a coroutine; it only delegates to the view model's updateDescription.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

suspend fun updateDescriptionFromField(model: DrawingsViewModel) {
    model.updateDescription()
}
