/*
 * Draws the media picker's top bar and the dropdown that switches between media buckets.
 * MediaTopBar lays out a shadowed black bar below the status bar with a back arrow, the title from
 * topBarViewState and an arrow icon. Tapping that group sets a remembered menuExpanded flag.
 * BucketDropdownMenu reads the flag and lists topBarViewState.mediaBuckets, each with a thumbnail,
 * name and resource count. Picking a bucket closes the menu through onDismissRequest and then
 * hands the bucket to topBarViewState.onClickBucket. The open state lives only in MediaTopBar, and
 * the dropdown changes it only by calling onDismissRequest.
 */
package com.esri.toolkit.widget.mediapicker.ui

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import com.esri.toolkit.widget.mediapicker.MediaSetting
import com.esri.toolkit.widget.mediapicker.entity.MediaTopBarViewState

/**
 * Shows the title and bucket menu from topBarViewState, and draws thumbnails with the image engine
 * from media.
 */
@Composable
internal fun MediaTopBar(
    media: MediaSetting,
    topBarViewState: MediaTopBarViewState,
) {
    // Background comes after statusBarsPadding and height, so black fills only the 50dp bar below
    // the status bar inset, while the shadow is drawn around the whole padded row.
    Row(
        modifier = Modifier
            .shadow(elevation = dimensionResource(id = R.dimen.dp_4))
            .statusBarsPadding()
            .fillMaxWidth()
            .height(height = dimensionResource(id = R.dimen.dp_50))
            .background(colorResource(id = R.color.black_color)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Declared in the outer Row so the title group can open the menu and BucketDropdownMenu
        // can read the flag; remember keeps it across recompositions.
        var menuExpanded by remember { mutableStateOf(false) }
        // Padding comes before the click modifier, so the 30dp end gap is outside the area that
        // opens the menu.
        Row(
            modifier = Modifier
                .padding(end = 30.dp)
                .clickableNoRippleLimit {
                    menuExpanded = true
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back tap casts this context to Activity and finishes it, so the bar must be
            // composed where LocalContext is an Activity. The image's own clickable takes the tap,
            // so pressing back does not open the menu.
            val context = LocalContext.current
            // The click modifier comes before padding, so the tap target is the 16dp icon plus
            // 18dp start and 12dp end padding.
            Image(
                painter = painterResource(id = R.drawable.ic_back_icon_white),
                contentDescription = null,
                modifier = Modifier
                    .clickable {
                        (context as Activity).finish()
                    }
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_18),
                        end = dimensionResource(R.dimen.dp_12)
                    )
                    .size(dimensionResource(R.dimen.dp_16)),
            )

            // weight(1f, false) lets the title take only the width it needs, up to the space left,
            // so a long title ellipsizes on one line and the arrow stays visible.
            Text(
                modifier = Modifier.weight(1f, false),
                text = topBarViewState.title,
                color = colorResource(id = R.color.title_text),
                fontSize = dimensionResource(id = R.dimen.dp_16).dpToSp(),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_demibold,
            )
            Icon(
                imageVector = Icons.Filled.KeyboardArrowUp,
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_16)),
                tint = colorResource(R.color.white_color)
            )
        }

        // Passing a reset lambda is the only way the menu closes, whether from a pick or an
        // outside tap.
        BucketDropdownMenu(
            media, topBarViewState,
            menuExpanded = menuExpanded,
            onDismissRequest = { menuExpanded = false },
        )

    }
}


/**
 * Holds no state; visibility comes entirely from menuExpanded, and closing is reported back
 * through onDismissRequest.
 */
@Composable
private fun BucketDropdownMenu(
    media: MediaSetting,
    topBarViewState: MediaTopBarViewState,
    menuExpanded: Boolean,
    onDismissRequest: () -> Unit,
) {
    // Menus are at least 200dp wide and capped at 400dp tall; longer bucket lists scroll inside
    // the menu.
    val modifier = Modifier
        .background(colorResource(R.color.transparent))
        .widthIn(min = dimensionResource(R.dimen.dp_200))
        .heightIn(max = dimensionResource(R.dimen.dp_400))
    // The offset moves the menu 10dp right and 10dp up from its default anchored position.
    DropdownMenu(
        expanded = menuExpanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        offset = DpOffset(dimensionResource(R.dimen.dp_10), -dimensionResource(R.dimen.dp_10))
    ) {
        // One item per bucket, in list order; an empty list opens an empty menu.
        topBarViewState.mediaBuckets.forEach {
            // On click the menu is dismissed first, then the chosen bucket is reported, both
            // within the same tap.
            DropdownMenuItem(
                text = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier
                                .size(dimensionResource(R.dimen.dp_50))
                                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                                .background(colorResource(id = R.color.back_gray)),
                            contentAlignment = Alignment.Center
                        ) {
                            // The bucket's first resource is its thumbnail; an empty bucket shows
                            // only the plain gray 50dp box.
                            val thumbnailResource = it.resources.firstOrNull()
                            if (thumbnailResource != null) {
                                media.imageEngine.Thumbnail(thumbnailResource)
                            }
                        }
                        // Weighted without fill so a long name wraps to two lines and ellipsizes
                        // instead of pushing the count out of the row.
                        Text(
                            text = it.name,
                            modifier = Modifier
                                .weight(1f, false)
                                .padding(start = dimensionResource(R.dimen.dp_10)),
                            color = colorResource(id = R.color.text_card_black),
                            fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = EarthComposeTheme.typography.avenir_regular,
                        )
                        // Shows the bucket size in parentheses, for example a bucket with 12
                        // resources reads "(12)".
                        Text(
                            text = "(${it.resources.size})",
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(R.dimen.dp_4),
                                    end = dimensionResource(R.dimen.dp_6)
                                ),
                            color = colorResource(id = R.color.text_card_black),
                            fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                            maxLines = 1,
                            style = EarthComposeTheme.typography.avenir_regular,
                        )
                    }
                },
                onClick = {
                    onDismissRequest()
                    topBarViewState.onClickBucket(it)
                },
                modifier = Modifier
                    .fillMaxWidth(),
                contentPadding = PaddingValues(
                    horizontal = dimensionResource(R.dimen.dp_8),
                    vertical = dimensionResource(R.dimen.dp_4)
                )
            )
        }
    }
}
