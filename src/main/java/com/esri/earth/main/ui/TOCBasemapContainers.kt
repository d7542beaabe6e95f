/*
 * Builds the basemap panel of the table of contents in Compose: a back chevron, a title, a
 * two-column grid of basemap tiles and a terrain section pinned to the bottom.
 * TOCBasemapContainers lays these out in one ConstraintLayout and calls onClose from the chevron.
 * BasemapList gets BasemapViewModel from the current ViewModelStoreOwner and reads its
 * basemapList. While that list is empty, the grid shows pulsing BasemapHolder skeleton cells. Once
 * it has entries, each becomes a BasemapItemContainers tile whose click hands the context and
 * entity to loadBasemapFromTOC. Tiles load their thumbnail in a launched effect and fall back to
 * bundled images when a basemap has no item.
 */
package com.esri.earth.main.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.basemap.viewmodel.BasemapViewModel
import com.esri.earth.terrain.ui.TerrainContainers
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel

/**
 * Fills its parent with an opaque panel; the chevron is the only control here that calls onClose.
 */
@Composable
internal fun TOCBasemapContainers(
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
) {
    // Margins reused by several constraints below: 16 and 32 for the left column, and 7 to keep
    // the grid off the right edge.
    val pX16 = dimensionResource(id = R.dimen.dp_16)
    val pX32 = dimensionResource(id = R.dimen.dp_32)
    val pX7 = dimensionResource(id = R.dimen.dp_7)
    Box(modifier = modifier.fillMaxSize()) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.main_background))
                .clickable(enabled = false) { },
        ) {
            val (refIcon, refTitle, refBasemapList, refTerrain) = createRefs()
            Image(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_9))
                    .height(dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(refIcon) {
                        // Top and bottom are both linked, so the chevron is centered in the space
                        // below a 32 top margin, which puts it about 16 below the panel's true
                        // middle.
                        start.linkTo(parent.start, margin = pX16)
                        top.linkTo(parent.top, margin = pX32)
                        bottom.linkTo(parent.bottom)
                    }
                    .clickable(onClick = { onClose.invoke() }),
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = null,
                contentScale = ContentScale.FillBounds
            )
            // The number of the dp_14 dimension is reused as sp, so the title is 14sp whatever
            // pixel size that dimension resolves to.
            Text(
                text = stringResource(id = R.string.basemap),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                color = colorResource(id = R.color.content),
                style = EarthComposeTheme.typography.avenir_demibold,
                modifier = Modifier.constrainAs(refTitle) {
                    // Linked to both the parent's top and bottom, the title is vertically
                    // centered; its 32 start margin clears the chevron, which starts at 16 and is
                    // dp_9 wide.
                    start.linkTo(parent.start, margin = pX32)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            )
            // The grid takes the space between the title's end and the parent's end, and between
            // the parent's top and the terrain section's top; fillToConstraints lets those links,
            // not fillMaxWidth/Height, decide its size.
            BasemapList(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .constrainAs(refBasemapList) {
                        start.linkTo(refTitle.end, margin = pX16)
                        end.linkTo(parent.end, margin = pX7)
                        top.linkTo(parent.top)
                        bottom.linkTo(refTerrain.top)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    },
            )
            // Pinned to the bottom with a fixed dp_87 height; because its top is the grid's lower
            // bound, changing this height resizes the grid.
            TerrainContainers(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_87))
                    .fillMaxWidth()
                    .constrainAs(refTerrain) {
                        start.linkTo(parent.start, margin = pX16)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
            )
        }
    }
}


/**
 * Shows the view model's basemaps as a two-column scrolling grid, with skeleton cells until any
 * are present.
 */
@Composable
internal fun BasemapList(
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The view model is obtained through BaseViewModel.createViewModel with the current store
    // owner rather than passed in as a parameter.
    val viewModel: BasemapViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, BasemapViewModel::class.java)
    } as BasemapViewModel
    // Placeholder cells shown while the basemap list is still empty
    val list = arrayOfNulls<Int>(12)
    // Two fixed columns with 8dp between rows and no gap between columns, so each cell's own
    // padding and width set the horizontal spacing.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_8)),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
        userScrollEnabled = true,
    ) {
        // The branch is chosen on each recomposition: an empty list yields twelve placeholders
        // (six rows of two), and any entry replaces them all with real tiles.
        if (viewModel.basemapList.size > 0) {
            // The click lambda's basemap argument is ignored; the view model receives the whole
            // entity plus the context instead.
            items(viewModel.basemapList) { item ->
                BasemapItemContainers(
                    basemapItemEntity = item,
                    onItemClick = { basemap ->
                        viewModel.loadBasemapFromTOC(context, item)
                    }
                )
            }
        } else {
            items(list.toList()) {
                BasemapHolder()
            }
        }
    }
}

/**
 * One skeleton cell: a rounded pulsing block with a smaller rounded block inset over it, sized
 * like a tile.
 */
@Composable
internal fun BasemapHolder(modifier: Modifier = Modifier) {
    val pX8 = dimensionResource(id = R.dimen.dp_8)
    val infiniteTransition = rememberInfiniteTransition()
    // Alpha moves linearly from 0.5 to 1.0 over 1000 ms and then back, so one full pulse lasts two
    // seconds.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.0f, animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    // A fixed 104 by 110 cell with 16 padding on each side.
    ConstraintLayout(
        modifier = modifier
            .padding(start = dimensionResource(id = R.dimen.dp_16), end = dimensionResource(id = R.dimen.dp_16))
            .width(dimensionResource(R.dimen.dp_104))
            .height(dimensionResource(R.dimen.dp_110)),
    ) {
        val (refHolder, refAnim) = createRefs()
        // Both this box and its child apply alpha, and nested alphas multiply. The inner fill
        // therefore ranges from 0.25 (0.5 × 0.5) to 1, while the outer background ranges from 0.5
        // to 1.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(alpha)
                .height(dimensionResource(R.dimen.dp_64))
                .background(
                    colorResource(R.color.select_layer_background),
                    RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
                )
                .constrainAs(refHolder) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .alpha(alpha)
                    .background(
                        colorResource(R.color.select_layer_background),
                        RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
                    )
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_6)))
            )
        }
        // Inset by 8 on the start, end and top inside the holder box, and aligned to its bottom
        // edge.
        Box(
            modifier = Modifier
                .background(
                    colorResource(id = R.color.select_layer_background),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_6))
                )
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_6)))
                .constrainAs(refAnim) {
                    start.linkTo(refHolder.start, margin = pX8)
                    end.linkTo(refHolder.end, margin = pX8)
                    top.linkTo(refHolder.top, margin = pX8)
                    bottom.linkTo(refHolder.bottom)
                }
        )
    }
}

/**
 * One basemap tile: a thumbnail box with an optional selection check, and the basemap's name below
 * it.
 */
@Composable
internal fun BasemapItemContainers(
    basemapItemEntity: BasemapItemEntity,
    isSelect: Boolean = false,
    modifier: Modifier = Modifier,
    onItemClick: (basemapEntity: Basemap) -> Unit,
) {
    val pX8 = dimensionResource(id = R.dimen.dp_8)
    val pX4 = dimensionResource(id = R.dimen.dp_4)
    // Starts with whatever thumbnail image the item already holds, which is null when there is no
    // item or no image yet.
    var bitmap by remember { mutableStateOf(basemapItemEntity.basemap.item?.thumbnail?.image) }
    // Keyed on Unit, so this runs once when the tile enters composition; assigning bitmap
    // afterwards triggers recomposition and a new image request.
    LaunchedEffect(Unit) {
        basemapItemEntity.basemap.item?.thumbnail?.load()
        basemapItemEntity.basemap.item?.thumbnail?.image?.let { bitmap = it }
    }
    ConstraintLayout(
        modifier = modifier
            .width(dimensionResource(R.dimen.dp_111))
            .height(dimensionResource(R.dimen.dp_106))
    ) {
        val (refBox, refTitle) = createRefs()
        // The whole 110 by 71 thumbnail box is the click target; the title below it is not.
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_110))
                .height(dimensionResource(R.dimen.dp_71))
                .background(
                    colorResource(R.color.main_background),
                    RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))
                )
                .constrainAs(refBox) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
                .clickable(onClick = { onItemClick.invoke(basemapItemEntity.basemap) }),
            contentAlignment = Alignment.Center
        ) {
            // Without an item there is no thumbnail, so a bundled image is chosen. The one
            // hard-coded id gets the default_world_imagery_basemap image, a name equal to the
            // localized no-basemap string gets the no-basemap icon, and everything else gets the
            // generic holder. Because the comparison uses stringResource, that match depends on
            // the current locale.
            if (basemapItemEntity.basemap.item == null) {
                val defaultBasemap =
                    if (basemapItemEntity.basemapId == "86de95d4e0244cba80f0fa2c9403a7b2") R.mipmap.default_world_imagery_basemap
                    else if (basemapItemEntity.basemap.name == stringResource(id = R.string.string_no_basemap)) R.drawable.ic_no_basemap_icon
                    else R.mipmap.default_basemap_holder
                Image(
                    modifier = Modifier
                        .matchParentSize()
                        .padding(pX4)
                        .background(
                            colorResource(R.color.main_background),
                            RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))
                        )
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))),
                    painter = painterResource(defaultBasemap),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                )
            } else {
                // The request is rebuilt on each recomposition from the current bitmap. A null
                // bitmap makes Coil report an error and show the error image, which is the same
                // holder used as the placeholder.
                val imageRequest = ImageRequest.Builder(LocalContext.current)
                    .apply {
                        // The radius takes the bare number of the dp dimension, 6 for dp_6.
                        transformations(RoundedCornersTransformation(radius = dimensionResource(R.dimen.dp_6).value))
                        data(bitmap)
                        error(R.mipmap.default_basemap_holder)
                        crossfade(true)
                    }.build()
                AsyncImage(
                    modifier = Modifier
                        .matchParentSize()
                        .padding(pX4)
                        .background(
                            colorResource(R.color.main_background),
                            RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))
                        )
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))),
                    model = imageRequest,
                    contentDescription = null,
                    placeholder = painterResource(R.mipmap.default_basemap_holder),
                    contentScale = ContentScale.FillBounds
                )
            }
            // Overlays a 16 by 16 check icon at the top-start corner when isSelect is true; only
            // an enter transition is set, so hiding uses the default exit animation.
            AnimatedVisibility(
                visible = isSelect,
                enter = fadeIn()
            ) {
                Image(
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.dp_8), top = dimensionResource(R.dimen.dp_8))
                        .width(dimensionResource(R.dimen.dp_16))
                        .height(dimensionResource(R.dimen.dp_16)),
                    painter = painterResource(R.drawable.ic_base_layers_select),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }
        }
        // A non-empty name wins; otherwise the item's title is converted to text.
        val text = if (!basemapItemEntity.basemap.name.isNullOrEmpty()) basemapItemEntity.basemap.name
        else basemapItemEntity.basemap.item?.title.toString()
        // Up to two lines, centered between 4 margins and then ellipsized; it sits between the
        // bottom of the thumbnail box and the bottom of the tile.
        Text(
            text = text,
            fontSize = dimensionResource(R.dimen.dp_12).value.sp,
            color = colorResource(id = R.color.content),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = EarthComposeTheme.typography.avenir_regular,
            modifier = Modifier
                .constrainAs(refTitle) {
                    start.linkTo(parent.start, margin = pX4)
                    end.linkTo(parent.end, margin = pX4)
                    top.linkTo(refBox.bottom)
                    bottom.linkTo(parent.bottom)
                }
        )
    }
}
