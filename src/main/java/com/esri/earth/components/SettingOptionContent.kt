/*
 * Draws one settings row into a ConstraintLayout scope supplied by the caller: a property label
 * pinned to the start, a chevron pinned to the end, and a value text placed just before the
 * chevron, all centered vertically. Calling the instance as a composable resets the scope and
 * builds the three children with their constraints. It then compares the scope's helpers hash with
 * the value captured before the reset and calls the callback when they differ. The caller owns the
 * scope and decides how to react to that change.
 */
package com.esri.earth.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.resources.R
import com.esri.resources.stringLocationUnits
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * Holds only the scope, the change callback and the two texts. Nothing is computed until invoke
 * runs, so each recomposition redraws the row from these constructor values.
 */
internal class SettingOptionContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val prop: String,
    private val value: String
) {
    @Composable
    operator fun invoke() {
        // Captured before the reset so that the check at the end measures only what this pass
        // changed.
        val helpersHashCode = scope.helpersHashCode
        scope.apply {
            // Clears the helpers and reference ids left by the previous pass, so this pass builds
            // its constraints from scratch.
            reset()

            val (propRef, valueRef, chevronIconRef) = createRefs()
            // dp_8 separates the value from the chevron. dp_16 serves both as the label's start
            // inset and as the chevron's end inset.
            val startMargin = dimensionResource(R.dimen.dp_8)
            val endMargin = dimensionResource(R.dimen.dp_16)


            // Label width is capped at dp_120 and cut to one line with an ellipsis, so a long
            // property name cannot run into the value.
            Text(
                text = prop,
                modifier = Modifier
                    .constrainAs(propRef) {
                        start.linkTo(parent.start, margin = endMargin)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .widthIn(max = dimensionResource(R.dimen.dp_120))
                    .wrapContentHeight(),
                color = EarthComposeTheme.colors.contentText,
                style = EarthComposeTheme.typography.avenir_regular,
                fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )



            Image(
                painter = painterResource(R.drawable.ic_chevronright),
                contentDescription = stringLocationUnits,
                modifier = Modifier
                    .constrainAs(chevronIconRef) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end, margin = endMargin)
                        bottom.linkTo(parent.bottom)
                    }
                    .width(dimensionResource(R.dimen.dp_9))
                    .height(dimensionResource(R.dimen.dp_16)),
                contentScale = ContentScale.FillBounds
            )

            // The value is anchored only on its end, so it grows leftward from the chevron up to
            // dp_180 wide before being ellipsized.
            Text(
                text = value,
                modifier = Modifier
                    .constrainAs(valueRef) {
                        end.linkTo(chevronIconRef.start, margin = startMargin)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .widthIn(max = dimensionResource(R.dimen.dp_180))
                    .wrapContentHeight(),
                color = EarthComposeTheme.colors.settingItem,
                style = EarthComposeTheme.typography.avenir_regular,
                fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

        }
        // Helpers created during this pass differ from the previous ones
        if (scope.helpersHashCode != helpersHashCode) {
            // Runs only when this pass produced different helpers, letting the owner of the scope
            // respond.
            onHelpersChanged()
        }
    }
}
