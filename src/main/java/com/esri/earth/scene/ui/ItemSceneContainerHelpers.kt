/*
 * Builds the same icon-and-name row as ItemSceneContainerContent in a ConstraintLayoutScope, but
 * reports helper changes through a callback instead of capturing constraint sets. Each composition
 * writes contentTracker so that the measure policy reruns. It records the scope's helper hash,
 * resets the scope and rebuilds the refs. After the rebuild it compares the hashes and schedules
 * onHelpersChanged only when they differ.
 */
package com.esri.earth.scene.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

@Composable
fun ItemSceneContainerHelpers(
    contentTracker: MutableState<Unit>,
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    checked: MutableState<Boolean>,
    name: String,
) {
    // Writing the tracker invalidates the measure pass that reads it.
    contentTracker.value = Unit
    // The hash is read before reset so that it reflects the previous composition's helpers.
    // Comparing it with the value after the rebuild shows whether they changed.
    val helpersHashCode = scope.helpersHashCode
    scope.reset()

    with(scope) {
        val (imageVw, txtName) = scope.createRefs()
        val dp16 = dimensionResource(id = R.dimen.dp_16)
        val dp8 = dimensionResource(id = R.dimen.dp_8)

        Image(
            painter = painterResource(
                id = when (checked.value) {
                    true -> R.drawable.ic_scene_selected_icon
                    false -> R.drawable.ic_select_icon
                }
            ),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(imageVw) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // The icon is linked to both the parent's top and bottom, which centers it
                    // vertically, and it is offset from the parent's start by dp16.
                    start.linkTo(parent.start, dp16)
                }
        )

        Text(
            text = name,
            color = colorResource(id = R.color.content),
            fontSize = TextUnit(
                value = dimensionResource(R.dimen.dp_14).value,
                type = TextUnitType.Sp
            ),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_regular,
            modifier = Modifier.constrainAs(txtName) {
                textConstraint(imageVw, dp8, dp16)
            }
        )
    }

    // Notify only when the content changed the set of helpers.
    helpersHashCode.let {
        if (scope.helpersHashCode != it) {
            // SideEffect delays the callback until the composition is applied, so the owner is
            // never notified from a composition that is thrown away.
            SideEffect(onHelpersChanged)
        }
    }
}
