/*
 * Builds the export screen. A colored band masks the canvas around a white-outlined rectangle that
 * marks the area to export, with a prompt above it, a max-level seek bar with its current value,
 * and a bottom bar holding cancel and download buttons. ExportEditor gets an ExportViewModel from
 * the current ViewModelStoreOwner and passes it down. EnvelopeSquare writes the rectangle's screen
 * bounds into that model on each draw, the seek bar is wrapped through MaxLevelSeekBarFactory with
 * the same model, and the menu buttons call closeExportEditor and export on it.
 */
package com.esri.earth.download.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.androidview.SeekBarView
import com.esri.earth.download.ExportViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.dpToSp

@Composable
fun ExportEditor(modifier: Modifier = Modifier) {

    // With no ViewModelStoreOwner in composition, the let yields null and the cast to the non-null
    // ExportViewModel throws, so this composable must sit under an owner.
    val model = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, ExportViewModel::class.java)
    } as ExportViewModel

    val ctx = LocalContext.current
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.transparent))
    ) {
        // Six references, one per child placed below; each constrainAs block links against these.
        val (zoomText, overlay, seekBar,
            maxLevel, maxLevelInt, menu ) = createRefs()

        // Dimensions are read here because constrainAs blocks are not composable and cannot call
        // dimensionResource themselves.
        val dp_11 = dimensionResource(id = R.dimen.dp_11)
        val dp_24 = dimensionResource(id = R.dimen.dp_24)
        val dp_34 = dimensionResource(id = R.dimen.dp_34)
        val dp_44 = dimensionResource(id = R.dimen.dp_44)
        val dpg_48 = dimensionResource(id = R.dimen.dpg_48)
        val dp_72 = dimensionResource(id = R.dimen.dp_72)

        // The overlay is composed first so the prompt, seek bar and labels composed after it draw
        // on top of the mask.
        EnvelopeSquare(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(overlay) {
                    // Fill-to-constraints makes the canvas exactly the space from the parent top
                    // to the menu top, and EnvelopeSquare's margin arithmetic depends on that
                    // size.
                    this.width = Dimension.fillToConstraints
                    this.height = Dimension.fillToConstraints

                    this.top.linkTo(parent.top)
                    this.start.linkTo(parent.start)
                    this.end.linkTo(parent.end)
                    this.bottom.linkTo(menu.top)
                },
            lineColor = colorResource(id = R.color.black_40),
            model = model
        )

        Text(
            text = stringResource(R.string.zoom_to_define_area),
            modifier = Modifier
                .width(dimensionResource(R.dimen.dpg_300))
                .constrainAs(zoomText) {
                    this.top.linkTo(parent.top, dp_44)
                    this.start.linkTo(parent.start, dpg_48)
                    this.end.linkTo(parent.end, dpg_48)
                },
            color = colorResource(id = R.color.content),
            fontSize = dpToSp(dimensionResource(id = R.dimen.dp_14)),
            textAlign = TextAlign.Center,
            lineHeight = dpToSp(dimensionResource(id = R.dimen.dp_16)),
            style = EarthComposeTheme.typography.avenir_medium
        )

        val seekBarView = SeekBarView(ctx, null).apply {
            setBackgroundPaint(ctx.getColor(R.color.subtitle_text))
        }

        // AndroidView calls the factory to create the view; the factory receives both the prepared
        // SeekBarView and the model.
        AndroidView(factory = MaxLevelSeekBarFactory(seekBarView, model), modifier = Modifier
            .width(dimensionResource(R.dimen.dpg_338))
            .height(dimensionResource(R.dimen.dp_24))
            .constrainAs(seekBar) {
                // The seek bar sits 72 above the menu, and both its labels are positioned relative
                // to it, so moving it moves them too.
                this.bottom.linkTo(menu.top, dp_72)
                this.start.linkTo(parent.start)
                this.end.linkTo(parent.end)
            })


        Text(
            text = stringResource(R.string.max_download_level),
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(maxLevel) {
                    // The caption is centered over the seek bar's width, 11 above its top.
                    this.bottom.linkTo(seekBar.top, dp_11)
                    this.start.linkTo(seekBar.start)
                    this.end.linkTo(seekBar.end)
                },
            color = colorResource(id = R.color.content),
            fontSize = dpToSp(dimensionResource(id = R.dimen.dp_14)),
            style = EarthComposeTheme.typography.avenir_medium
        )

        // The level shows as a whole number; if maxLevel holds a fractional value, toInt drops the
        // fraction, so 12.7 displays as 12.
        Text(
            text = model.maxLevel.value.toInt().toString(),
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(maxLevelInt) {
                    this.start.linkTo(seekBar.end, dp_24)
                    this.top.linkTo(seekBar.top)
                    // Top goes to the bar's top and bottom to its bottom with an 11 margin, which
                    // centers the number 5.5 above the bar's middle.
                    this.bottom.linkTo(seekBar.bottom, dp_11)
                },
            color = colorResource(id = R.color.content),
            fontSize = dpToSp(dimensionResource(id = R.dimen.dp_14)),
            style = EarthComposeTheme.typography.avenir_demibold
        )

        // Pinned to the parent bottom; the overlay and seek bar both measure from its top.
        ExportMenu(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_70))
                .constrainAs(menu) {
                    this.bottom.linkTo(parent.bottom)
                    this.start.linkTo(parent.start)
                    this.end.linkTo(parent.end)
                    this.width = Dimension.fillToConstraints
                },
            onCancel = { model.closeExportEditor() },
            onDownload = { model.export(ctx) }
        )

    }

}

/**
 * Draws the mask and outline over the whole area it is given and publishes the outline's bounds,
 * in canvas pixels, to the model.
 */
@Composable
private fun EnvelopeSquare(
    modifier: Modifier = Modifier,
    lineColor: Color = Color.Black,
    model: ExportViewModel
) {
    val ctx = LocalContext.current
    val borderColor = colorResource(id = R.color.white_color)

    val canvasModifier = modifier
    // Outline width in pixels. Stroke is centered on the rectangle's edge, so half of it lies over
    // the bands.
    val strokeWidth = 3f

    // Four bands cover everything outside the rectangle: full-width bands at top and bottom, then
    // side bands only between them, so the bands do not overlap at the corners. Butt caps keep
    // each band from reaching past its end points.
    Canvas(modifier = canvasModifier) {
        val canvasWidth = this.size.width
        val canvasHeight = this.size.height


        // Horizontal margin is half the width left after the rectangle's width of dpg_300. With a
        // 1080 px canvas and 900 px for the dimen, the margin is 90, and the side bands are 90
        // wide. If the dimen exceeds the canvas width, the value goes negative.
        val envelopePadding = (canvasWidth - PackTools.dimen2px(ctx, R.dimen.dpg_300)) / 2f

        // Vertical margin works the same way with dpg_400. With a 1600 px canvas and 1200 px for
        // the dimen, it is 200. Each horizontal band is drawn at y = 100 with stroke width 200,
        // covering y 0 to 200 or 1400 to 1600.
        val topEnvelopeLineY = (canvasHeight - PackTools.dimen2px(ctx, R.dimen.dpg_400)) / 2f

        // Screen bounds of the envelope, kept in the view model
        model.screenXMin = envelopePadding.toDouble()
        // These run inside the draw pass, so the model's bounds are refreshed whenever the canvas
        // redraws, for example after a size change. With the numbers above, the bounds are x 90 to
        // 990 and y 200 to 1400.
        model.screenYMin = topEnvelopeLineY.toDouble()

        model.screenXMax = (canvasWidth - envelopePadding).toDouble()
        model.screenYMax = (canvasHeight - topEnvelopeLineY).toDouble()

        //top line
        drawLine(
            color = lineColor,
            start = Offset(0f, topEnvelopeLineY / 2f),
            end = Offset(canvasWidth, topEnvelopeLineY / 2f),
            cap = StrokeCap.Butt,
            strokeWidth = topEnvelopeLineY
        )

        //bottom line
        drawLine(
            color = lineColor,
            start = Offset(0f, canvasHeight - (topEnvelopeLineY / 2f)),
            end = Offset(canvasWidth, canvasHeight - (topEnvelopeLineY / 2f)),
            cap = StrokeCap.Butt,
            strokeWidth = topEnvelopeLineY
        )

        //start line
        drawLine(
            color = lineColor,
            start = Offset(envelopePadding / 2f, topEnvelopeLineY),
            end = Offset(
                envelopePadding / 2f,
                canvasHeight - topEnvelopeLineY
            ),
            cap = StrokeCap.Butt,
            strokeWidth = envelopePadding
        )

        //end line
        drawLine(
            color = lineColor,
            start = Offset(
                canvasWidth - (envelopePadding / 2f),
                topEnvelopeLineY
            ),
            end = Offset(
                canvasWidth - (envelopePadding / 2f),
                canvasHeight - topEnvelopeLineY
            ),
            cap = StrokeCap.Butt,
            strokeWidth = envelopePadding
        )


        // The white border traces the same bounds written to the model, marking the edge of the
        // unmasked area.
        drawRect(
            color = borderColor,
            topLeft = Offset(envelopePadding, topEnvelopeLineY),
            size = Size(
                canvasWidth - (envelopePadding * 2f),
                canvasHeight - (topEnvelopeLineY * 2f)
            ),
            style = Stroke(width = strokeWidth)
        )
    }

}

/**
 * Lays out two equal-width buttons in one row. Each one's background follows its own pressed
 * state, and the caller supplies its action.
 */
@Composable
internal fun ExportMenu(
    modifier: Modifier,
    onCancel: () -> Unit,
    onDownload: () -> Unit
) {

    // Each source is remembered so it survives recomposition; collectIsPressedAsState turns its
    // press events into state that picks the background color below.
    val cancelInteraction = remember { MutableInteractionSource() }
    val cancelIsPressed by cancelInteraction.collectIsPressedAsState()

    val downloadInteraction = remember { MutableInteractionSource() }
    val downloadIsPressed by downloadInteraction.collectIsPressedAsState()

    // Both child rows use weight 1, so the row splits its width evenly between the two buttons.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_70)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // Cancel
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(if (cancelIsPressed) colorResource(id = R.color.title_background) else colorResource(id = R.color.content_background))
                .clickable(
                    interactionSource = cancelInteraction,
                    indication = null,
                    onClick = onCancel
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The icon has a null description because the text beside it already names the action.
            Image(
                painter = painterResource(R.drawable.ic_cancel_white_icon),
                contentDescription = null,
                Modifier
                    .width(dimensionResource(id = R.dimen.dp_20))
                    .height(
                        dimensionResource(id = R.dimen.dp_20)
                    ),
                contentScale = ContentScale.FillBounds
            )
            // One line with an ellipsis keeps a long translated label from growing the
            // fixed-height bar.
            Text(
                text = stringResource(R.string.cancel),
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.dp_8))
                    .wrapContentSize(),
                color = colorResource(id = R.color.white_color),
                fontSize = dpToSp(dimensionResource(id = R.dimen.dp_14)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_demibold
            )

        }

        // Download
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(if (downloadIsPressed) colorResource(id = R.color.dialog_blue_pressed) else colorResource(id = R.color.content_selected))
                .clickable(
                    interactionSource = downloadInteraction,
                    indication = null,
                    onClick = onDownload
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Same icon-and-label layout as the cancel button, so the two halves look alike.
            Image(
                painter = painterResource(R.drawable.ic_download_white_icon),
                contentDescription = null,
                Modifier
                    .width(dimensionResource(id = R.dimen.dp_20))
                    .height(
                        dimensionResource(id = R.dimen.dp_20)
                    ),
                contentScale = ContentScale.FillBounds
            )
            // With indication set to null, the pressed background color is the only touch feedback
            // this button gives.
            Text(
                text = stringResource(R.string.download),
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.dp_8))
                    .wrapContentSize(),
                color = colorResource(id = R.color.white_color),
                fontSize = dpToSp(dimensionResource(id = R.dimen.dp_14)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_demibold
            )
        }

    }
}
