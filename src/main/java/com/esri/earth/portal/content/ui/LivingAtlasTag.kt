/*
 * Draws a selectable strip of Living Atlas category tags with Jetpack Compose.
 * ContentLivingAtlasTag lays out every entry of the fixed tag list and compares each one with the
 * tag passed in to decide which cell is highlighted. Each cell is drawn by LivingAtlasTagItem,
 * which puts the tag's icon above its one-line title and gives both the selected colour when
 * highlighted. No selection state is kept here: a click only reports the tapped tag through
 * onItemClick, so the caller must pass that tag back in for the highlight to move.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.esri.earth.portal.content.entity.LivingAtlasTag
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.extend.isTablet

/**
 * The list order is the display order; its eight entries fill exactly two rows of the four-column
 * phone grid.
 */
val livingAtlasTagList = listOf(
    LivingAtlasTag.All,
    LivingAtlasTag.Trending,
    LivingAtlasTag.Basemap,
    LivingAtlasTag.Imagery,
    LivingAtlasTag.Boundaries,
    LivingAtlasTag.People,
    LivingAtlasTag.Infrastructure,
    LivingAtlasTag.Environment
)

/**
 * The tag passed in is compared by equality with each list entry, so with the default All the
 * first cell is highlighted.
 */
@Composable
fun ContentLivingAtlasTag(
    livingAtlasTags: LivingAtlasTag = LivingAtlasTag.All,
    onItemClick: (LivingAtlasTag) -> Unit
) {
    // Both layouts share this modifier, so the background and bottom padding look the same on
    // tablets and phones.
    val modifier = Modifier
        .background(color = colorResource(id = R.color.title_background))
        .padding(bottom = dimensionResource(id = com.esri.resources.R.dimen.dp_16))
    // Tablets show the tags in a single row, phones in a four-column grid
    if (isTablet()) {
        LazyRow(modifier = modifier) {
            items(items = livingAtlasTagList) {
                // The click lambda captures this cell's tag, so a tap reports the tapped tag
                // rather than the one currently selected.
                LivingAtlasTagItem(tag = it, isSelect = livingAtlasTags == it, onItemClick = { onItemClick(it) })
            }
        }
    } else {
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_2))
        ) {
            items(items = livingAtlasTagList) {
                LivingAtlasTagItem(tag = it, isSelect = livingAtlasTags == it, onItemClick = { onItemClick(it) })
            }
        }
    }
}

@Composable
private fun LivingAtlasTagItem(tag: LivingAtlasTag, isSelect: Boolean = false, onItemClick: () -> Unit) {
    val iMargin = dimensionResource(id = R.dimen.dp_12)
    val tMargin = dimensionResource(id = R.dimen.dp_6)
    // Because clickable comes before padding, the touch area includes the horizontal padding. The
    // fixed width then applies inside that padding, so each cell is that width plus both side
    // paddings.
    val modifier = Modifier
        .background(color = colorResource(id = R.color.title_background))
        .clickable(onClick = onItemClick)
        .padding(start = dimensionResource(id = R.dimen.dp_8), end = dimensionResource(id = R.dimen.dp_8))
        .width(dimensionResource(id = R.dimen.dp_90))
        .wrapContentHeight()
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        ConstraintLayout {
            val (img, title) = createRefs()
            Icon(
                painter = painterResource(id = tag.img), contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_16))
                    .height(dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(img) {
                        // Linking the icon to both the parent's start and end centres it
                        // horizontally, below a top margin.
                        top.linkTo(parent.top, margin = iMargin)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                tint = colorResource(id = if(isSelect) R.color.content_selected else R.color.title_text)
            )
            // The title is only linked to the icon's bottom. One line with an ellipsis keeps a
            // long title from making its cell taller than the others.
            Text(
                text = stringResource(id = tag.title),
                modifier = Modifier.constrainAs(title) { top.linkTo(img.bottom, margin = tMargin) },
                color = colorResource(id = if(isSelect) R.color.content_selected else R.color.title_text),
                fontSize = dimensionResource(id = com.esri.resources.R.dimen.dp_13).value.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_medium
            )
        }
    }
}
