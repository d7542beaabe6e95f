/*
 * Draws a circular, selectable checkbox on a Compose canvas: a stroked ring, a filled dot when
 * selected, and optional text centered over both. Colors and sizes come from resources. Clicks go
 * straight to onClick through a selectable modifier whose unbounded ripple matches the circle's
 * radius.
 */
package com.esri.toolkit.widget.mediapicker.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.style.TextAlign

import com.esri.resources.R
import com.esri.toolkit.utils.dpToSp

@Composable
internal fun MediaCheckbox(modifier: Modifier, text: String, enabled: Boolean, selected: Boolean, onClick: () -> Unit) {
    // The enabled flag only picks the ring color. The selectable modifier below passes enabled =
    // true, so clicks reach onClick either way.
    val cOn = colorResource(if (enabled) R.color.white_color else R.color.white_color_80)
    val cSelected = colorResource(R.color.text_light_blue)
    val cText = colorResource(R.color.white_color)
    val size = dimensionResource(R.dimen.dp_26)
    val textSize = dimensionResource(R.dimen.dp_14).dpToSp()
    val textMeasurer = rememberTextMeasurer()
    Canvas(
        modifier = modifier
            .selectable(
                selected = selected,
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false, radius = size / 2),
                enabled = true,
                role = Role.Checkbox,
                onClick = onClick
            )
            .requiredSize(size),
    ) {
        // draw the checkbox
        val canvasSize = this.size.width
        // Only the width sets the geometry, because requiredSize makes the canvas square.
        val radius = (canvasSize / 2)
        val strokeWidth = (canvasSize / 10)
        // A stroke is centered on its path, so taking off half the stroke keeps the ring's outer
        // edge at the canvas edge. At 26px, radius 13 and stroke 2.6 give a path radius of 11.7,
        // so the ring spans 10.4 to 13.
        val capSize = radius - (strokeWidth / 2)
        drawCircle(
            color = cOn,
            radius = capSize,
            style = Stroke(width = strokeWidth)
        )
        // The fill radius, 10.4 in that example, meets the ring's inner edge.
        if (selected) {
            drawCircle(
                color = cSelected,
                radius = radius - strokeWidth,
            )
        }
        // Blank text is neither measured nor drawn.
        if (text.isNotBlank()) {
            val textLayoutResult =
                textMeasurer.measure(
                    text = text,
                    style = TextStyle(
                        color = cText,
                        fontSize = textSize,
                        textAlign = TextAlign.Center
                    )
                )
            // This pixel size shadows the sp text size above. For example, text 10px wide on a
            // 26px canvas starts at x = 8.
            val textSize = textLayoutResult.size
            val textPosX = (canvasSize - textSize.width) / 2
            val textPosY = (canvasSize - textSize.height) / 2

            drawText(
                textLayoutResult = textLayoutResult,
                topLeft = Offset(textPosX, textPosY)
            )
        }
    }
}
