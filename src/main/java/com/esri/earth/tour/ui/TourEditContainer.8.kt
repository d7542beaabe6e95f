package com.esri.earth.tour.ui

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

@Composable
fun BreathSizeImageAnimation(modifier: Modifier = Modifier, @DrawableRes id: Int) {
    val infiniteTransition = rememberInfiniteTransition()

    // Size swings between 40 and 60 dp, 1000 ms each way, so one breath takes 2 s.
    val size by infiniteTransition.animateFloat(
        initialValue = 40f,
        targetValue = 60f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        )
    )
    val painter = painterResource(id)
    // FillBounds stretches the drawable to the square size, ignoring its aspect ratio.
    Image(painter = painter, contentDescription = null, modifier.size(size.dp), contentScale = ContentScale.FillBounds)
}

@Composable
fun VideoCountDownView(timeInSec: Int, onDone: () -> Unit) {
    // Remembered without a key, so a later timeInSec changes only the duration, not the starting
    // value.
    var count = remember {
        mutableStateOf(timeInSec)
    }
    // Milliseconds give the integer animation a smooth linear run; the text divides by 1000 for
    // whole seconds.
    val target: Int = count.value * 1000
    val countDown = tween<Int>(durationMillis = timeInSec * 1000, easing = LinearEasing)
    // onDone runs when the value settles at zero.
    val animatedCountDown = animateIntAsState(targetValue = target, animationSpec = countDown, finishedListener = {
        onDone.invoke()
    })
    // Dropping the target to zero starts the countdown animation.
    DisposableEffect(Unit) {
        count.value = 0
        onDispose {  }
    }
    Box(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(id = R.color.title_background_80)),
        contentAlignment = Alignment.Center){
        // Integer division truncates, so with timeInSec 3 the text shows 3 only at the start,
        // shows 2 from 2999 ms, and shows 0 for the final second.
        Text(
            text = (animatedCountDown.value / 1000).toString(),
            color = colorResource(id = R.color.white_color),
            fontSize = dpToSp(dimensionResource(id = R.dimen.dp_68)),
            style = EarthComposeTheme.typography.avenir_demibold
        )
    }
}
