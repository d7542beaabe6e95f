/*
 * Renders one row for a download item inside a Compose ConstraintLayout: a start or retry button,
 * a thumbnail, the file name, a size line, a status label and a progress bar.
 * DownloadingItemConstraintLayoutLambda holds the layout's shared state, the item's DownloadBean
 * and the view model as fields, and its invoke operator is the composable content body. Each call
 * resets the ConstraintLayoutScope, creates fresh references, and attaches each child through
 * remembered constraint sets from the downloadingItem helpers. It ends by registering a SideEffect
 * built from the scope, start, end and channel. The icon, texts and colors are read from the
 * bean's and view model's state objects, so changes to those states recompose the row.
 */
package com.esri.earth.download.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.download.entity.DownloadBean
import com.esri.earth.download.entity.DownloadTaskStatus
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import java.io.File
import kotlinx.coroutines.channels.Channel

/**
 * The fields fall into two groups: contentTracker, compositionSource, scope, channel, start and
 * end belong to the enclosing ConstraintLayout and are used in invoke's set-up and its SideEffect,
 * while bean, viewModel, the three margins, isPressed and context feed the visible children.
 */
class DownloadingItemConstraintLayoutLambda(
    val contentTracker: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource?>,
    val scope: ConstraintLayoutScope,
    val channel: Channel<Unit>,
    val start: MutableState<Any?>,
    val end: MutableState<Any?>,
    val bean: DownloadBean,
    val viewModel: DownloadViewModel,
    val margin8: Dp,
    val margin15: Dp,
    val margin4: Dp,
    val isPressed: State<Boolean>,
    val context: Context
) {

    /**
     * Runs as the ConstraintLayout's content, so the steps keep this order: mark the composition
     * source, reset and fill the shared scope, then register the SideEffect.
     */
    @Composable
    operator fun invoke() {
        // Reassigning the tracker makes its readers recompose together with the content
        contentTracker.value = Unit
        // Only an Unknown source is overwritten, so a source already recorded for this pass is
        // kept; otherwise the pass is marked as coming from the content.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the references and constraints left from the previous composition so that the
        // createRefs call below starts from an empty scope instead of adding to old children.
        scope.reset()
        with(scope) {
            // Six references are destructured; topLineRef is given to the start button Row and
            // bottomLineRef to the progress indicator.
            val (downThumbRef,downNameRef,downSizeRef,downStatusRef,bottomLineRef,topLineRef) = scope.createRefs()
            // Paused and Failed items show the reset icon and every other status shows the start
            // icon; within each pair the _s drawable is picked while isPressed is true, so a
            // Failed item that is being pressed gets ic_reset_icon_s.
            val startIconId = when (bean.mutableDownloadStatus.value) {
                DownloadTaskStatus.Paused,
                DownloadTaskStatus.Failed -> {
                    if (isPressed.value) {
                        R.drawable.ic_reset_icon_s
                    } else {
                        R.drawable.ic_reset_icon
                    }
                }

                else -> {
                    if (isPressed.value) {
                        R.drawable.ic_start_icon_s
                    } else {
                        R.drawable.ic_start_icon
                    }
                }
            }
            // The start button is composed only while isDownloadingSelectedState is false; when it
            // is true the Row is left out of the layout entirely.
            if (!viewModel.isDownloadingSelectedState.value) {
                // The click handler comes from downloadingItemStartClick and is remembered with
                // bean and viewModel as keys, so a new lambda is built only when either of them
                // changes.
                Row(
                    modifier = Modifier
                        .padding(start = margin8)
                        .width(dimensionResource(id = R.dimen.dp_56))
                        .height(dimensionResource(id = R.dimen.dp_76))
                        .constrainAs(
                            topLineRef, remember { downloadingItemStartConstraint() }
                        )
                        .clickable(
                            onClick = remember(bean, viewModel) { downloadingItemStartClick(bean, viewModel) }
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painterResource(id = startIconId),
                        null,
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.dp_16))
                            .height(dimensionResource(id = R.dimen.dp_16)),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
            // thumbnailBitmap is converted on each composition and stretched with FillBounds into
            // the fixed 80 by 60 box, so its aspect ratio is not kept.
            Image(
                bean.thumbnailBitmap.asImageBitmap(),
                null,
                modifier =
                Modifier
                    .padding(margin8)
                    .width(dimensionResource(id = R.dimen.dp_80))
                    .height(dimensionResource(id = R.dimen.dp_60))
                    .constrainAs(downThumbRef, remember { downloadingItemThumbConstraint() }),
                contentScale = ContentScale.FillBounds
            )
            // The constraint set is remembered with the same values it is built from, so
            // downloadingItemNameConstraint runs again only when one of them changes.
            Row(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_20))
                    .constrainAs(
                        downNameRef, remember(downThumbRef, margin8, viewModel, topLineRef) {
                            downloadingItemNameConstraint(
                                downThumbRef, margin8, viewModel, topLineRef
                            )
                        }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shows the last path segment: for /a/b/maps lastIndexOf returns 4 and
                // substring(5) gives maps; with no separator the index is -1, the start becomes 0
                // and the whole path is shown; a trailing separator yields an empty name.
                Text(
                    text = (bean.fileDirPath.substring(
                        bean.fileDirPath.lastIndexOf( File.separator) + 1
                    )),
                    modifier = Modifier.fillMaxSize(),
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    textAlign = TextAlign.Start,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }
            // wrapContentWidth lets the size text take its own width, and downSizeRef is then
            // passed to the status constraint.
            Row(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_18))
                    .wrapContentWidth()
                    .constrainAs(
                        downSizeRef, remember(downThumbRef, downNameRef, margin15) {
                            downloadingItemSizeConstraint(
                                downThumbRef, downNameRef, margin15
                            )
                        }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Sizes are bytes divided twice by 1024 in Float, so 5242880 bytes becomes 5.0
                // before PackTools.DecimalFormatFormat is called on it with 1.
                val fileSize = if (bean.mutableTotalFileSize.value == 0L
                    && bean.portalItem != null && bean.portalItem!!.size == 0L
                ) {
                    // Taken only when the tracked total is 0 and a portal item exists whose size
                    // is also 0; a null portalItem skips this branch even when the total is 0.
                    context.getString(R.string.file_size, "0/0")
                } else if (bean.mutableCurrentFileSize.value == 0L) {
                    // Nothing has been downloaded yet, so the current part is the literal 0 and
                    // only the total is converted; a zero total with a null portalItem also lands
                    // here.
                    context.getString(
                        R.string.file_size, "0/${
                            PackTools.DecimalFormatFormat(((bean.mutableTotalFileSize.value / 1024f) / 1024f).toDouble(), 1)
                        }" )
                } else {
                    // Both figures are converted the same way, so 1048576 of 5242880 bytes gives
                    // the values 1.0 and 5.0 joined by a slash.
                    context.getString(
                        R.string.file_size,
                        "${ PackTools.DecimalFormatFormat(((bean.mutableCurrentFileSize.value / 1024f) / 1024f).toDouble(), 1) }/${
                            PackTools.DecimalFormatFormat(((bean.mutableTotalFileSize.value / 1024f) / 1024f).toDouble(), 1)
                        }" )
                }
                Text(
                    text = fileSize,
                    modifier = Modifier.wrapContentSize(),
                    color = colorResource(id = R.color.no_select_font),
                    fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    textAlign = TextAlign.Start,
                    style = EarthComposeTheme.typography.avenir_regular
                )
            }
            Row(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_18))
                    .constrainAs(
                        downStatusRef, remember(downSizeRef, downNameRef, margin15, viewModel, topLineRef, margin8) {
                            // Remembered with all six inputs as keys, so the status constraint is
                            // rebuilt when the size or name reference, a margin, the view model or
                            // topLineRef changes.
                            downloadingItemStatusConstraint(
                                downSizeRef, downNameRef, margin15, viewModel, topLineRef, margin8
                            )
                        }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each listed status maps to its own string; any other status falls into else and
                // reads the same as Ready.
                val status = when (bean.mutableDownloadStatus.value) {
                    DownloadTaskStatus.Paused -> {
                        context.getString(R.string.pause)
                    }

                    DownloadTaskStatus.Failed -> {
                        context.getString(R.string.error)
                    }

                    DownloadTaskStatus.Ready -> {
                        context.getString(R.string.ready)
                    }

                    DownloadTaskStatus.NotReady -> {
                        context.getString(R.string.loading)
                    }

                    DownloadTaskStatus.InProgress -> {
                        context.getString(R.string.downloading)
                    }

                    else -> { context.getString(R.string.ready) }
                }
                // Failed is the only status that switches the text to the error color; the text
                // fills the width its constraints give and is aligned to the end.
                Text(
                    text = status,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = colorResource(id = if (bean.mutableDownloadStatus.value == DownloadTaskStatus.Failed) R.color.error_text else R.color.no_select_font),
                    fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    textAlign = TextAlign.End,
                    style = EarthComposeTheme.typography.avenir_regular
                )
            }
            // The progress value comes from downloadingItemProgress and is remembered with bean as
            // its only key, while the stop indicator drawing from downloadingItemProgressStop is
            // remembered once.
            LinearProgressIndicator(
                progress = remember(bean) { downloadingItemProgress(bean) },
                modifier = Modifier
                    .padding(bottom = margin8)
                    .height(dimensionResource(id = R.dimen.dp_3))
                    .constrainAs(
                        bottomLineRef, remember(downThumbRef, downSizeRef, margin4, viewModel, topLineRef) {
                            downloadingItemProgressConstraint(
                                downThumbRef, downSizeRef, margin4, viewModel, topLineRef
                            )
                        }
                    ),
                color = colorResource(R.color.content_stroke_selected),
                trackColor = colorResource(R.color.text_card_black),
                gapSize = dimensionResource(id = R.dimen.dp_0),
                drawStopIndicator = remember { downloadingItemProgressStop() },
            )
        }
        // SideEffect runs after every successful composition; the effect built by
        // downloadingItemSideEffect is remembered with scope and channel as keys and also receives
        // the start and end states.
        SideEffect(
            remember(scope, channel) {
                downloadingItemSideEffect(
                    scope, start, end, channel
                )
            }
        )
    }
}
