/*
 * Animates the tour-name editing box in or out within the given column scope, showing it while the
 * current tour's name is empty.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.esri.earth.tour.viewmodel.MyToursViewModel

class EditTourDescriptionColumnContent(
    private val scope: ColumnScope,
    private val model: MyToursViewModel?,
    private val margin8: Float,
    private val defaultTourName: String,
    private val tourNameState: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // A null model, bean or name becomes the text "null", which is not empty, so the box stays
        // hidden.
        scope.AnimatedVisibility(
            visible = model?.currentGraphicBean?.tourName?.value.toString().isEmpty()
        ) {
            EditTourDescriptionAnimatedBox(margin8, defaultTourName, tourNameState)()
        }

    }
}
