/*
 * Draws five rounded boxes in one colour inside a caller-supplied ConstraintLayout scope, all
 * faded by the same alpha state. Each box is placed by a separate constraint object that gets the
 * other references and the dp_8 and dp_6 margins. The scope is reset and all references are
 * created before any child is composed, so a box can refer to one composed after it. When
 * composition finishes, the scope's helper hash is checked against the value taken at the start,
 * and onHelpersChanged runs if it differs.
 */
package com.esri.earth.portal.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.resources.R

@Composable
fun PortalContentItemHolderConstraintLayout(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    alphaDelegate: State<Float>
) = with(scope) {
    // Taken before reset so the check at the end can tell whether composing these children changed
    // the scope's helpers.
    val helpersHashCode = scope.helpersHashCode
    // Clears the scope's state from the last composition, so the references created below start
    // fresh on every recomposition.
    reset()
    val sub = dimensionResource(id = R.dimen.dp_8)
    val sub1 = dimensionResource(id = R.dimen.dp_6)
    // All five references exist before any Box is composed, which lets the middle box point at
    // bottomId and the bottom box at lastId.
    val (backgroundId, topId, middleId, bottomId, lastId) = createRefs()
    // Fixed 120 by 90 dp box. Its constraint is a shared object with no parameters, so it needs no
    // remember.
    Box(
        modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_120))
            .height(dimensionResource(id = R.dimen.dp_90))
            .alpha(alphaDelegate.value)
            .background(
                color = colorResource(id = R.color.select_layer_background),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
            )
            .constrainAs(backgroundId, PortalContentItemHolderBackgroundConstraint)
    )
    Box(
        modifier = Modifier
            .alpha(alphaDelegate.value)
            .background(
                color = colorResource(id = R.color.select_layer_background),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
            )
            .height(dimensionResource(id = R.dimen.dp_16))
            .constrainAs(
                topId,
                remember(backgroundId, sub) {
                    // Keyed on the reference and margin, so the same constraint instance is kept
                    // across recompositions until one of them changes.
                    PortalContentItemHolderIconConstraint(backgroundId, sub)
                }
            )
    )
    Box(
        modifier = Modifier
            .alpha(alphaDelegate.value)
            .background(
                color = colorResource(id = R.color.select_layer_background),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
            )
            .height(dimensionResource(id = R.dimen.dp_14))
            .constrainAs(
                middleId,
                remember(backgroundId, sub, bottomId, sub1) {
                    // Also gets bottomId and the dp_6 margin, so this box is placed in relation to
                    // the next box as well as the background.
                    PortalContentItemHolderLeftConstraint(backgroundId, sub, bottomId, sub1)
                }
            )
    )
    Box(
        modifier = Modifier
            .alpha(alphaDelegate.value)
            .background(
                color = colorResource(id = R.color.select_layer_background),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
            )
            .height(dimensionResource(id = R.dimen.dp_14))
            .constrainAs(
                bottomId,
                remember(backgroundId, sub, lastId, sub1) {
                    // Refers ahead to lastId in the same way the middle box refers to bottomId.
                    PortalContentItemHolderRightConstraint(backgroundId, sub, lastId, sub1)
                }
            )
    )
    Box(
        modifier = Modifier
            .alpha(alphaDelegate.value)
            .background(
                color = colorResource(id = R.color.select_layer_background),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
            )
            .height(dimensionResource(id = R.dimen.dp_14))
            .constrainAs(
                lastId,
                remember(backgroundId, sub) {
                    PortalContentItemHolderBottomConstraint(backgroundId, sub)
                }
            )
    )

    // The hash differs only when composing these constraints changed the scope's helpers. The
    // callback lets the caller react to that change.
    if (scope.helpersHashCode != helpersHashCode) {
        onHelpersChanged()
    }
}
