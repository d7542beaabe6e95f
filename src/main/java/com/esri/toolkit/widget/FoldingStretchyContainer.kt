/*
 * Draws a folded, accordion-like backdrop behind its content that flattens out as the container
 * opens. An animated percentage sets how thick each fold band is. From that, one Matrix per fold
 * is rebuilt on every recomposition by mapping a flat band onto a narrower, alternately inset
 * quad. The measure policy writes the measured content width back into width state, which
 * recomposes and recomputes the folds. The drawBehind pass then replays each matrix to draw a
 * clipped bitmap band and a shadow band.
 */
package com.esri.toolkit.widget

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.esri.resources.R
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * colors must hold at least two entries, since colors[1] is read directly; the matrix list is
 * remembered without a key, so its size stays at the numOfFolds of the first composition.
 */
@Composable
fun FoldingStretchyContainer(
    modifier: Modifier = Modifier,
    isOpened: Boolean = false,
    itemHeight: Dp = 300.dp,
    numOfFolds: Int = 10,
    animationDuration: Int = 1500,
    colors: List<Color> = listOf(colorResource(R.color.main_background), colorResource(R.color.main_bg_50)),
    content: @Composable () -> Unit,
) {

    //Transformation matrices, one for each step for the bitmaps
    val transformationMatrices = remember { MutableList(numOfFolds) { Matrix() }.toMutableStateList() }

    // Both floats animate off this one transition, so shading and unfolding move in lockstep.
    val transitionData = updateTransition(targetState = isOpened)

    // Runs from 0 when closed to 1 when open and scales how far the folds stretch.
    val percentage by transitionData.animateFloat(
        transitionSpec = { tween(animationDuration, easing = FastOutSlowInEasing) },
        label = "FloatAnimation",
    ) { state ->
        if (state) 1.0f else 0.0f
    }

    //Shadow's alpha
    val shadowAlpha by transitionData.animateFloat(
        transitionSpec = { tween(animationDuration, easing = FastOutSlowInEasing) },
        label = "FloatAnimation",
    ) { state ->
        if (state) 1.0f else 0.5f
    }

    //Get the size of the composable
    var width by remember { mutableStateOf(1f) }
    val density = LocalDensity.current
    val height = with(density) { itemHeight.toPx() }

    //The step of each fold
    val dx1 = width / numOfFolds
    // Example: width 1000, numOfFolds 10 and percentage 0.6 give dx1 100, extraWidth 600 and dx2
    // 60.
    val extraWidth = width * percentage

    //The dx2 value is the fold's step scaled by the stretch amount
    val dx2 = extraWidth / numOfFolds
    // Continuing, dy = sqrt(10000 - 3600) / 6 = 80 / 6 ≈ 13.3; fully open, dx2 equals dx1, so dy
    // is 0 and the folds lie flat, while fully closed dy is dx1 / 6.
    val dy = sqrt(dx1 * dx1 - dx2 * dx2) / 6f //Inset of each fold

    //Local matrix for the shadow gradient
    val matrix1 = remember { mutableStateOf(Matrix()) }
    // Only the y axis is scaled, by dx1, while the gradient runs along x from 0 to 0.5 and is
    // clamped beyond that.
    matrix1.value.setScale(1f, dx1) //Scale in the paint

    //Paint for the top shadows
    val shadowPaint1 = remember { mutableStateOf(Paint()) }
    shadowPaint1.value.style = PaintingStyle.Fill
    val shader = LinearGradientShader(
        from = Offset.Zero,
        to = Offset(0.5f, 0f),
        colors = colors,
        tileMode = TileMode.Clamp,
    )
    shader.setLocalMatrix(matrix1.value)
    shadowPaint1.value.shader = shader

    //Paint for the bottom shadows
    val shadowPaint2 = remember { mutableStateOf(Paint()) }
    // Alpha follows shadowAlpha, from 0.5 closed to 1 open.
    shadowPaint2.value.color = colors[1].copy(alpha = shadowAlpha)

    //Bitmap used for the stretchable area
    val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888).asImageBitmap()
    val bitmapPaint = remember { mutableStateOf(Paint()) }
    bitmapPaint.value.color = colors[1]

    //Arrays to hold the values of the initial and final points of each fold
    val p1 = FloatArray(8)
    // Both arrays are shared by every fold; setPolyToPoly reads them when called, so each index
    // overwrites them.
    val p2 = FloatArray(8)

    // Each index's source quad is the band from dx1 * index to dx1 * (index + 1), spanning 0 to
    // height across.
    transformationMatrices.forEachIndexed { index, matrix ->
        matrix.reset()
        //Initial points
        p1[0] = 0f //x1
        p1[1] = (dx1 * index)  //y1
        p1[2] = height  //x2
        p1[3] = (dx1 * index)  //y2
        p1[4] = height  //x3
        p1[5] = (dx1 + dx1 * index) //y3
        p1[6] = 0f  //x4
        p1[7] = (dx1 + dx1 * index) //y4

        //Final points
        val isEvenNumber = index % 2 == 0
        // Even folds keep the top edge full and inset the bottom edge by dy, and odd folds do the
        // reverse, so neighbours meet at alternating angles; index 1 with the numbers above spans
        // y 60 to 120, top corners 13 and height - 13, bottom corners height and 0.
        p2[0] = if (isEvenNumber) 0f else dy //x1
        p2[1] = (dx2 * index)  //y1
        p2[2] = if (isEvenNumber) height else height - dy  //x2
        p2[3] = (dx2 * index)  //y2
        p2[4] = if (isEvenNumber) height - dy else height  //x3
        p2[5] = (dx2 + dx2 * index) //y3
        p2[6] = if (isEvenNumber) dy else 0f  //x4
        p2[7] = (dx2 + dx2 * index) //y4

        for (j in p2.indices) {
            // Destination corners snap to whole pixels, so 13.3 becomes 13.
            p2[j] = Math.round(p2[j]).toFloat()
        }

        //Calculates the dots of the matrix according to the polygon
        matrix.setPolyToPoly(p1, 0, p2, 0, 4)
    }

    val measurePolicy = remember {
        // Only the first child is measured and placed at the origin, so content must emit at least
        // one layout node; storing its width recomposes and rebuilds the matrices for the real
        // width.
        MeasurePolicy { measurables, constraints ->
            val placeable = measurables[0].measure(constraints)
            width = placeable.width.toFloat()
            layout(placeable.width, placeable.height) {
                placeable.place(0, 0)
            }
        }
    }

    Layout(
        content = content,
        modifier = modifier
            .fillMaxSize()
            .drawBehind {
                // Nearly closed states draw nothing.
                if (percentage <= 0.02f) {
                    return@drawBehind
                }

                val canvas = drawContext.canvas
                transformationMatrices.forEachIndexed { index, matrix ->
                    canvas.save()
                    // The matrix is applied before clipping, so the clip band is given in source
                    // space and lands on the mapped quad.
                    canvas.nativeCanvas.concat(matrix)
                    canvas.nativeCanvas.clipRect(0f, dx1 * index, width, dx1 * index + dx1)
                    canvas.drawImageRect(bitmap, dstSize = IntSize(width = this.size.width.roundToInt(), height = this.size.height.roundToInt()), paint = bitmapPaint.value)
                    // Shifting to the band top lets the shadow rectangle span 0 to dx1.
                    canvas.nativeCanvas.translate(0f, dx1 * index)
                    // Even folds use the gradient paint and odd folds the flat colour with
                    // animated alpha; restore then drops matrix, clip and translation before the
                    // next fold.
                    canvas.drawRect(left = 0f, top = 0f, right = this.size.width.roundToInt().toFloat(), bottom = dx1, if (index % 2 == 0) shadowPaint1.value else shadowPaint2.value)
                    canvas.restore()
                }
            },
        measurePolicy = measurePolicy,
    )
}
