/*
 * Draws one downloading entry inside a ConstraintLayout: a thumbnail, the file name, a size
 * readout in megabytes, a status label, a progress bar and, outside selection mode, a tappable
 * status icon. Invoking the instance as a composable reads the bean's mutable state values, so
 * changes to status, sizes or progress recompose it. Each pass marks contentTracker, records the
 * scope's helper hash and resets the scope, then declares every constrained child, and finally
 * calls onHelpersChanged after composition if that hash changed. Press state comes from
 * isPressedDelegate, and selection mode comes from the view model.
 */
package com.esri.earth.download.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.download.entity.DownloadBean
import com.esri.earth.download.entity.DownloadTaskStatus
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import java.io.File

/**
 * Content of the ConstraintLayout that renders a single downloading item.
 */
class DownloadingItemLayout(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val bean: DownloadBean,
    private val viewModel: DownloadViewModel,
    private val margin8: Dp, private val margin15: Dp, private val margin4: Dp,
    private val isPressedDelegate: State<Boolean>,
    private val context: Context
) {

    /**
     * Builds the whole item on each recomposition; the scope is shared with the enclosing
     * ConstraintLayout, so the steps before and after the child declarations must stay in this
     * order.
     */
    @Composable
    operator fun invoke() {
        // Signals the enclosing ConstraintLayout that its content was recomposed
        contentTracker.value = Unit
        // The hash is captured before reset so it can be compared once the constraints below have
        // been declared again.
        val previousHelpersHashCode = scope.helpersHashCode
        // Clears what the previous pass created so that createRefs and the helpers below are
        // rebuilt from scratch, not added to the last pass's set.
        scope.reset()
        with(scope) {
            // --------------------------- Creating refs for items ---------------------------
            val (thumbnailImg, fileNameText, fileSizeText, downStateText, progressIndicator, downloadStatus) = createRefs()
            // ------------------------------ Downloading item Views: start---------------- //
            val downloadStatusDrawable = when (bean.mutableDownloadStatus.value) {
                // Paused and Failed items both show the reset icon; while the item is pressed, the
                // "_s" variant is used instead.
                DownloadTaskStatus.Paused -> {
                    if (isPressedDelegate.value) {
                        R.drawable.ic_reset_icon_s
                    } else {
                        R.drawable.ic_reset_icon
                    }
                }

                // Same icon choice as Paused, so a failed download offers the same action as a
                // paused one.
                DownloadTaskStatus.Failed -> {
                    if (isPressedDelegate.value) {
                        R.drawable.ic_reset_icon_s
                    } else {
                        R.drawable.ic_reset_icon
                    }
                }

                else -> {
                    // Every other status, including InProgress, Ready and NotReady, falls here and
                    // shows the start icon.
                    if (isPressedDelegate.value) {
                        R.drawable.ic_start_icon_s
                    } else {
                        R.drawable.ic_start_icon
                    }
                }
            }

            // In selection mode the status icon is not composed, and the status label below then
            // extends to the parent end instead of stopping at this icon.
            if (!viewModel.isDownloadingSelectedState.value) {
                Row(
                    modifier = Modifier
                        .padding(start = margin8)
                        .width(dimensionResource(id = R.dimen.dp_56))
                        .height(dimensionResource(id = R.dimen.dp_76))
                        .constrainAs(downloadStatus) {
                            // Pins the icon cell to the top-end corner of the item; the file name
                            // and progress bar align against it.
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }.clickable(
                            onClick = remember(bean, viewModel) {
                                // remember is keyed on bean and viewModel, so the same click
                                // handler is reused across recompositions of one item and replaced
                                // only when either one changes.
                                onDownloadStatusClick(
                                    bean, viewModel
                                )
                            }),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(id = downloadStatusDrawable),
                        contentDescription = null,
                        modifier = Modifier.width(dimensionResource(id = R.dimen.dp_16))
                            .height(dimensionResource(id = R.dimen.dp_16)),
                        contentScale = ContentScale.FillBounds)
                }
            }
            // The bitmap is converted on every recomposition. The empty constrainAs block leaves
            // the thumbnail at the layout's default position, and the other children anchor to it.
            val bitmap = bean.thumbnailBitmap
            Image(bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .padding(margin8)
                    .width(dimensionResource(id = R.dimen.dp_80))
                    .height(dimensionResource(id = R.dimen.dp_60))
                    .constrainAs(thumbnailImg) {},
                contentScale = ContentScale.FillBounds)
            Row(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_20))
                    .constrainAs(fileNameText) {
                        // The name starts margin8 to the right of the thumbnail and shares its top
                        // edge with the status icon cell.
                        start.linkTo(thumbnailImg.end, margin8)
                        top.linkTo(downloadStatus.top)
                        end.linkTo(parent.end)
                        // The width wraps the content in either mode; the Text inside ellipsizes
                        // to one line if the name does not fit.
                        width = if (viewModel.isDownloadingSelectedState.value) {
                            Dimension.preferredWrapContent
                        } else {
                            Dimension.preferredWrapContent
                        }
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // lastIndexOf returns -1 when the path has no separator, so the +1 below yields
                // index 0 and the whole string is shown. For example, "/data/maps/city.tpk" shows
                // "city.tpk".
                val fileNameStartIndex = bean.fileDirPath.lastIndexOf(File.separator)
                Text(
                    text = bean.fileDirPath.substring(fileNameStartIndex + 1),
                    modifier = Modifier.fillMaxSize(),
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                    style = EarthComposeTheme.typography.avenir_demibold,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Start,
                    maxLines = 1
                )
            }

            // The size row sits margin15 below the name; the status label and progress bar are
            // positioned relative to it.
            Row(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_18))
                    .wrapContentWidth()
                    .constrainAs(fileSizeText) {
                        start.linkTo(thumbnailImg.end)
                        top.linkTo(fileNameText.bottom, margin15)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Describes the file size.
                val fileSizeStr =
                    if ((bean.mutableTotalFileSize.value == 0
                                .toLong()) && bean.portalItem?.size == 0L
                    ) {
                        // Shown when the total size is 0 and the portal item reports size 0. If
                        // portalItem is null, the second check is false, so the else branch runs.
                        context.getString(R.string.file_size, "0/0")
                    } else {
                        // Before any bytes have arrived, the current part is the literal "0" and
                        // the total is converted to megabytes. For example, 52428800 bytes / 1024
                        // / 1024 = 50.0 before formatting with argument 1.
                        if (bean.mutableCurrentFileSize.value == 0L) {
                            context.getString(
                                R.string.file_size, "0/" + PackTools.DecimalFormatFormat(
                                    (bean.mutableTotalFileSize.value.toFloat() / 1024.0f / 1024.0f).toDouble(),
                                    1
                                )
                            )
                        } else {
                            // Both values are divided by 1024 twice. For example, 10485760 of
                            // 52428800 bytes gives 10.0 and 50.0, which are joined as
                            // "current/total" into the file_size template.
                            context.getString(
                                R.string.file_size,
                                PackTools.DecimalFormatFormat(
                                    (bean.mutableCurrentFileSize.value.toFloat() / 1024.0f / 1024.0f).toDouble(),
                                    1
                                ) + "/" + PackTools.DecimalFormatFormat(
                                    (bean.mutableTotalFileSize.value.toFloat() / 1024.0f / 1024.0f).toDouble(),
                                    1
                                )
                            )
                        }
                    }

                Text(
                    text = fileSizeStr,
                    modifier = Modifier.wrapContentSize(),
                    color = colorResource(id = R.color.no_select_font),
                    fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
                    style = EarthComposeTheme.typography.avenir_regular,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Start,
                    maxLines = 1
                )
            }

            Row(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_18))
                    .constrainAs(downStateText) {
                        // The label fills the space between the size text and either the parent
                        // end (selection mode) or the status icon, and its text is end-aligned
                        // inside that span.
                        start.linkTo(fileSizeText.end, margin15)
                        end.linkTo(
                            if (viewModel.isDownloadingSelectedState.value) parent.end else downloadStatus.start,
                            margin8
                        )
                        top.linkTo(fileNameText.bottom, margin15)
                        width = Dimension.fillToConstraints
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Each known status maps to its own string. Any status not listed, like Ready,
                // shows the ready text.
                Text(
                    text = when (bean.mutableDownloadStatus.value) {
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

                        else -> {
                            context.getString(R.string.ready)
                        }
                    }, modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = colorResource(id = if (bean.mutableDownloadStatus.value == DownloadTaskStatus.Failed) R.color.error_text else R.color.no_select_font),
                    fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
                    style = EarthComposeTheme.typography.avenir_regular,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )

            }

            // The progress lambda is read at draw time, so progress changes can redraw the bar
            // without a full relayout. Material3 treats the value as a fraction from 0 to 1.
            LinearProgressIndicator( // Progress animation.
                progress = { bean.mutableProgressValue.value.toFloat() },
                modifier = Modifier
                    .padding(bottom = margin8)
                    .height(dimensionResource(id = R.dimen.dp_3))
                    .constrainAs(progressIndicator) {
                        // The bar spans from the thumbnail's start to the status icon's end, sits
                        // margin4 below the size row, and is tied to the parent bottom.
                        start.linkTo(thumbnailImg.start)
                        top.linkTo(fileSizeText.bottom, margin4)
                        end.linkTo(downloadStatus.end)
                        bottom.linkTo(parent.bottom)
                        // Outside selection mode the bar stretches to fill its constraints; in
                        // selection mode it uses its preferred wrapped width.
                        width = if (viewModel.isDownloadingSelectedState.value) {
                            Dimension.preferredWrapContent
                        } else {
                            Dimension.fillToConstraints
                        }
                    },
                color = colorResource(id = R.color.content_stroke_selected),
                trackColor = colorResource(id = R.color.text_card_black),
                gapSize = dimensionResource(id = R.dimen.dp_0),
                drawStopIndicator = {}
            )

            // A changed hash means the helper set differs from the last pass, so the enclosing
            // layout must be told to re-measure.
            if (scope.helpersHashCode != previousHelpersHashCode) {
                // SideEffect defers the callback until this composition has been applied, so the
                // layout is not notified in the middle of composing.
                SideEffect {
                    onHelpersChanged()
                }
            }
        }
    }

}
