/*
 * Draws an error row inside a ConstraintLayout scope: a report icon pinned to the parent's start,
 * and a message text that fills the space between the icon and the parent's end. Each time it is
 * invoked, it writes the content tracker and marks the composition source. It then resets the
 * scope, creates fresh refs and emits both children. Last, it registers a side effect built from
 * the scope, the start and end constraint states and the channel. The message falls back to the
 * empty-URL string resource when notice is null or empty.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

class ErrorPortalUrlInlinedConstraintLayout1(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val startState: MutableState<ConstrainScope.() -> Unit>,
    private val endState: MutableState<ConstrainScope.() -> Unit>,
    private val margin8: Dp,
    private val margin16: Dp,
    private val notice: String?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Only the first pass changes the source; once it is Content it is left as is on later
        // recompositions.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting before createRefs makes the refs start again from the scope's beginning on
        // each recomposition, so icon and text keep the same identities instead of new refs piling
        // up.
        scope.reset()
        val (icon, text) = scope.createRefs()
        Image(
            painter = painterResource(id = R.drawable.ic_report_icon),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = with(scope) {
                androidx.compose.ui.Modifier
                    .size(dimensionResource(id = R.dimen.dp_12))
                    .constrainAs(
                        icon,
                        androidx.compose.runtime.remember<ConstrainScope.() -> Unit>(margin8, margin16) {
                            {
                                // Linking top and bottom with margin8 each centres the icon
                                // vertically; with margin8 = 8dp it keeps 8dp from both parent
                                // edges.
                                top.linkTo(parent.top, margin8)
                                start.linkTo(parent.start, margin16)
                                bottom.linkTo(parent.bottom, margin8)
                            }
                        }
                    )
            }
        )
        // notice!! is only reached when isNullOrEmpty is false, which means notice is non-null
        // here; the dimension's numeric value is reused as sp for the font size.
        Text(text = if (notice.isNullOrEmpty()) stringResource(id = R.string.edit_url_empty) else notice!!,
            color = colorResource(R.color.error_text),
            fontSize = dimensionResource(R.dimen.dp_12).value.sp,
            style = EarthComposeTheme.typography.avenir_regular,
            textAlign = androidx.compose.ui.text.style.TextAlign.Start,
            modifier = with(scope) {
                androidx.compose.ui.Modifier
                    .constrainAs(
                        text,
                        androidx.compose.runtime.remember<ConstrainScope.() -> Unit>(
                            margin8,
                            icon,
                            margin16
                        ) {
                            {
                                top.linkTo(parent.top, margin8)
                                bottom.linkTo(parent.bottom, margin8)
                                start.linkTo(icon.end, margin8)
                                end.linkTo(parent.end, margin16)

                                // fillToConstraints makes the width the span from icon.end +
                                // margin8 to parent.end - margin16, so a long message wraps within
                                // that span.
                                width = androidx.constraintlayout.compose.Dimension.fillToConstraints
                            }
                        }
                    )
            }
        )
        // SideEffect runs after each successful composition; the effect object is remembered on
        // scope and channel, so one instance is reused until either changes.
        androidx.compose.runtime.SideEffect(
            effect = androidx.compose.runtime.remember(
                scope,
                channel
            ) {
                ErrorPortalUrlInlinedConstraintLayout1_1(
                    scope,
                    startState,
                    endState,
                    channel
                )
            }
        )
    }
}
