/*
 * Draws a track thumbnail's path on a Compose canvas: each call reads the current path from the
 * shared TrackThumbProps state and strokes it in the track_route resource color.
 */
package com.esri.earth.tracks

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

import com.esri.earth.viewmodel.TrackThumbProps
import com.esri.resources.R

class DrawTrackPath(private val trackThumbProps: MutableState<TrackThumbProps>,
                    private val context: Context) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // The stroke is 4 px wide with round caps and joins, and cornerPathEffect rounds each
        // corner with a 35 px radius, so sharp turns in the track look smooth.
        canvas.drawPath(
            path = trackThumbProps.value.path,
            color = Color(context.getColor(R.color.track_route)),
            style = Stroke(
                width = 4f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
                pathEffect = PathEffect.cornerPathEffect(35f),
            ),
        )
    }

}
