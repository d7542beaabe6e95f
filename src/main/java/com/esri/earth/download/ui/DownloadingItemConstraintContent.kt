/*
 * Draws one row of a download list into a ConstraintLayout scope that an outer layout provides.
 * The row has a thumbnail on the left, the file name on top, a size label and a status label under
 * the name, and a progress bar beneath them. A clickable start or retry icon appears on the right
 * only when the view model is not in its selection state. The constructor only stores the scope,
 * the item, the view model, the margins and the context, and invoke() does all the drawing.
 * invoke() saves the scope's helpers hash, resets the scope, builds and constrains every child,
 * then calls onHelpersChanged if the hash differs afterwards.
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
import androidx.compose.runtime.State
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
import androidx.compose.ui.unit.sp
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
 * Holds everything one row needs. scope must be the scope of the ConstraintLayout that calls
 * invoke(), because every child is constrained through it and the scope is reset on each call.
 */
class DownloadingItemConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val bean: DownloadBean,
    private val downloadViewModel: DownloadViewModel,
    private val margin8: Dp,
    private val margin15: Dp,
    private val strokeSelect: State<Boolean>,
    private val context: Context,
    private val margin4: Dp
) {
    /**
     * As an operator, the instance can be called like a function, e.g. content(), from inside the
     * outer ConstraintLayout's content lambda.
     */
    @Composable
    operator fun invoke() {
        // Content of the constraint layout
        // It will be called by the outer ConstraintLayout Composable
        
        // Remember the helpers hash so changes can be reported after the content is laid out
        val containerHashCode = scope.helpersHashCode
        // Reset the temporary components and state from the scope
        scope.reset()
        
        // createRefs and constrainAs are members of ConstraintLayoutScope, so all child placement
        // must happen inside this receiver block.
        with(scope) {
            // Create a list of references
            val (img, text1, text2, text3, roundedImageView, drawable) = createRefs()

            // The status is read once here and used for both the icon choice and the status label,
            // so they match within one pass.
            val downloadTaskStatus = bean.mutableDownloadStatus.value
            // Failed shows the reset icon and every other status shows the start icon. The _s
            // variants are used while strokeSelect is true, e.g. Failed with strokeSelect true
            // gives ic_reset_icon_s.
            val start_icon = when (downloadTaskStatus) {
                DownloadTaskStatus.Failed -> { if (strokeSelect.value) R.drawable.ic_reset_icon_s else R.drawable.ic_reset_icon }

                else -> { if (strokeSelect.value) R.drawable.ic_start_icon_s else R.drawable.ic_start_icon }
            }

            // The icon is shown only outside selection mode. The name, status and progress
            // constraints check the same flag and end at parent.end instead of drawable.start when
            // the icon is absent.
            if (!downloadViewModel.isDownloadingSelectedState.value) {
                // 横向LinearLayout
                Row(modifier = Modifier
                    .padding(start = margin8)
                    .width(dimensionResource(R.dimen.dp_56))
                    .height(dimensionResource(R.dimen.dp_76))
                    .constrainAs(drawable) {
                        // The icon box is centered vertically against the row and pinned to its
                        // right edge. Other children anchor their end to its start.
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    }.clickable(onClick = downloadClickAction(bean, downloadViewModel)), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    // A 16dp icon is centered inside the 56 by 76 box, so the clickable area is
                    // much larger than the visible icon.
                    Image(painter = painterResource(start_icon), contentDescription = null,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_16))
                            .height(dimensionResource(R.dimen.dp_16)), contentScale = ContentScale.FillBounds
                    )
                }
            }

            // 显示这个组件
            Image(
                bitmap = bean.thumbnailBitmap.asImageBitmap(), contentDescription = null,
                modifier = Modifier
                    .padding(margin8)
                    .width(dimensionResource(R.dimen.dp_80))
                    .height(dimensionResource(R.dimen.dp_60))
                    .constrainAs(img) {
                        // The thumbnail's top and bottom are tied to the parent. With height set
                        // to fillToConstraints, the layout sizes it from that span.
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        width = Dimension.wrapContent
                        height = Dimension.fillToConstraints
                    }, contentScale = ContentScale.FillBounds
            )

            // 显示这个组件
            Row(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_20))
                    .constrainAs(text1) {
                        // 获取前面组件的position
                        top.linkTo(img.top)
                        // The name row starts 8dp after the thumbnail and stretches with
                        // fillToConstraints up to the icon, or up to the parent when in selection
                        // mode.
                        start.linkTo(img.end, margin = margin8)
                        end.linkTo(if (downloadViewModel.isDownloadingSelectedState.value) parent.end else drawable.start, margin = margin8)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    },
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {
                val fileDirPath =  bean.getFileDirPath()

                // The name is the text after the last separator. For example, "a/b/c.tpk" gives
                // "c.tpk". With no separator, lastIndexOf returns -1, so the whole path is used,
                // and a trailing separator gives an empty name.
                val fileName = fileDirPath.substring(fileDirPath.lastIndexOf(File.separator) + 1, fileDirPath.length)
                Text(
                    fileName,
                    modifier = Modifier.fillMaxSize(),
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = dimensionResource(R.dimen.dp_14).value.sp,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }

            // 显示这个组件
            Row(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_18))
                    .wrapContentWidth()
                    .constrainAs(text2) {
                        // The size label sits 15dp below the name row and starts at the
                        // thumbnail's end with wrapContent width, so the status label's start
                        // moves with the label's length.
                        top.linkTo(text1.bottom, margin = margin15)
                        start.linkTo(img.end)
                        width = Dimension.wrapContent
                        height = Dimension.wrapContent
                    }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {

                // The first branch needs both sizes to be 0. A null portalItem makes `null == 0L`
                // false, so it falls through. A zero current size shows "0/total". Otherwise bytes
                // become megabytes by dividing by 1024 twice: 5242880 bytes gives 5.0, which goes
                // to PackTools.DecimalFormatFormat with 1.
                val fileSize = if (bean.mutableTotalFileSize.value == 0L && bean.portalItem?.size == 0L) {
                    context.getString(R.string.file_size, "0/0")
                } else if (bean.mutableCurrentFileSize.value == 0L) {

                    context.getString(
                        R.string.file_size,
                        "0/${PackTools.DecimalFormatFormat((bean.mutableTotalFileSize.value.toFloat() / 1024 / 1024).toDouble(), 1)}"
                    )
                } else {
                    context.getString(
                        R.string.file_size, "${PackTools.DecimalFormatFormat((bean.mutableCurrentFileSize.value.toFloat() / 1024 / 1024).toDouble(), 1)}/${PackTools.DecimalFormatFormat(
                            (bean.mutableTotalFileSize.value.toFloat() / 1024 / 1024).toDouble(), 1)}"
                    )
                }
                Text(
                    fileSize, modifier = Modifier.wrapContentSize(),
                    color = colorResource(id = R.color.no_select_font),
                    fontSize = dimensionResource(R.dimen.dp_12).value.sp,
                    textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis,
                    maxLines = 1, style = EarthComposeTheme.typography.avenir_regular
                )
            }

            // 显示这个组件
            Row(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_18))
                    .constrainAs(text3) {
                        // The status label fills the space from 15dp past the size label to the
                        // icon or parent edge, and its text is right-aligned, so it ends up
                        // against the right side.
                        top.linkTo(text1.bottom, margin = margin15)
                        start.linkTo(text2.end, margin = margin15)
                        end.linkTo(if (downloadViewModel.isDownloadingSelectedState.value) parent.end else drawable.start, margin = margin8)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // 显示这个组件

                val status = when (downloadTaskStatus) {
                    // Failed, Ready, NotReady and InProgress each get their own string. Any other
                    // status falls back to the ready text.
                    DownloadTaskStatus.Failed -> context.getString(R.string.error)
                    DownloadTaskStatus.Ready -> context.getString(R.string.ready)
                    DownloadTaskStatus.NotReady -> context.getString(R.string.loading)
                    DownloadTaskStatus.InProgress -> context.getString(R.string.downloading)
                    else -> context.getString(R.string.ready)
                }

                Text(
                    status, modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(), color = colorResource(id =
                    if (bean.mutableDownloadStatus.value == DownloadTaskStatus.Failed) {
                        R.color.error_text
                    } else {
                        R.color.no_select_font
                    }
                ), fontSize = dimensionResource(R.dimen.dp_12).value.sp,
                    textAlign = TextAlign.End, overflow = TextOverflow.Ellipsis,
                    maxLines = 1, style = EarthComposeTheme.typography.avenir_regular
                )
            }

            //显示组件
            val progress = if (bean.mutableTotalFileSize.value == 0L) {
                // A zero total would make the float division below give NaN (0/0) or Infinity, so
                // the bar shows empty instead.
                0f
            } else {
                // Dividing the Long by a Float gives float division. For example, 3145728 of
                // 12582912 bytes gives 0.25.
                bean.mutableCurrentFileSize.value / bean.mutableTotalFileSize.value.toFloat()
            }
            LinearProgressIndicator(progress = progress,
                modifier = Modifier
                    .padding(bottom = margin8)
                    .height(dimensionResource(R.dimen.dp_3))
                    .constrainAs(roundedImageView) {
                        // The progress bar spans from 4dp under the size label down to the
                        // thumbnail's bottom. It starts where the size label starts and ends at
                        // the icon, or at the parent in selection mode.
                        top.linkTo(text2.bottom, margin = margin4)
                        bottom.linkTo(img.bottom)
                        start.linkTo(text2.start)
                        end.linkTo(if (downloadViewModel.isDownloadingSelectedState.value) parent.end else drawable.start)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }, color = colorResource(id = R.color.content_stroke_selected),
                trackColor = colorResource(id = R.color.text_card_black)
            )
        }
        // The hash taken before reset is compared with the one after constraining. If the helpers
        // changed during this pass, the outer layout is told through onHelpersChanged.
        if (containerHashCode != scope.helpersHashCode) {
            onHelpersChanged()
        }
    }
}
