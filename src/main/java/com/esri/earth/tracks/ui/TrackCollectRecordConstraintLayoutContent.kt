/*
 * Builds the track recording screen inside a ConstraintLayout scope supplied by the caller. It
 * lays out a map placeholder that appears only sometimes, a background image, a distance, time and
 * speed data row, an accuracy bar, a pause-or-play button and a long-press finish view. Each call
 * to invoke first writes the shared contentTracker and compositionSource states and resets the
 * scope. It then creates the references again in a fixed order and attaches each child to one
 * through a remembered constraint block. The displayed values are read from TrackCollectViewModel
 * states, so recomposition follows their changes, and a SideEffect built from scope, start, end
 * and channel runs after each composition.
 */
package com.esri.earth.tracks.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.androidview.LongPressFinishView
import com.esri.earth.components.ImageButton
import com.esri.earth.tracks.viewmodel.TrackCollectViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import kotlinx.coroutines.channels.Channel

/**
 * Holds everything the composable needs as constructor properties, so invoke takes no parameters
 * and reads all its state from these fields.
 */
class TrackCollectRecordConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Float>,
    private val end: MutableState<Float>,
    private val viewModel: TrackCollectViewModel,
    private val longPressFinishView: LongPressFinishView,
    private val context: Context) {
  /**
   * Composes the layout's children; it must run inside a composition, and the
   * reset-then-createRefs order below must stay first so references line up with the same children
   * on every recomposition.
   */
  @Composable
  operator fun invoke() {
    // Assigning the tracker on every composition records a state write that any reader of
    // contentTracker can observe; the Unit value itself carries no data.
    contentTracker.value = Unit
    // Only an Unknown source is replaced, so a source already set by other code survives repeated
    // compositions.
    if (compositionSource.value === CompositionSource.Unknown) {
      compositionSource.value = CompositionSource.Content
    }
    // Clears references and constraints from the previous pass before createRefs runs; without it,
    // each recomposition would add to what the scope already holds instead of starting from the
    // same state.
    scope.reset()
    val constraintLayoutScope = scope
    with(constraintLayoutScope) {
      // The sixth reference is created but not constrained to any child
      val (mapRef, dataBackgroundRef, dataRef, accuracyRef, playRef, unusedRef, finishRef) = createRefs()
      // Dimension values are resolved each composition and also serve as remember keys, so a
      // constraint block is rebuilt only when its dimension changes, for example after a
      // configuration change.
      val dp8 = dimensionResource(
          R.dimen.dp_8
      )
      val dp44 = dimensionResource(
          R.dimen.dp_44
      )
      val dp64 = dimensionResource(
          R.dimen.dp_64
      )
      val dp90 = dimensionResource(
          R.dimen.dp_90
      )
      val dp110 = dimensionResource(
          R.dimen.dp_110
      )

      // The placeholder box and its map image are composed only while isShowMap is false; when it
      // is true, mapRef is created but nothing is attached to it.
      if (!viewModel.isShowMap.value) {
        // A keyless remember builds this constraint block once per position in the composition.
        Box(Modifier.constrainAs(mapRef, remember { trackCollectRecordConstrain1() }).background(colorResource(
            R.color.title_background
        ))) {
          Image(
              painterResource(R.drawable.ic_map),
              contentDescription = null,
              modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen.dp_320)).align(Alignment.BottomCenter),
              contentScale = ContentScale.FillBounds
          )
        }
      }
      Image(
          painterResource(R.mipmap.gps_data_bg),
          contentDescription = null,
          modifier = Modifier.height(dimensionResource(R.dimen.dp_103)).constrainAs(dataBackgroundRef, remember(dp8) { trackCollectRecordConstrain2(dp8) }),
          contentScale = ContentScale.FillBounds
      )
      // Three children with weight 1.0 each share the row width equally, so each one gets a third
      // of it.
      Row(
          modifier = Modifier.height(dimensionResource(R.dimen.dp_103)).constrainAs(dataRef, remember(dp8) { trackCollectRecordConstrain3(dp8) }),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top
      ) {
        DataItem(
            modifier = Modifier.weight(1.0F).fillMaxHeight(),
            resourceId = R.drawable.ic_distance_icon_black,
            title = stringResource(R.string.track_distance),
            value = viewModel.collectDistance
        )
        Column(modifier = Modifier.weight(1.0F).fillMaxHeight(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
          Image(
              painterResource(R.drawable.ic_time_icon),
              contentDescription = null,
              modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_16)).width(dimensionResource(R.dimen.dp_16)).height(dimensionResource(R.dimen.dp_16)),
              contentScale = ContentScale.FillBounds
          )
          Text(
              text = stringResource(R.string.track_time),
              modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_4)).fillMaxWidth().wrapContentHeight(),
              color = colorResource(R.color.main_background),
              fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
              textAlign = TextAlign.Center,
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
              style = EarthComposeTheme.typography.avenir_demibold
          )
          // The factory creates the view once and is remembered per viewModel; the update callback
          // runs on recompositions and is rebuilt only when context or viewModel changes.
          AndroidView(
              factory = remember(viewModel) {
                trackCollectRecordFactory(
                    viewModel
                )
              },
              modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_8)).fillMaxWidth().wrapContentHeight(),
              update = remember(context, viewModel) {
                trackCollectRecordUpdate(
                    context, viewModel
                )
              }
          )
        }
        DataItem(
            modifier = Modifier.weight(1.0F).fillMaxHeight(),
            resourceId = R.drawable.ic_speed_icon,
            title = stringResource(R.string.track_speed),
            value = viewModel.collectSpeed
        )
      }
      // Background and text colour both switch on accuracyEnabled, so a single state flip restyles
      // the whole bar.
      Row(
          modifier = Modifier.height(dimensionResource(R.dimen.dp_35)).constrainAs(accuracyRef, remember { trackCollectRecordConstrain4() }).background(
              color = colorResource(if (viewModel.accuracyEnabled.value) R.color.white_color_25 else R.color.error_background_25)
          ),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically
      ) {
        // The accuracy value is shown through toString, with no unit or formatting added here.
        Text(
            text = viewModel.collectAccuracy.value.toString(),
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            color = colorResource(if (viewModel.accuracyEnabled.value) R.color.title_background else R.color.accuracy_error),
            fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_demibold
        )
      }
      // Both branches attach to playRef, and only one branch is composed at a time, so the
      // reference is never shared. The pause variant is 38 wide and the play variant 30, and each
      // branch uses its own click handler and constraint builder.
      if (viewModel.isPause.value) {
        ImageButton(
            selectedResourceId = R.mipmap.pause_icon_s,
            unselectedResourceId = R.mipmap.video_pause_icon,
            checked = null,
            onClick = remember(viewModel) { trackCollectRecordPauseClick(viewModel) },
            modifier = Modifier.width(dimensionResource(R.dimen.dp_38)).height(dimensionResource(R.dimen.dp_40)).constrainAs(playRef, remember(dp110, dp64) { trackCollectRecordPauseConstrain(dp110, dp64) })
        )
      } else {
        ImageButton(
            selectedResourceId = R.mipmap.player_icon_s,
            unselectedResourceId = R.mipmap.video_player_icon,
            checked = null,
            onClick = remember(viewModel) { trackCollectRecordPlayClick(viewModel) },
            modifier = Modifier.width(dimensionResource(R.dimen.dp_30)).height(dimensionResource(R.dimen.dp_40)).constrainAs(playRef, remember(dp110, dp64) { trackCollectRecordPlayConstrain(dp110, dp64) })
        )
      }
      // The factory is keyed on the injected longPressFinishView, so that same view instance is
      // placed in the layout rather than a new one. The view is sized 80 by 80 and anchored
      // through finishRef.
      AndroidView(
          factory = remember(longPressFinishView) {
            trackCollectRecordViewFactory(
                longPressFinishView
            )
          },
          modifier = Modifier.width(dimensionResource(R.dimen.dp_80)).height(dimensionResource(R.dimen.dp_80)).constrainAs(finishRef, remember(dp90, dp44) { trackCollectRecordCornerConstrain(dp90, dp44) }),
          update = remember(context, viewModel) {
            trackCollectRecordLongPressUpdate(
                context, viewModel
            )
          }
      )
    }
    // SideEffect runs after every successful composition. The effect object is rebuilt only when
    // scope or channel changes; start and end are not keys, but as constructor properties they
    // cannot change within one instance.
    SideEffect(remember(scope, channel) { trackCollectRecordSideEffect(scope, start, end, channel) })
  }
}
