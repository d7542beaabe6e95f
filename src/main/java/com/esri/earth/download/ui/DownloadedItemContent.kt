/*
 * Builds one downloaded item inside an animated constraint layout. The composable lays out a
 * clipped, rounded item and, while selection mode is on, a tappable check box beside it. A side
 * effect then copies the scope's constraints into start and end, or sends them to a channel. The
 * private class fills a five-ref inner layout with thumbnail, name, type, folder icon and size
 * text. Both write a shared tracker state that DownloadedItemMeasurePolicy reads while measuring.
 * Both reset their scope before creating refs, so the refs come back in the same order on every
 * composition.
 */
package com.esri.earth.download.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.download.entity.DownloadBean
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.esri.toolkit.utils.PackTools
import java.io.File

/**
 * Content of a downloaded item's animated constraint layout.
 */
@Composable
internal fun DownloadedItemContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    viewModel: DownloadViewModel,
    context: Context,
    index: Int,
    bean: DownloadBean
): Unit = with(scope) {
    // DownloadedItemMeasurePolicy reads this state inside measure, which ties measurement to each
    // run of this content.
    contentTracker.value = Unit
    // Only the first run moves the source from Unknown to Content; later runs leave any other
    // value in place.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clearing the scope first lets createRefs hand out refs in the same order each time, so each
    // ref keeps its child across recompositions.
    scope.reset()
    // Both refs are created even when the selection box is hidden, because the item's constraint
    // block is built with downloadYZ.
    val (iconImg, downloadYZ) = scope.createRefs()
    // Margins are read from dimension resources once and passed down, so the constraint and info
    // blocks share the same values.
    val dp4 = dimensionResource(R.dimen.dp_4)
    val dp8 = dimensionResource(R.dimen.dp_8)
    val dp16 = dimensionResource(R.dimen.dp_16)
    ConstraintLayout(
        modifier = Modifier
            .wrapContentHeight()
            .constrainAs(
                ref = iconImg,
                constrainBlock = remember(viewModel, downloadYZ, dp16) {
                    // The constraint block is remembered, so it is rebuilt only when the view
                    // model, the selection ref or the 16dp margin changes.
                    DownloadedItemBounds(viewModel, downloadYZ, dp16)
                }
            )
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
            .background(color = EarthComposeTheme.colors.contentBackground)
            .pointerInput(
                key1 = Unit,
                block = remember(viewModel, context, index) {
                    // The gesture handler is remembered per view model, context and index, so
                    // moving an item to a new index yields a new handler.
                    DownloadedItemClick(viewModel, context, index)
                }
            )
    ) {
        // The bean and both margins go to the info content that fills this inner layout.
        DownloadedItemInfo(viewModel, bean, dp8, dp4)
    }
    // Reading this state here means toggling selection mode recomposes the item and adds or
    // removes the check box.
    if (viewModel.isDownloadedSelectedState.value) {
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_48))
                .height(dimensionResource(R.dimen.dp_76))
                .constrainAs(
                    ref = downloadYZ,
                    constrainBlock = remember {
                        // The constraint block is remembered with no keys, so it is created once
                        // for this slot and reused.
                        DownloadedItemSelectedBounds()
                    }
                )
                .clickable(
                    onClick = remember(viewModel, index) {
                        // The click handler is keyed on the index, so each position toggles its
                        // own entry.
                        DownloadedItemSelectedClick(viewModel, index)
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(
                    id = if (bean.isChecked.value) {
                        com.esri.resources.R.drawable.ic_selected_icon
                    } else {
                        com.esri.resources.R.drawable.ic_select_icon
                    }
                ),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier.wrapContentSize()
            )
        }
    }
    // SideEffect runs after every successful composition. The effect object is remembered only by
    // scope and channel, so it keeps the start and end states passed on its first creation.
    SideEffect(
        effect = remember(scope, channel) {
            DownloadedItemSideEffect(
                scope,
                start,
                end,
                channel
            )
        }
    )
}

/**
 * Lays out an item's inner content from the bean and view model. onHelpersChanged is scheduled
 * only when building the layout alters the scope's helpers.
 */
private class DownloadedItemContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> kotlin.Unit,
    private val viewModel: DownloadViewModel,
    private val bean: DownloadBean,
    private val margin8: Float,
    private val margin4: Float
) {
    @Composable
    operator fun invoke() {
        // Writing the tracker makes its readers recompose together with this content
        contentTracker.value = Unit
        // The hash is taken before reset and rebuild, so the comparison at the end reveals helper
        // changes made by this pass.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        with(scope) {
            val (image, title, type, typeIcon, sizeInfo) = createRefs()
            // The thumbnail bitmap is fetched from the view model on every composition of this
            // content.
            Image(
                bitmap = viewModel.getThumbnailBitmap(bean.thumbnailPath).asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .padding(margin8.dp)
                    .width(dimensionResource(id = R.dimen.dp_80))
                    .height(dimensionResource(id = R.dimen.dp_60))
                    .constrainAs(image, ImageConstraint),
                contentScale = ContentScale.FillBounds
            )

            Row(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_20))
                    .constrainAs(title, remember(image, margin8) { NameConstraint(image, margin8) }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name is the text after the last separator; for "/a/b/tiles" that is "tiles".
                // A path with no separator gives lastIndexOf -1, so substring(0) shows the whole
                // path.
                Text(
                    text = bean.fileDirPath.substring(bean.fileDirPath.lastIndexOf(File.separator) + 1),
                    modifier = Modifier.fillMaxSize(),
                    color = EarthComposeTheme.colors.contentText, fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis, maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_demibold,
                )
            }

            Row(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_18))
                    .constrainAs(type, remember(image, title, margin4) { TypeConstraint(image, title, margin4) }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = getExportTaskFileType(bean.fileType), modifier = Modifier.fillMaxSize(),
                    color = colorResource(id = R.color.no_select_font), fontSize = dimensionResource(id = R.dimen.dp_12).value.sp,
                    textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis, maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_regular,
                )
            }

            Image(
                painter = painterResource(id = R.drawable.ic_folder),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_15))
                    .height(dimensionResource(id = R.dimen.dp_12))
                    .constrainAs(typeIcon, remember(image, type, margin4) { FolderIconConstraint(image, type, margin4) }),
                contentScale = ContentScale.FillBounds
            )

            Row(
                modifier = Modifier
                    .padding(bottom = margin8.dp)
                    .height(dimensionResource(id = R.dimen.dp_14))
                    .constrainAs(sizeInfo, remember(typeIcon, margin4, type) { SizeConstraint(typeIcon, margin4, type) }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Bytes are divided by 1024 twice in float, so 1572864 becomes 1.5, then formatted
                // with 1 passed as the precision argument.
                Text(
                    text = stringResource(
                        id = R.string.file_size, PackTools
                            .DecimalFormatFormat((bean.totalFileSize / 1024f / 1024f).toDouble(), 1)
                    ),
                    modifier = Modifier.fillMaxSize(),
                    color = colorResource(id = R.color.no_select_font),
                    fontSize = dimensionResource(id = R.dimen.dp_12).value.sp,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_regular,
                )
            }
        }

        // The helpers callback is scheduled only when the hash differs, which avoids a callback on
        // every recomposition.
        if (scope.helpersHashCode != helpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
