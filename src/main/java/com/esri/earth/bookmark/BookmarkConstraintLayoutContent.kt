/*
 * Builds the bookmark screen as ConstraintLayout content and records the resulting constraint set
 * after each composition. Each invocation resets the shared scope, creates fresh references and
 * composes one of two layouts, chosen by the view model's playing flag. While playing it shows a
 * back button, the slide title and a logo; otherwise it shows a close button, a tour icon and a
 * horizontal slide list. After composition is applied, a side effect clones the scope's container
 * and either seeds the start and end states or sends the clone through the channel.
 */
package com.esri.earth.bookmark

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.components.ReturnBackButton
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import kotlinx.coroutines.channels.Channel

/**
 * Every constructor argument is shared state that the caller creates; this object writes to the
 * tracker, the composition source, start, end and the channel but creates none of them.
 */
class BookmarkConstraintLayoutContent(
  private val contentTracker: MutableState<Unit>,
  private val compositionSource: Ref<CompositionSource>,
  private val scope: ConstraintLayoutScope,
  private val channel: Channel<RawConstraintSet>,
  private val start: MutableState<RawConstraintSet?>,
  private val end: MutableState<RawConstraintSet?>,
  private val viewModel: BookmarkViewModel,
  private val context: Context
) : (@Composable () -> Unit) {
  @Composable
  override fun invoke() {

    //region Content
    contentTracker.value = Unit
    // Only an Unknown source is promoted to Content, so a source that already holds another value
    // is left alone.
    if (compositionSource.value == CompositionSource.Unknown) {
      compositionSource.value = CompositionSource.Content
    }
    // Resetting before createRefs lets each recomposition declare its references and constraints
    // afresh instead of adding to the previous pass.
    scope.reset()
    // Six references are created on every pass, but each branch below constrains only three of
    // them.
    val (
        backRef,
        closeRef,
        iconTourRef,
        slideListRef,
        titleRef,
        logoRef,
        ) = scope.createRefs()

    val margin_8 = dimensionResource(R.dimen.dp_8)
    val margin_16 = dimensionResource(R.dimen.dp_16)
    val margin_24 = dimensionResource(R.dimen.dp_24)
    val margin_30 = dimensionResource(R.dimen.dp_30)

    if (viewModel.isPlaying.value) {

      ReturnBackButton(
        modifier = with(scope) {
          Modifier.constrainAs(
            ref = backRef,
            constrainBlock = {
              start.linkTo(parent.start)
              top.linkTo(parent.top)
            }
          )
        },
        onBackClick = ReturnBackClick(viewModel)
      )

      // Indexing slideList with currentIndex requires the index to lie in 0 until slideList.size,
      // or composing the title throws; the shadow sits straight below the text, offset by dp_1 in
      // pixels with a dp_4 blur.
      Text(
        text = viewModel.slideList[viewModel.currentIndex.value].title,
        modifier = with(scope) {
          Modifier.constrainAs(
            ref = titleRef,
            constrainBlock = TitleConstraint(margin = margin_24),
          )
        },
        color = EarthComposeTheme.colors.white,
        fontSize = margin_16.dpToSp(),
        style = EarthComposeTheme.typography
          .avenir_regular
          .copy(
            shadow =
              Shadow(
                color = colorResource(id = R.color.black_color),
                offset =
                  Offset(
                    x = 0f,
                    y = PackTools.dimen2px(context = context, dimenId = R.dimen.dp_1)
                  ),
                blurRadius = PackTools.dimen2px(context = context, dimenId = R.dimen.dp_4)
              )
          )
      )

      Image(
        painter = painterResource(id = R.mipmap.esri_logo_info),
        contentDescription = null,
        contentScale = ContentScale.Fit,
        modifier = with(scope) {
          Modifier
            .width(dimensionResource(R.dimen.dp_47))
            .height(dimensionResource(R.dimen.dp_23))
            .constrainAs(
              ref = logoRef,
              constrainBlock = LogoConstraint(start = margin_8, bottom = margin_30)
            )
        }
      )

    } else {
      Image(
        painter = painterResource(id = R.drawable.ic_bookmark_close),
        contentDescription = null,
        contentScale = ContentScale.FillBounds,
        modifier = with(scope) {
          Modifier
            .constrainAs(
              ref = closeRef,
              constrainBlock = CloseConstraint(top = margin_8, end = margin_16)
            ).clickableNoRippleLimit(clickEvent = CloseClick(viewModel))
        }
      )

      Image(
        painter = painterResource(id = R.drawable.ic_player_icon_tour),
        contentDescription = null,
        contentScale = ContentScale.FillBounds,
        modifier = with(scope) {
          // The tour icon is placed relative to slideListRef, which is constrained only in this
          // same branch.
          Modifier
            .constrainAs(
              ref = iconTourRef,
              constrainBlock = TourConstraint(end = margin_16, below = slideListRef)
            )
            .clickableNoRippleLimit(clickEvent = TourClick(viewModel))
        }
      )

      // viewModel.state is force-unwrapped, so it must be non-null whenever the playing flag is
      // false, or composition throws.
      LazyRow(
        modifier = with(scope) {
          Modifier
            .constrainAs(
              ref = slideListRef,
              constrainBlock = ListConstraint
            )
            .background(colorResource(id = R.color.content_background_80))
            .padding(top = margin_16, bottom = margin_16)
        },
        state = viewModel.state!!
      ) {
        // There is one item per slide, and the index serves both as its position and as the
        // argument to selectItem on click.
        items(viewModel.slideList.size) { index ->
          BookmarkItem(
            viewModel = viewModel,
            position = index,
            click = { viewModel.selectItem(index) },
          )
        }
      }
    }
    //endregion

    SideEffect {
      // Cloning snapshots the container, so later resets of the scope do not change a set that has
      // already been handed out.
      val set = RawConstraintSet(scope.containerObject.clone())
      // If either state is still null, both are set to the same snapshot, so start and end begin
      // identical; every later pass goes to the channel instead.
      if (start.value == null || end.value == null) {
        start.value = set
        end.value = start.value
      } else {
        // trySend does not suspend: if the channel cannot accept the set right now, the set is
        // dropped and the result is ignored.
        channel.trySend(set)
      }
    }
  }
}
