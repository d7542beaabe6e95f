/*
 * Defines a composable icon slot that draws the play drawable. The caller passes the tint colour
 * to each invocation.
 */
package com.esri.earth.tour.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.esri.resources.R

/**
 * The BoxScope receiver means callers invoke this from Box content. wrapContentSize keeps the icon
 * at the painter's own size.
 */
internal val lambda1: @Composable BoxScope.(Color) -> Unit =
    { tint: Color ->
        Icon(
            painter = painterResource(R.drawable.tour_items_eidt_play_icon),
            contentDescription = null,
            modifier = Modifier.wrapContentSize(),
            tint = tint
        )
    }
