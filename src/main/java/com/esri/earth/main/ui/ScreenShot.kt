/*
 * Shows the latest screenshot as a white-framed picture on a card shrunk to 80 percent over a
 * black backdrop, but only while the home view model marks it visible and holds a bitmap. The
 * composable looks up the running MainActivity, builds a HomePageViewModel for it through
 * BaseViewModel's factory, and hands it a lambda for the activity's result registry.
 */
package com.esri.earth.main.ui

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import com.esri.earth.main.MainActivity
import com.esri.earth.main.viewmodel.HomePageViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.AppManager

/**
 * Function to create a card that displays the screenshot.
 */
@Composable
fun Screenshot() {
    val context = AppManager.appManager.getActivity(MainActivity::class.java)
    val homePageViewModel: HomePageViewModel = (context?.let {
        BaseViewModel.createViewModelWithParameter(
            it, HomePageViewModel(it) {
                context.activityResultRegistry
            }
        )
    }) as HomePageViewModel
    // Registers the view model so it receives the activity's lifecycle events.
    context?.lifecycle?.addObserver(homePageViewModel)
    val scale by animateFloatAsState(
        targetValue = 0.8f,
        animationSpec = tween(500, easing = LinearOutSlowInEasing)
    )
    // Elevation grows as the card shrinks; at the target scale of 0.8 it is one fifth of dp_4.
    val animatedElevation by animateDpAsState(dimensionResource(R.dimen.dp_4) * (1 - scale))

    // A null visibility flag counts as hidden, and without a bitmap nothing is drawn.
    if (homePageViewModel.screenshotVisible.value == true && homePageViewModel.screenshotBitmap.value != null) {
        val elevation = CardDefaults.cardElevation(
            defaultElevation = animatedElevation
        )
        // The black background comes before scale in the chain, so it keeps full size and shows
        // around the scaled card.
        Card(
            modifier = Modifier
                .fillMaxSize()
                .background(EarthComposeTheme.colors.black)
                .scale(scale),
            elevation = elevation,
        ) {
            // The dp_7 padding leaves a white border around the image.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(EarthComposeTheme.colors.white)
                    .padding(dimensionResource(R.dimen.dp_7)),
                contentAlignment = Alignment.TopStart,
            ) {
                // FillBounds stretches the bitmap to the box and ignores its aspect ratio.
                Image(
                    bitmap = homePageViewModel.screenshotBitmap.value!!,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}
