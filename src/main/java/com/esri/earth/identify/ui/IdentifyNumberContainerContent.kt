/*
 * Draws a counter such as "3/7" inside a ConstraintLayout scope owned by the caller. The index
 * string appears in larger text and "/max" in smaller text. Both texts are first constrained to
 * all four parent edges, which on its own would stack them over the center. The packed chain at
 * the end then lays them side by side as one centered pair, so it must run after both refs are
 * constrained.
 */
package com.esri.earth.identify.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.resources.ui.theme.EarthComposeTheme

internal class IdentifyNumberContainerContent(
    private val scope: ConstraintLayoutScope,
    private val index: String,
    private val max: Int
) {
    @Composable
    operator fun invoke() {
        // The refs come from the caller's scope, so this must be invoked inside that
        // ConstraintLayout's content lambda.
        val (component1, component2) = scope.createRefs()
        // The dp_18 dimension's number is reused as sp, so the text also scales with the user's
        // font-size setting.
        Text(
            text = index,
            modifier = with(scope) {
                Modifier.constrainAs(component1) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            },
            color = colorResource(id = com.esri.resources.R.color.title_text),
            fontSize =
            dimensionResource(id = com.esri.resources.R.dimen.dp_18).value.sp,
            style = EarthComposeTheme.typography.avenir_medium
        )
        // The label is built by concatenation, so a max of 12 gives "/12".
        Text(
            text = "/" + max,
            modifier = with(scope) {
                // These are the same four links as the index's. The vertical centering stays,
                // while the chain below decides the left-to-right order.
                Modifier.constrainAs(component2) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            },
            color = colorResource(id = com.esri.resources.R.color.title_text),
            fontSize =
            dimensionResource(id = com.esri.resources.R.dimen.dp_14).value.sp,
            style = EarthComposeTheme.typography.avenir_medium
        )
        // Keep the index and the "/max" label side by side, centered as one group
        scope.createHorizontalChain(
            component1,
            component2,
            chainStyle = ChainStyle.Packed(bias = 0.5f)
        )
    }
}
