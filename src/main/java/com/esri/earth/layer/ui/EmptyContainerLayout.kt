/*
 * Builds the empty-state content of a constraint layout: an image near the top and a one-line
 * label under it, each placed by a remembered constraint lambda. Each call first writes the shared
 * content tracker and may set the composition source. It then resets the scope so that refs and
 * constraints are declared again on every pass. After the composition is applied, a side effect
 * copies the scope's constraints into the start and end states, or onto the channel.
 */
package com.esri.earth.layer.ui

import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

/**
 * Holds state shared with the enclosing constraint layout; the three margins go unchanged into the
 * constraint lambdas.
 */
internal class EmptyContainerLayout(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val margin100: Dp,
    private val margin24: Dp,
    private val margin16: Dp
) {
    @Composable
    operator fun invoke() {
        // The tracker is written on every invocation, before any constraints are declared.
        contentTracker.value = Unit
        // Only a pass that finds the source still Unknown sets it to Content; any other value is
        // left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting drops the refs and constraints of the previous pass, so the refs below are
        // created fresh each time.
        scope.reset()
        with(scope) {
            // The first two refs are taken in order: imageRef for the picture and textRef for the
            // label.
            val (imageRef, textRef) = createRefs()
            // The image's constraint object is remembered with margin100 as its key, so a new
            // lambda is built only when that margin changes.
            Image(
                painter = painterResource(id = R.drawable.ic_empty_adddata_icon),
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier.constrainAs(
                    imageRef,
                    remember(margin100) { EmptyImageConstraint(margin100) }
                )
            )
            // The label is tied to imageRef, so its constraint is rebuilt when that ref or either
            // margin changes; text longer than one line is cut with an ellipsis.
            Text(
                text = stringResource(id = R.string.add_data),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                style = EarthComposeTheme.typography.avenir_medium,
                color = colorResource(id = R.color.no_select_font),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.constrainAs(
                    textRef,
                    remember(margin24, imageRef, margin16) {
                        EmptyTextConstraint(margin24, imageRef, margin16)
                    }
                )
            )
        }

        // SideEffect runs after the composition is applied, so the snapshot sees the constraints
        // declared above; the instance is kept while scope and channel stay the same, even if
        // start or end are replaced.
        SideEffect(remember(scope, channel) { EmptyContainerSnapshot(scope, start, end, channel) })
    }
}
