/*
 * Renders one row of a URL history list and sends user actions back through callbacks, each given
 * the row's url. A tap anywhere on the row goes to onItemClick, and a long press goes to longEvent
 * along with the press position. Tapping the close icon goes to onRemove. The row has a fixed
 * height: both icons are centred vertically, the text fills the space between them, and a divider
 * sits below.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import androidx.constraintlayout.compose.ConstraintLayout
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

// Draws one history item: link icon, close icon, url text and divider laid out in a constraint layout.
@Composable
fun HistoryItemContainer(
    url: String,
    onItemClick: (String) -> Unit,
    onRemove: (String) -> Unit,
    longEvent: (Offset, String) -> Unit
) {
    // The margins are read once here and reused in the constraint blocks below. That way the
    // link-to-text gap and the edge insets come from the same dimension resources.
    val margin16 = dimensionResource(id = R.dimen.dp_16)
    val margin8 = dimensionResource(id = R.dimen.dp_8)
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_51))
            .pointerInput(url, onItemClick, longEvent) {
                // Keyed on the url and callbacks, so this gesture detector restarts when any of
                // them changes.
                detectTapGestures(
                    onLongPress = { offset: Offset -> longEvent(offset, url) },
                    onTap = { onItemClick(url) }
                )
            }
    ) {
        // Each reference is bound to exactly one child below. The text and divider constraints
        // point at the icon and close-icon references, so those two anchor the rest of the layout.
        val (icon, text, closeBtn, divider) = createRefs()
        Image(
            painter = painterResource(id = R.drawable.ic_link_icon),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_19))
                .constrainAs(icon) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // Only the start edge is inset. Top and bottom are both linked to the parent,
                    // which centres the icon vertically in the row's fixed height.
                    start.linkTo(parent.start, margin16)
                },
            contentScale = ContentScale.Fit
        )
        Image(
            painter = painterResource(id = R.drawable.ic_close_icon),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_19))
                .constrainAs(closeBtn) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // This mirrors the link icon on the end side, so both icons line up on the
                    // same vertical centre.
                    end.linkTo(parent.end, margin16)
                }
                .clickable {
                    // The close icon has its own click handler, which reports removal of the same
                    // url the row displays.
                    onRemove(url)
                },
            contentScale = ContentScale.Inside
        )
        Text(
            text = url,
            modifier = Modifier
                .constrainAs(text) {
                    // Tying top and bottom to the icon centres the text on the icon rather than on
                    // the row.
                    top.linkTo(icon.top)
                    bottom.linkTo(icon.bottom)
                    start.linkTo(icon.end, margin8)
                    end.linkTo(closeBtn.start)
                },
            color = colorResource(id = R.color.login_font),
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_regular
        )
        Spacer(
            modifier = Modifier
                .background(colorResource(id = R.color.content_background))
                .height(dimensionResource(id = R.dimen.dp_1))
                .constrainAs(divider) {
                    // The divider is placed by the icon's bottom edge plus the 8 margin, not by
                    // the row's bottom.
                    top.linkTo(icon.bottom, margin8)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        )
    }
}
