/*
 * Draws a spinning loading icon beside a "loading more data" label inside a constraint layout and
 * records the resulting constraints. Each composition clears the scope, makes two fresh refs,
 * constrains both views vertically to the parent and joins them in a centred horizontal chain.
 * After the composition is applied, a snapshot of the container's constraints goes into the shared
 * start and end states the first time. On later compositions it is sent through the channel
 * instead. The icon's angle comes from the animated float state, so the rotation follows that
 * value.
 */
package com.esri.earth.portal.content

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

class LoadingMoreDataContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val animateTween: State<Float>,
) :
    @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Only the Unknown state is promoted to Content; any other value is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears refs and helpers from the previous run, so the refs and chain below are rebuilt
        // and not added a second time.
        scope.reset()
        val (loadingImageRef, loadingTextRef) = scope.createRefs()
        // Read here because dimensionResource is composable and cannot be called inside the
        // non-composable constrainAs block.
        val loadingMustMargin4DP = dimensionResource(id = R.dimen.dp_4)
        Image(
            painter = painterResource(R.mipmap.loading),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_30))
                .padding(end = dimensionResource(R.dimen.dp_8))
                .then(
                    with(scope) {
                        Modifier.constrainAs(loadingImageRef) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(
                                anchor = loadingTextRef.start,
                                margin = loadingMustMargin4DP
                            )
                        }
                    }
                )
                .rotate(animateTween.value)
        )
        Text(
            text = stringResource(id = R.string.loading_more_data),
            color = colorResource(id = R.color.white_color),
            style = EarthComposeTheme.typography.avenir_regular,
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            modifier = with(scope) {
                Modifier.constrainAs(loadingTextRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            }
        )
        // A packed chain keeps the image and text side by side, and a bias of 0.5 centres the pair
        // horizontally in the parent.
        scope.createHorizontalChain(
            loadingImageRef,
            loadingTextRef,
            chainStyle = ChainStyle.Packed(0.5f)
        )
        // After composition, seed the start/end sets once, then push later changes through the channel
        SideEffect {
            // Cloning detaches the snapshot from the scope's live container, which the next reset
            // and rebuild will change.
            val set = RawConstraintSet(scope.containerObject.clone())
            // If either state is unset, both receive the same set, so the first layout starts and
            // ends on identical constraints.
            if (start.value == null || end.value == null) {
                start.value = set
                end.value = start.value
            } else {
                // trySend does not suspend; if the channel cannot take the set, it is dropped and
                // the failed result is ignored.
                channel.trySend(set)
            }
        }
    }
}
