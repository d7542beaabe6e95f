/*
 * Builds the constraint layout content for a legend group header: an arrow icon that toggles the
 * group's list and the group's layer name placed beside it. Each composition writes
 * contentTracker, records Content as the composition source if none is known yet, resets the scope
 * and then recreates and constrains both references. The icon both reads and flips listVisible, so
 * the same shared flag picks the arrow and carries the toggle to any other reader of that state.
 * After each successful composition, a remembered callback passes the channel and the start and
 * end references to constrain, once both references are set.
 */
package com.esri.earth.legend

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.legend.LegendGroupIconConstraints
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import kotlinx.coroutines.channels.Channel

/*
* ConstraintLayout content of LegendGroupView.
* Shows the group's layer name and the icon that toggles the visibility of its list.
*/
internal class LegendGroupConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<ConstrainedLayoutReference?>,
    private val end: MutableState<ConstrainedLayoutReference?>,
    private val listVisible: MutableState<Boolean>,
    private val item: LegendGroup
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Written on every composition so that code observing contentTracker can follow
        // recompositions of this content.
        contentTracker.value = Unit

        // Only an Unknown source is overwritten, so a source recorded earlier is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears references and constraints from the previous pass so that createRefs and
        // constrainAs start fresh; the reset must come before createRefs.
        scope.reset()
        with(scope) {
            val (contentRef, toggleItem) = createRefs()
            val dp4 = dimensionResource(id = R.dimen.dp_4)
            // listVisible true shows the down arrow and false shows the up arrow, and reading the
            // state here makes each toggle recompose with the other icon.
            val drawableResource =
                if (listVisible.value) R.drawable.ic_arrow_down_icon else R.drawable.ic_arrow_up_icon
            // Tapping flips listVisible, for example from false to true, which swaps the arrow on
            // the next composition.
            Image(
                painter = painterResource(id = drawableResource),
                contentDescription = null,
                contentScale = ContentScale.Inside,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_18))
                    .height(dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(toggleItem, LegendGroupIconConstraints)
                    .clickableNoRippleLimit { listVisible.value = !listVisible.value }
            )

            // The label is constrained relative to toggleItem using the dp_4 dimension, so the
            // toggle icon must be created and constrained in the same pass.
            Text(
                text = item.layerName,
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(contentRef, LegendGroupLabelConstraints(toggleItem, dp4)),
                fontSize = dpToSp(dpValue = dimensionResource(id = R.dimen.dp_14)),
                lineHeight = dpToSp(dpValue = dimensionResource(id = R.dimen.dp_16)),
                color = colorResource(id = R.color.content),
                style = EarthComposeTheme.typography.avenir_bold,
            )
        }
        // Keyed on scope and channel, so the same lambda is reused across recompositions; start
        // and end are read when it runs, not when it is created, so it always sees their latest
        // values.
        val currentOnCommit = remember(scope, channel) {
            {
                with(scope) {
                    val startValue = start.value
                    val endValue = end.value
                    // If either reference is still null, this commit skips constrain entirely.
                    if (startValue != null && endValue != null) {
                        constrain(channel, startValue, endValue)
                    }
                }
            }
        }
        // SideEffect runs the callback after every successful composition, never during a
        // composition that is discarded.
        SideEffect(currentOnCommit)
    }
}
