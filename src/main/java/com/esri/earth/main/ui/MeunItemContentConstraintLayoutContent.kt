/*
 * Draws one menu entry as an icon above its label inside a ConstraintLayout, with the picture and
 * text both taken from the given MenuItemType; the icon is pinned to the top and the single-line
 * title is placed beneath it, each centered horizontally.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayout

import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * With no size modifier the layout wraps its children, so its height is the icon height plus
 * marginTop plus one text line.
 */
@Composable
internal fun MeunItemContent(menuItemType: MenuItemType, marginTop: Dp) {
    ConstraintLayout {
        // Each of these two references is claimed by exactly one child below through constrainAs.
        val (img, title) = createRefs()
        Image(
            painter = painterResource(menuItemType.img),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.constrainAs(img) {
                top.linkTo(parent.top)
                centerHorizontallyTo(parent)
            }
        )
        // Title sits below the icon, offset by marginTop
        Text(
            text = stringResource(menuItemType.title),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            fontSize = TextUnit(dimensionResource(com.esri.resources.R.dimen.dp_12).value, TextUnitType.Sp),
            color = colorResource(com.esri.resources.R.color.content),
            style = EarthComposeTheme.typography.avenir_demibold,
            modifier = Modifier.constrainAs(title) {
                // A marginTop of zero puts the title flush against the icon's bottom edge.
                top.linkTo(img.bottom, marginTop)
                centerHorizontallyTo(parent)
            }
        )
    }
}
