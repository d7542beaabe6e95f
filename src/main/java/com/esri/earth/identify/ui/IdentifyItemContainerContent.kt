/*
 * Shows one placemark's identify details inside a full-size ConstraintLayout with a white
 * background. It passes the constructor's placemark, margins, context, flag and both view models
 * straight through to IdentifyItemContent.
 */
package com.esri.earth.identify.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.sytenix.mapping.kml.KmlPlacemark
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.identify.viewmodel.IdentifyViewModel

internal class IdentifyItemContainerContent(
    private val kmlPlacemark: KmlPlacemark,
    private val margin16: Float,
    private val margin15: Float,
    private val context: Context,
    private val margin8: Float,
    private val isNonDescription: Boolean,
    private val drawingsViewModel: DrawingsViewModel,
    private val vm: IdentifyViewModel
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(id = com.esri.resources.R.color.white_color))
        ) {
            // The inner content is rebuilt on each recomposition and invoked at once, with the
            // ConstraintLayout's scope given as `this`. The wrapper supplies a remembered state
            // holding Unit and an empty lambda, and it keeps neither, so nothing here reads that
            // state or reacts to that callback.
            IdentifyItemContent(
                remember { mutableStateOf(Unit) }, this, {},
                kmlPlacemark,
                margin16,
                margin15,
                context,
                margin8,
                isNonDescription,
                drawingsViewModel,
                vm
            )()
        }
    }
}
