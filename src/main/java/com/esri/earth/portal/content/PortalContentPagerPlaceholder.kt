/*
 * Draws a 30 dp strip with rounded top corners and a centred handle image, shown inside an
 * animated visibility scope. Dragging the strip sends pointer events to
 * PortalContentPagerDragHandler, and tapping it runs PortalContentPagerDragEnd. Both handlers get
 * the same offset state, main view model, activity and scroller stage reference that this class
 * receives.
 */
package com.esri.earth.portal.content

import android.app.Activity
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.resources.R

import kotlin.jvm.internal.Ref

/**
 * scrollerStage is passed on as the Ref holder itself, so the handlers read whatever MutableState
 * the holder points at when they run, not the one it held when this object was built.
 */
class PortalContentPagerPlaceholder(
  private val offsetY: MutableState<Float>,
  private val mainViewModel: MainViewModel,
  private val context: Activity,
  private val scrollerStage: Ref.ObjectRef<MutableState<ScrollerStage>>
) {

  @Composable
  fun AnimatedVisibilityScope.Content() {
    // Each composition resets the shared vertical offset to zero, so an offset left from an
    // earlier drag does not carry over when the strip is shown again.
    offsetY.value = 0F
    // Background and clip use the same 8 dp top-corner shape, so the fill and the clipped drawing
    // line up. pointerInput is keyed on Unit, so the drag handler block starts once for this node
    // and is not restarted by recomposition.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(height = dimensionResource(id = R.dimen.dp_30))
        .background(
          color = colorResource(R.color.main_background),
          shape = RoundedCornerShape(
            topStart = dimensionResource(id = R.dimen.dp_8),
            topEnd = dimensionResource(id = R.dimen.dp_8)
          )
        )
        .clip(
          shape = RoundedCornerShape(
            topStart = dimensionResource(id = R.dimen.dp_8),
            topEnd = dimensionResource(id = R.dimen.dp_8)
          )
        )
        .pointerInput(
          key1 = Unit,
          block = PortalContentPagerDragHandler(
            offsetY = offsetY,
            mainViewModel = mainViewModel,
            context = context,
            scrollerStage = scrollerStage
          )
        )
        .clickable(
          onClick = PortalContentPagerDragEnd(
            scrollerStage = scrollerStage,
            mainViewModel = mainViewModel,
            context = context
          )
        ),
      contentAlignment = Alignment.Center) {
      // contentDescription is null, so accessibility services treat the handle image as
      // decorative.
      Image(
        painter = painterResource(id = R.drawable.ic_linenull),
        contentDescription = null,
        contentScale = ContentScale.Fit
      )
    }
  }
}
