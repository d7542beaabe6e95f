/*
 * Emits a full-width, fixed-height share row inside a ConstraintLayout scope, with a centred share
 * label. The caller supplies the shareId reference that the row is constrained to, and every tap
 * on the row calls onShare.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

internal class LoginEnterpriseUrlPopInfo2_1_1(
    private val scope: ConstraintLayoutScope,
    private val shareId: ConstrainedLayoutReference,
    private val onShare: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            modifier = androidx.compose
                .ui.Modifier
                .height(dimensionResource(id = R.dimen.dp_40))

                .let {
                    // scope.run brings constrainAs into reach, since it is an extension on
                    // ConstraintLayoutScope; let passes in the height-sized modifier as it.
                    scope.run {
                        it
                            .constrainAs(shareId) {
                                // With start and end linked to the parent, fillToConstraints
                                // stretches the row across the parent's full width; only the top
                                // is linked vertically, so the row hangs from the parent's top at
                                // its fixed height.
                                width = Dimension.fillToConstraints
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                            }
                    }
                }
                .clickable {
                    // clickable is applied after the size and constraints, so the whole row is the
                    // tap target.
                    onShare()
                },
            contentAlignment = Alignment.Center,
            content = {
                Text(
                    text = stringResource(id = R.string.share),
                    textAlign = TextAlign.Center,
                    style = EarthComposeTheme.typography.avenir_demibold,
                    color = colorResource(R.color.content),
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp
                )
            }
        )
    }
}
