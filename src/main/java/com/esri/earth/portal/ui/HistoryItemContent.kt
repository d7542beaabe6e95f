/*
 * Composable content for one history row inside a ConstraintLayout. The row has a link icon at the
 * start, a close icon at the end that removes this row's url, the url text and a thin divider.
 * Each composition marks the tracker, claims the composition source if it is still unknown, clears
 * the scope and rebuilds its refs, then emits the children with class-based constraint blocks.
 * After composition, an UpdateConstraintSetAction snapshots the scope's constraints. The first
 * snapshot seeds start and end, and later snapshots are sent to the channel.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

class HistoryItemContent(
  private val contentTracker: MutableState<Any?>,
  private val compositionSource: Ref<CompositionSource>,
  private val scope: ConstraintLayoutScope,
  private val channel: Channel<RawConstraintSet>,
  private val start: MutableState<RawConstraintSet?>,
  private val end: MutableState<RawConstraintSet?>,
  private val margin16: Dp,
  private val onRemove: (String) -> Unit,
  private val url: String,
  private val margin8: Dp
) : @androidx.compose.runtime.Composable () -> Unit {
  @androidx.compose.runtime.Composable
  override fun invoke() {
    contentTracker.value = Unit
    // Only an Unknown source is overwritten, so a source already set elsewhere is kept.
    if (compositionSource.value == CompositionSource.Unknown) {
      compositionSource.value = CompositionSource.Content
    }
    // Clears the previous pass's refs and constraints so that createRefs below starts from an
    // empty scope.
    scope.reset()
    with(scope) {
      val (watch, details, settings, unitDivider) = createRefs()
      Image(
        painterResource(R.drawable.ic_link_icon),
        contentDescription = null,
        modifier = Modifier.size(dimensionResource(R.dimen.dp_19))
          .constrainAs(watch, StartToParentConstraint(margin16)),
        contentScale = ContentScale.Fit
      )
      Image(
        painterResource(R.drawable.ic_close_icon),
        contentDescription = null,
        modifier = Modifier.size(dimensionResource(R.dimen.dp_19))
          .constrainAs(settings, EndToParentConstraint(margin16))
          .clickable(onClick = RemoveAction(onRemove, url)),
        contentScale = ContentScale.Inside
      )
      Text(
        url,
        modifier = Modifier.constrainAs(details, BelowRefConstraint(watch, margin8, settings)),
        color = colorResource(com.esri.resources.R.color.login_font),
        fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        textAlign = TextAlign.Start,
        style = EarthComposeTheme.typography.avenir_regular
      )
      Spacer(
        modifier = Modifier
          .background(colorResource(R.color.content_background))
          .height(dimensionResource(R.dimen.dp_1))
          .constrainAs(unitDivider, BelowRefConstraint2(watch, margin8))
      )
    }.also {
      // The action is remembered by scope and channel only, so the start and end it captured when
      // first created stay in use even if other states are passed later. SideEffect runs it after
      // each committed composition, once the children's constraints have been recorded.
      SideEffect(remember(scope, channel) { UpdateConstraintSetAction(scope, start, end, channel) })
    }
  }
}
