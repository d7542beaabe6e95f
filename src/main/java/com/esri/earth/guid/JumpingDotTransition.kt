package com.esri.earth.guid

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.unit.Dp
import kotlin.math.abs

internal class JumpingDotTransition(
    private val pagerState: PagerState,
    private val padding: Dp,
    private val jumpScale: Float
) : ((GraphicsLayerScope) -> Unit) {

    /**
     * This method receives a graphicsLayer which represents the current dot composable.
     * It will calculate the translationX and scale values
     * based on the page it is located on and the fraction of the offset on that page.
     *
     * @param graphicsLayer The graphics layer of the dot being transformed.
     * */
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        val offsetFraction = abs(pagerState.currentPageOffsetFraction)

        // Each page shifts the dot by its width plus padding. For example, page 2 at fraction 0.5
        // with a 10px dot and 6px padding gives 40px.
        graphicsLayer.translationX = graphicsLayer.run {

            (pagerState.currentPage + pagerState.currentPageOffsetFraction) *
                    (size.width + padding.roundToPx())
        }

        val scale = (jumpScale - 1f)
            .run {

                // Scale rises from 1 at offset 0 to jumpScale at offset 0.5, then falls back to 1
                // at offset 1. For example, jumpScale 1.4 at offset 0.25 gives 1.2.
                if (offsetFraction < 0.5) offsetFraction * 2 * this + 1
                else (1 - offsetFraction * 2) * this + jumpScale
            }

        graphicsLayer.scaleX = scale
        graphicsLayer.scaleY = scale
    }
}
