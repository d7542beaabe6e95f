/*
 * Draws a placeholder row inside a ConstraintLayout: a fixed-size rounded box on the left, and
 * four rounded bars to its right that share one colour resource and one alpha state. The
 * composable body creates references through the scope and gives each bar a remembered constraint
 * lambda from the sibling classes. It then registers ItemHolderSetConstraints as a SideEffect,
 * which stores the scope's constraints in start and end or sends them on the channel. So nothing
 * reaches those states or the channel until a composition of this body has been applied.
 */
package com.esri.earth.portal.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Holds the states and objects the body needs as constructor fields, so the composable lambda
 * captures no locals of its own.
 */
class ItemHolderConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val alphaDelegate: State<Float>
) :
    @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, i: Int) {
        sourceInformation(composer, "C381@17480L14,383@17562L681,383@17551L692:ConstraintLayout.kt#fysre8")
        // The body runs unless the low two bits of i equal 2 while the composer reports it may
        // skip; in that case skipToGroupEnd keeps the previous output without recomposing.
        if ((i and 0x3 != 2) || composer.skipping.not()) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -74958949,
                    i,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
                )
            }
            // Writes the tracker each time the body runs; because the value is always Unit,
            // whether readers are invalidated depends on the state's equality policy.
            contentTracker.value = Unit
            // compositionSource only moves from Unknown to Content; any other value is left as it
            // is.
            if (compositionSource.value == CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }

            with(scope) {
                // reset clears what the scope recorded on the previous pass, so the createRefs
                // call below starts from a clean scope each time.
                reset()

                val imageMargins = dimensionResource(id = com.esri.resources.R.dimen.dp_8)

                val margin6 = dimensionResource(id = com.esri.resources.R.dimen.dp_6)

                val (imgID, titleID, summaryID, updateID, viewCountID) = createRefs()

                // The image box; reading alphaDelegate.value here and in each bar subscribes the
                // body to it, so a new alpha recomposes all five boxes.
                Box(
                    modifier = Modifier
                        .width(dimensionResource(id = com.esri.resources.R.dimen.dp_120))
                        .height(dimensionResource(id = com.esri.resources.R.dimen.dp_90))
                        .alpha(alphaDelegate.value)
                        .background(
                            colorResource(id = com.esri.resources.R.color.select_layer_background),
                            shape = RoundedCornerShape(dimensionResource(id = com.esri.resources.R.dimen.dp_6))
                        )
                        .constrainAs(imgID, ItemHolderParentConstraints)
                )

                // The title bar; remember keyed on imgID and imageMargins keeps one constraint
                // lambda across recompositions until either key changes, and the bars below follow
                // the same pattern.
                Box(
                    modifier = Modifier
                        .alpha(alphaDelegate.value)
                        .background(
                            colorResource(id = com.esri.resources.R.color.select_layer_background),
                            shape = RoundedCornerShape(dimensionResource(id = com.esri.resources.R.dimen.dp_6))
                        )
                        .height(dimensionResource(id = com.esri.resources.R.dimen.dp_16))
                        .constrainAs(
                            titleID,
                            remember(imgID, imageMargins) { ItemHolderTitleConstraints(imgID, imageMargins) }
                        ),
                )

                // The summaryID bar ends margin6 above the updateID bar, which ends margin6 above
                // the viewCountID bar, whose bottom matches the image bottom; with 14dp bars and a
                // 6dp margin, the summary bottom sits 14 + 6 + 14 + 6 = 40dp above the image
                // bottom.
                Box(
                    modifier = Modifier
                        .alpha(alphaDelegate.value)
                        .background(
                            colorResource(id = com.esri.resources.R.color.select_layer_background),
                            shape = RoundedCornerShape(dimensionResource(id = com.esri.resources.R.dimen.dp_6))
                        )
                        .height(dimensionResource(id = com.esri.resources.R.dimen.dp_14))
                        .constrainAs(
                            summaryID,
                            remember(imgID, imageMargins, updateID, margin6) {
                                ItemHolderUpdateConstraints(imgID, imageMargins, updateID, margin6)
                            }
                        )
                )

                Box(
                    modifier = Modifier
                        .alpha(alphaDelegate.value)
                        .background(
                            colorResource(id = com.esri.resources.R.color.select_layer_background),
                            shape = RoundedCornerShape(dimensionResource(id = com.esri.resources.R.dimen.dp_6))
                        )
                        .height(dimensionResource(id = com.esri.resources.R.dimen.dp_14))
                        .constrainAs(
                            updateID,
                            remember(imgID, imageMargins, viewCountID, margin6) {
                                ItemHolderViewCountConstraints(imgID, imageMargins, viewCountID, margin6)
                            }
                        )
                )

                Box(
                    modifier = Modifier
                        .alpha(alphaDelegate.value)
                        .background(
                            colorResource(id = com.esri.resources.R.color.select_layer_background),
                            shape = RoundedCornerShape(dimensionResource(id = com.esri.resources.R.dimen.dp_6))
                        )
                        .height(dimensionResource(id = com.esri.resources.R.dimen.dp_14))
                        .constrainAs(
                            viewCountID,
                            remember(imgID, imageMargins) { ItemHolderSideConstraints(imgID, imageMargins) }
                        )
                )

                // Keyed on scope and channel only, so start and end are the ones captured at first
                // creation for as long as those two keys stay the same.
                val set = remember(scope, channel) { ItemHolderSetConstraints(scope, start, end, channel) }
                // SideEffect runs the set after each successful composition, so the snapshot
                // includes the constraints recorded just above.
                SideEffect(
                    effect = set
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
