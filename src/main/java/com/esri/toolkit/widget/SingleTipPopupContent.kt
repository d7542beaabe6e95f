/*
 * Draws a centred title near the top and a fixed-size confirm button near the bottom inside a
 * ConstraintLayoutScope supplied by the caller, so it must run within that layout's composition.
 * Content records the scope's helpersHashCode, then resets the scope and creates fresh refs. Both
 * children are then constrained to the parent. Afterwards it compares the hash again and calls
 * onHelpersChanged only if helpers changed, so the owner can recompute the layout. Tapping the
 * button calls onConfirmEvent.
 */
package com.esri.toolkit.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

class SingleTipPopupContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val title: Int,
    private val margin40: Dp,
    private val margin24: Dp,
    private val onConfirmEvent: () -> Unit
) {

    @Composable
    fun Content() {
        // Taken before reset so the check at the end can tell whether this pass changed the helper
        // declarations.
        val constraintId = scope.helpersHashCode
        // Clears the refs and helpers from the previous pass so this pass builds its constraints
        // from scratch.
        scope.reset()

        // Destructuring gives exactly the two references that the constrainAs blocks below need.
        val (titleRef, buttonRef) = scope.createRefs()

        with(scope) {
            Text(
                modifier = Modifier
                    .wrapContentSize().constrainAs(titleRef) {
                        // Linking both start and end to the parent centres the title horizontally,
                        // with its top margin40 below the parent top.
                        top.linkTo(parent.top, margin = margin40)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                text = stringResource(id = title),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                color = EarthComposeTheme.colors.contentText,
                lineHeight = dimensionResource(id = R.dimen.dp_20).value.sp,
                style = EarthComposeTheme.typography.avenir_demibold,
                textAlign = TextAlign.Center
            )

            // The background draws with its own rounded shape, and the later clip bounds what
            // follows it, including the click ripple.
            Box(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_128))
                    .height(dimensionResource(id = R.dimen.dp_40))
                    .background(
                        colorResource(id = R.color.content_selected),
                        RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))
                    )
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_3)))
                    .constrainAs(buttonRef) {
                        // Title and button are not linked to each other, so the gap between them
                        // depends on the parent's height.
                        bottom.linkTo(parent.bottom, margin = margin24)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }.clickable {
                        // Runs on every tap.
                        onConfirmEvent.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                // The label uses the same size, colour, line height and style as the title.
                Text(
                    modifier = Modifier.wrapContentSize(),
                    text = stringResource(id = R.string.ok),
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    color = EarthComposeTheme.colors.contentText,
                    lineHeight = dimensionResource(id = R.dimen.dp_20).value.sp,
                    style = EarthComposeTheme.typography.avenir_demibold,
                    textAlign = TextAlign.Center
                )
            }
        }

        // Helpers created during this pass require the layout to be recomputed
        if (scope.helpersHashCode != constraintId) {
            // Called only when the hash differs, so an unchanged layout adds no extra callback.
            onHelpersChanged.invoke()
        }

    }
}
