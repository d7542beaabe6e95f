package com.esri.earth.settings.gnss

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.NativePaint
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.sytenix.location.NmeaSatelliteInfo
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.dpToPx
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Composable
private fun SatellitesView(modifier: Modifier = Modifier, list: List<NmeaSatelliteInfo>) {
    // This is a Context, which is why resources.resources is used further on.
    val resources = LocalContext.current
    val textMeasurer = rememberTextMeasurer()
    val textStyle = TextStyle(
        color = colorResource(R.color.no_select_font),
        fontSize = dimensionResource(R.dimen.dp_12).value.sp,
        fontStyle = EarthComposeTheme.typography.avenir_demibold.fontStyle,
        lineHeight = dimensionResource(R.dimen.dp_15).value.sp)
    val bgColor = colorResource(R.color.satellite_chart_bg)
    val strokeColor = colorResource(R.color.satellite_chart_line)
    val density = LocalDensity.current
    val textPaintFill = Paint().asFrameworkPaint().apply {
        isAntiAlias = true
        style = android.graphics.Paint.Style.FILL
        textAlign = android.graphics.Paint.Align.CENTER
        textSize = dpToPx(
            dimensionResource(R.dimen.dp_12))
        color = resources.getColor(R.color.login_font)
        typeface = ResourcesCompat.getFont(resources, R.font.avenir_regular)
    }
    val textPaintStroke = Paint().asFrameworkPaint().apply {
        isAntiAlias = true
        style = android.graphics.Paint.Style.STROKE
        textAlign = android.graphics.Paint.Align.CENTER
        textSize = dpToPx(
            dimensionResource(R.dimen.dp_12))
        strokeWidth = dpToPx(
            dimensionResource(R.dimen.dp_1))
        color = resources.getColor(R.color.text_border_color)
        typeface = ResourcesCompat.getFont(resources, R.font.avenir_regular)
        strokeMiter = 10F
        strokeJoin = android.graphics.Paint.Join.ROUND
    }
    val textPadding = PackTools.dimen2px(resources, R.dimen.dp_5)
    val textPaddingBottom = PackTools.dimen2px(resources, R.dimen.dp_20)
    val radius = PackTools.dimen2px(resources, R.dimen.dp_140)
    Canvas(modifier = modifier,
        onDraw = {
            drawSatelliteChart(
                resources,
                textMeasurer,
                textPadding,
                radius,
                textPaddingBottom,
                textStyle,
                bgColor,
                strokeColor,
                list,
                textPaintStroke,
                textPaintFill
            )
        })
}

// Polar chart: compass labels, rings and one marker per satellite above the horizon.
private fun DrawScope.drawSatelliteChart(
    resources: Context,
    textMeasurer: TextMeasurer,
    textPadding: Float,
    radius: Float,
    textPaddingBottom: Float,
    textStyle: TextStyle,
    bgColor: Color,
    strokeColor: Color,
    list: List<NmeaSatelliteInfo>,
    textPaintStroke: NativePaint,
    textPaintFill: NativePaint
) {
    // The geometry comes from a fixed 350dp square, not from the Canvas size. The center is half
    // of it on both x and y.
    val chartSize = PackTools.dimen2px(resources, R.dimen.dp_350)
    val pointCenter = chartSize / 2
    // Sits 5dp left of center so that a single letter, drawn from its left edge, lands roughly
    // centered.
    val rectLeft = (pointCenter - textPadding)
    val rectTop = (pointCenter - radius - textPaddingBottom)
    val rectBottom = (pointCenter + radius + textPadding)
    // Text offsets are top-left corners, so N sits a full 20dp above the ring while S needs only
    // 5dp below it. With dp values, the center is at 175, N's top is at 175-140-20=15 and S's top
    // is at 175+140+5=320.
    drawText(textMeasurer, "N", Offset(rectLeft, rectTop), textStyle)
    // W and E reuse the vertical offsets with x and y swapped. This only lines up because the
    // chart is square, with the same center on both axes.
    drawText(textMeasurer, "W", Offset(rectTop, rectLeft), textStyle)
    drawText(textMeasurer, "S", Offset(rectLeft, rectBottom), textStyle)
    drawText(textMeasurer, "E", Offset(rectBottom, rectLeft), textStyle)
    // The disc is filled before the grid lines and rings so that they draw on top of it.
    drawCircle(bgColor, center = Offset(pointCenter, pointCenter),
        radius = radius, style = Fill)
    drawLine(strokeColor, Offset(pointCenter, pointCenter - radius),
        Offset(pointCenter, pointCenter + radius), 1F)
    drawLine(strokeColor, Offset(pointCenter - radius, pointCenter),
        Offset(pointCenter + radius, pointCenter), 1F)
    // cos(PI/4) and sin(PI/4) are both about 0.7071. With radius 100, the diagonals end about
    // 70.7px from the center on each axis, so they touch the outer ring.
    val centerLeft45 =
        Offset(pointCenter - radius * cos(PI / 4).toFloat(), pointCenter - radius * sin(PI / 4).toFloat())
    val offset45Right =
        Offset(pointCenter + radius * cos(PI / 4).toFloat(), pointCenter + radius * sin(PI / 4).toFloat())
    drawLine(strokeColor, centerLeft45, offset45Right, 1F)
    val centerRight45 =
        Offset(pointCenter + radius * cos(PI / 4).toFloat(), pointCenter - radius * sin(PI / 4).toFloat())
    val offset45Left =
        Offset(pointCenter - radius * cos(PI / 4).toFloat(), pointCenter + radius * sin(PI / 4).toFloat())
    drawLine(strokeColor, centerRight45, offset45Left, 1F)
    // The three rings split the radius into equal thirds. A radius of 420 gives rings at 140, 280
    // and 420.
    drawCircle(
        strokeColor, center = Offset(pointCenter, pointCenter),
        radius = radius / 3, style = Stroke(width = 2F)
    )
    drawCircle(
        strokeColor, center = Offset(pointCenter, pointCenter),
        radius = radius * 2 / 3, style = Stroke(width = 2F)
    )
    drawCircle(
        strokeColor, center = Offset(pointCenter, pointCenter),
        radius = radius, style = Stroke(width = 2F)
    )
    val bitmapRes = BitmapFactory.decodeResource(
        resources.resources,
        R.mipmap.satellite_polygon
    )
    val image = bitmapRes.asImageBitmap()
    drawImage(
        image = image, Offset(
            rectLeft + PackTools.dimen2px(resources, R.dimen.dp_2),
            pointCenter - radius - PackTools.dimen2px(resources, R.dimen.dp_5)
        )
    )
    list.forEach { satellite ->
        if (satellite.elevation >= 0.0) {
            val offset = getOffset(
                resources,
                satellite,
                pointCenter,
                radius
            )
            // A 20px point with a round cap draws a 20px disc, which the radius-10 circle below
            // outlines exactly. Alpha follows SNR, so an SNR of 45 gives 0.45. An SNR of 0 leaves
            // only the outline visible.
            drawPoints(
                listOf(offset), PointMode.Points,
                Color(resources.getColor(getGnssSystemColorId(satellite))),
                20F, StrokeCap.Round, alpha = satellite.snr / 100F
            )
            drawCircle(
                Color(resources.getColor(getGnssSystemColorId(satellite))),
                radius = 10F,
                offset, style = Stroke(width = 1F)
            )
            // The outlined label is drawn first and the fill second, so the fill covers the inner
            // half of the stroke. Both paints share size, alignment and typeface so that the
            // glyphs coincide.
            drawContext.canvas.nativeCanvas.drawText(
                satellite.id.toString(),
                offset.x + PackTools.dimen2px(resources, R.dimen.dp_5),
                offset.y - PackTools.dimen2px(resources, R.dimen.dp_10),
                textPaintStroke
            )
            drawContext.canvas.nativeCanvas.drawText(
                satellite.id.toString(),
                offset.x + PackTools.dimen2px(resources, R.dimen.dp_5),
                offset.y - PackTools.dimen2px(resources, R.dimen.dp_10),
                textPaintFill
            )
        }
    }
}
