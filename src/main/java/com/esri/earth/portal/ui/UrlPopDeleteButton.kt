/*
 * Draws a tappable delete row inside a ConstraintLayout that the caller owns, and forwards taps to
 * onDelete. The caller must pass the same scope and shareId that UrlPopShareButton constrains,
 * because this row positions itself relative to that row.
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
 *  删除按钮 组件
 *
 */
@Composable
fun UrlPopDeleteButton(
    scope: ConstraintLayoutScope,
    deleteId: ConstrainedLayoutReference,
    shareId: ConstrainedLayoutReference,
    onDelete: () -> Unit
) {

    // The height comes from a dimension resource, while the width is set by the constraints below.
    val modifier = Modifier.height(dimensionResource(id = R.dimen.dp_40))
    Box(
        modifier = with(scope) {
            // 添加周围的约束, 并返回修饰符
            modifier.constrainAs(deleteId) {
                // fillToConstraints stretches the row across the full start-to-end span of the
                // parent instead of wrapping the label.
                width = Dimension.fillToConstraints
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // Anchoring to the share row's bottom, not the parent top, stacks delete beneath
                // share without overlap.
                top.linkTo(shareId.bottom)
            }
        }
            .clickable { onDelete.invoke() },
        contentAlignment = Alignment.Center
    ) {
        // The dimension's numeric value is reused as sp, so a 14dp resource gives 14sp text that
        // also follows the user's font scale.
        Text(
            text = stringResource(id = R.string.delete),
            color = colorResource(id = R.color.content),
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_demibold
        )
    }
}
