package com.esri.earth.tour.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

// A row with two pressable halves that reacts to presses and reports taps through two callbacks.
@Composable
fun TourItemEditerEntranceContainer(
    modifier: Modifier = Modifier,
    onCaptio: () -> Unit,
    onView: () -> Unit,
) {

    // Each half has its own interaction source, so pressing one never highlights the other.
    // remember keeps the sources across recompositions so press tracking isn't reset.
    val captionInteractionSource = remember { MutableInteractionSource() }
    val viewInteractionSource = remember { MutableInteractionSource() }

    // These states change on press and release, which recomposes the row and swaps the background
    // colours below.
    val captionPressedState = captionInteractionSource.collectIsPressedAsState()
    val viewPressedState = viewInteractionSource.collectIsPressedAsState()

    // Unpressed halves use the same colour as the row, so only the pressed half stands out.
    val captionBg = if (captionPressedState.value) R.color.download_page_pressed else R.color.main_background
    val viewBg = if (viewPressedState.value) R.color.download_page_pressed else R.color.main_background

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_97))
            .background(colorResource(R.color.main_background)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Both halves use weight 0.5, so they split the width left after the fixed-width divider
        // equally. The background comes before clickable, so the ripple draws over the pressed
        // colour.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(captionBg))
                .weight(0.5f)
                .clickable(
                    interactionSource = captionInteractionSource,
                    indication = ripple(),
                    onClick = { onCaptio() }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.text),
                color = colorResource(R.color.content),
                fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold,
                modifier = Modifier.align(Alignment.Center)
            )
        }

        // A 1 by 14 divider, centred vertically by the row, sits between the two tappable halves
        // and belongs to neither.
        Spacer(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_1))
                .height(dimensionResource(R.dimen.dp_14))
                .background(colorResource(R.color.common_gray_42))
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(0.5f)
                .background(colorResource(viewBg))
                .clickable(
                    interactionSource = viewInteractionSource,
                    indication = ripple(),
                    onClick = { onView() }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.view),
                color = colorResource(R.color.content),
                fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}
