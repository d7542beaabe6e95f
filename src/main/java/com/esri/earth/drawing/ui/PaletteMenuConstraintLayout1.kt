/*
 * Lays out a palette menu with a fixed-size, rounded swatch box pinned near the top-right and an
 * Android view centered vertically, inside one outer ConstraintLayout. Both children receive the
 * same view model and margins, so swatch content and the Android view read shared state.
 */
package com.esri.earth.drawing.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout

import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R

@Suppress("FunctionName")
@Composable
internal fun PaletteMenuConstraintLayout(
    viewModel: DrawingsViewModel,
    margin8: Dp,
    margin20: Dp,
    margin24: Dp,
    animateChangesSpec: AnimationSpec<Float>?
) {
    // When animateChangesSpec is null, constraint changes apply without animation.
    ConstraintLayout(animateChangesSpec = animateChangesSpec) {
        // Each reference must be bound by exactly one constrainAs call below.
        val (paletteView, swatch) = createRefs()
        ConstraintLayout(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_136))
                .height(dimensionResource(id = R.dimen.dp_80))
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                .constrainAs(swatch) {
                    // With no start link, the swatch's horizontal position comes from its end edge
                    // alone.
                    top.linkTo(parent.top, margin = margin20)
                    end.linkTo(parent.end)
                }
        ) {
            PaletteMenuConstraintLayoutMeasureContent(
                viewModel,
                margin8,
                margin24
            )
        }
        // The factory builds the view once, and update runs after creation and on recomposition.
        AndroidView(
            factory = PaletteMenuViewFactory(viewModel),
            modifier = Modifier
                .wrapContentHeight()
                .constrainAs(paletteView) {
                    // Only vertical centering is set, so horizontally the view rests at the
                    // parent's start.
                    centerVerticallyTo(parent)
                },
            update = PaletteMenuViewUpdate(viewModel)
        )
    }
}
