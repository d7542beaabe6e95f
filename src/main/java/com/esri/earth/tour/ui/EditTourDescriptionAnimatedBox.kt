/*
 * Composable that draws a full-height box of fixed width holding a tour-name text box. A
 * constraint guideline places the text box a quarter of the way down. The caller invokes it as a
 * function inside a composition, and the text box is given the shared tourNameState with
 * defaultTourName as its default text.
 */
package com.esri.earth.tour.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.esri.resources.R

class EditTourDescriptionAnimatedBox(
    private val margin8: Float,
    private val defaultTourName: String,
    private val tourNameState: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxHeight()
                .width(dimensionResource(R.dimen.dp_50))
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center)
            ) {
                // The guideline sits at 25% of the layout height, so in a 200 dp tall layout the
                // text box top lands at 50 dp.
                val constraintTopShare =
                    createGuidelineFromTop(0.25f)

                // The single child gets a fresh reference, and both its edges are linked to the
                // parent so it centres horizontally.
                ReuseWidgets.TextBoxComposer(
                    tourNameState,
                    modifier = Modifier.constrainAs(
                        ref = createRef(),
                        constrainBlock = {
                            top.linkTo(constraintTopShare)
                            absoluteLeft.linkTo(parent.absoluteLeft)
                            absoluteRight.linkTo(parent.absoluteRight)
                        }
                    ),
                    defaultText = defaultTourName
                )

            }
        }

    }
}
