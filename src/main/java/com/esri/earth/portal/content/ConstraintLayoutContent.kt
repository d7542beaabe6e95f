/*
 * Lays out the placeholder for one portal content item inside a ConstraintLayout: a thumbnail box
 * and four bar boxes, each faded by portalContentItemHolderAlpha and tied to a ref with
 * constrainAs. Each run first writes contentTracker, which PortalContentItemMeasurePolicy reads
 * while measuring. It then resets the shared ConstraintLayoutScope and creates every ref before
 * any box declares its constraints. The scope's helper hash is read before the reset and again
 * after the boxes are composed, and onHelpersChanged is scheduled only when the two differ.
 */
package com.esri.earth.portal.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.resources.R

/**
 * Holds only references that are shared with the rest of the layout (scope, tracker, callback,
 * alpha state), so each invocation rebuilds everything it emits from them.
 */
class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val alphaDelegate: State<Float>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // This is written before anything else so that the measure pass reading this state is tied
        // to every run of this content. Whether a repeated Unit write notifies readers depends on
        // the state's equality policy.
        contentTracker.value = Unit
        // Read before reset() so that it describes the helpers from the previous run. It is
        // compared with the value after the boxes below are composed.
        val helperCount = scope.helpersHashCode
        // Clears the scope so that createRefs below starts afresh instead of adding to the refs of
        // an earlier run.
        scope.reset()
        with(scope) {
            // Both margins are resolved once here and used as remember keys, so a change in these
            // dimension resources rebuilds the constraint blocks that take them.
            val topMargin = dimensionResource(id = R.dimen.dp_8)
            val startMargin = dimensionResource(id = R.dimen.dp_6)
            // All five refs are created up front because some blocks refer to boxes declared after
            // them: rawSizRating's block takes rawAvgRating, and rawAvgRating's block takes
            // rawItemType.
            val (rawThumbnail, rawTitle, rawSizRating, rawAvgRating, rawItemType) = scope.createRefs()
            // Fixed-size thumbnail box. Its constraint block is passed as is, with no arguments,
            // so there is nothing to remember.
            Box(
                modifier = Modifier
                    .width(width = dimensionResource(id = R.dimen.dp_120))
                    .height(height = dimensionResource(id = R.dimen.dp_90))
                    .alpha(alpha = portalContentItemHolderAlpha(alphaDelegate = alphaDelegate))
                    .background(
                        color = colorResource(id = R.color.select_layer_background),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
                    )
                    .constrainAs(
                        ref = rawThumbnail,
                        constrainBlock = ContentItemConstrainStart
                    )
            )
            Box(
                modifier = Modifier
                    .alpha(alpha = portalContentItemHolderAlpha(alphaDelegate = alphaDelegate))
                    .background(
                        color = colorResource(id = R.color.select_layer_background),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
                    )
                    .height(height = dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(
                        ref = rawTitle,
                        constrainBlock = remember(rawThumbnail, topMargin) {
                            // Remembered against the thumbnail ref and the top margin, so
                            // recompositions pass the same block instance to constrainAs until
                            // either key changes.
                            ContentItemConstrainTop(rawThumbnail, topMargin)
                        }
                    )
            )
            Box(
                modifier = Modifier
                    .alpha(alpha = portalContentItemHolderAlpha(alphaDelegate = alphaDelegate))
                    .background(
                        color = colorResource(id = R.color.select_layer_background),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
                    )
                    .height(height = dimensionResource(id = R.dimen.dp_14))
                    .constrainAs(
                        ref = rawSizRating,
                        constrainBlock = remember(rawThumbnail, topMargin, rawAvgRating, startMargin) {
                            // The keys list every argument passed in, including the ref of the box
                            // declared next, so the block is rebuilt only when one of them
                            // differs.
                            ContentItemConstrainMiddle(
                                rawThumbnailRef = rawThumbnail,
                                topMargin = topMargin,
                                rawAvgRatingRef = rawAvgRating,
                                startMargin = startMargin
                            )
                        }
                    )
            )
            Box(
                modifier = Modifier
                    .alpha(alpha = portalContentItemHolderAlpha(alphaDelegate = alphaDelegate))
                    .background(
                        color = colorResource(id = R.color.select_layer_background),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
                    )
                    .height(height = dimensionResource(id = R.dimen.dp_14))
                    .constrainAs(
                        ref = rawAvgRating,
                        constrainBlock = remember(rawThumbnail, topMargin, rawItemType, startMargin) {
                            // Keyed the same way as the previous block, but with the ref of the
                            // last box instead.
                            ContentItemConstrainEnd(
                                rawThumbnailRef = rawThumbnail,
                                topMargin = topMargin,
                                rawItemTypeRef = rawItemType,
                                startMargin = startMargin
                            )
                        }
                    )
            )
            Box(
                modifier = Modifier
                    .alpha(alpha = portalContentItemHolderAlpha(alphaDelegate = alphaDelegate))
                    .background(
                        color = colorResource(id = R.color.select_layer_background),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
                    )
                    .height(height = dimensionResource(id = R.dimen.dp_14))
                    .constrainAs(
                        ref = rawItemType,
                        constrainBlock = remember(rawThumbnail, topMargin) {
                            ContentItemConstrainBottom(rawThumbnail, topMargin)
                        }
                    )
            )
        }
        // A different hash after composing means this run changed the helpers. When the hashes
        // match, no effect is registered.
        if (scope.helpersHashCode != helperCount) {
            // SideEffect defers onHelpersChanged until this composition is applied, so the
            // callback never runs in the middle of composing.
            SideEffect(effect = onHelpersChanged)
        }
    }
}
