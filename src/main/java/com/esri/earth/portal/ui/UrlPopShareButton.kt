/*
 * Draws a tappable share row pinned to the top of a ConstraintLayout that the caller owns, and
 * forwards taps to onShare. Because UrlPopDeleteButton places itself under shareId, both must be
 * called with the same scope and shareId reference.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 *  共享按钮 组件
 *
 */
@Composable
fun UrlPopShareButton(
    scope: ConstraintLayoutScope,
    shareId: ConstrainedLayoutReference,
    onShare: () -> Unit
) {
    // with(scope) is required because constrainAs is only available inside a
    // ConstraintLayoutScope.
    val modifier = with(scope) {
        Modifier.height(dimensionResource(id = R.dimen.dp_40)).constrainAs(shareId) {
            // fillToConstraints makes the row span the parent from start to end.
            width = Dimension.fillToConstraints
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Linking the top to the parent makes this the first row of the stack.
            top.linkTo(parent.top)
        }
    }
    // clickable is applied to the already constrained modifier, so the whole sized box responds to
    // taps, not just the text.
    Box(modifier = modifier.clickable { onShare.invoke() }, contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(id = R.string.share),
            color = colorResource(id = R.color.content),
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_demibold
        )
    }
}
