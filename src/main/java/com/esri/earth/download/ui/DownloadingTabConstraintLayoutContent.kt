/*
 * Builds the downloading tab's content inside a Compose ConstraintLayout, as a composable lambda
 * object. Its invoke draws either an empty-state icon and text, or a header row, a list of
 * downloading items and, in selection mode, a delete menu. Each composition first marks the
 * tracker state and clears the constraint scope before creating references and placing children.
 * It then registers a side effect built from the scope, the two Boolean states and the channel.
 * Layout and constraints follow view model state (item list, selection-mode flag, select-all
 * flag), and taps write back into that same state, so the next composition changes the layout.
 */
package com.esri.earth.download.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.lifecycle.viewModelScope

import com.esri.earth.components.ImageButton
import com.esri.earth.download.DownloadViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Used as the content lambda of a ConstraintLayout. The scope, tracker, composition source,
 * channel and Boolean states are passed in from outside, and the margin values are the gaps used
 * in the constraints. Inside each constrainAs block, start and end refer to the constrain scope's
 * anchors, not to the start and end state fields, because the inner lambda receiver takes
 * precedence over this class's properties.
 */
class DownloadingTabConstraintLayoutContent internal constructor(
  private val contentTracker: MutableState<Unit>,
  private val compositionSource: Ref<CompositionSource>,
  private val scope: ConstraintLayoutScope,
  private val channel: Channel<Unit>,
  private val start: MutableState<Boolean>,
  private val end: MutableState<Boolean>,
  private val viewModel: DownloadViewModel,
  private val margin156: Float,
  private val margin16: Float,
  private val margin0: Float,
  private val margin72: Float
) : @Composable () -> Unit {

  /**
   * Recomposes whenever the view model states it reads change, and rebuilds every reference and
   * constraint on each pass.
   */
  @Suppress("ComposableLambdaParameterPosition")
  @Composable
  override fun invoke() {
    // Tell the ConstraintLayout that its content has been (re)composed.
    contentTracker.value = Unit
    // Only an Unknown source is overwritten, so any other source value already set is kept.
    if (compositionSource.value == CompositionSource.Unknown) {
      compositionSource.value = CompositionSource.Content
    }
    scope.apply {
      // Clears the references and helpers left from the previous composition, so createRefs below
      // starts from a fresh set each time.
      reset()
      // Seven references are always created, but each branch constrains only some of them. The
      // list's constraints must therefore name only references that the same branch also places.
      val (refEmptyIcon, refEmptyText, refListCount, refTrash, refSelect, refList, refDelete) = createRefs()
      val size = viewModel.downloadingItemList.size;
      // An empty list shows only the centred icon and text, and nothing below that point in this
      // branch is drawn.
      if (size == 0) {
        Image(
          painter = painterResource(R.drawable.ic_downloadempty_icon),
          contentDescription = null,
          modifier = Modifier
            .width(dimensionResource(R.dimen.dp_78))
            .height(dimensionResource(R.dimen.dp_55))
            .constrainAs(refEmptyIcon) {
              start.linkTo(parent.start)
              end.linkTo(parent.end)
              top.linkTo(parent.top, margin156)
            },
          contentScale = ContentScale.FillBounds)
        Text(
          text = stringResource(R.string.no_downloading),
          color = colorResource(R.color.no_select_font),
          fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
          lineHeight = TextUnit(dimensionResource(R.dimen.dp_21).value, TextUnitType.Sp),
          style = EarthComposeTheme.typography.avenir_medium,
          textAlign = TextAlign.Center,
          modifier = Modifier
            .width(dimensionResource(R.dimen.dp_280))
            .wrapContentHeight()
            .constrainAs(refEmptyText) {
              start.linkTo(parent.start)
              end.linkTo(parent.end)
              // The text hangs below the icon, so the pair moves together when the icon's top
              // margin changes.
              top.linkTo(refEmptyIcon.bottom, margin16)
            }
        )
      } else {
        Row(
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.CenterVertically,
          modifier = Modifier
            .wrapContentWidth()
            .height(dimensionResource(R.dimen.dp_19))
            .constrainAs(refListCount) {
              start.linkTo(parent.start, margin16)
              top.linkTo(parent.top, margin16)
            }) {
          // The string receives two arguments: the task count held by the view model and the
          // number of items in the list.
          Text(text = stringResource(R.string.downloading_count,
                                     viewModel.downloadingTaskCounts.value,
                                     viewModel.downloadingItemList.size),
               color = colorResource(R.color.no_select_font),
               fontSize = TextUnit(dimensionResource(R.dimen.dp_12).value, TextUnitType.Sp),
               style = EarthComposeTheme.typography.avenir_regular,
               textAlign = TextAlign.Center,
               maxLines = 1,
               modifier = Modifier.wrapContentSize()
          )
        }
        // Outside selection mode a trash button is shown, and inside it a select-all row, both
        // pinned to the same top-right position.
        if (!viewModel.isDownloadingSelectedState.value) {
          ImageButton(iconId = R.drawable.ic_trash_icon,
                      nIconId = R.drawable.ic_trash_icon_n,
                      stateDes = null,
                      width = R.dimen.dp_19,
                      height = R.dimen.dp_19,
                      clickListener = fun() {
                        // Switching this flag on recomposes the content into selection mode:
                        // select-all row, checkboxes and delete menu.
                        viewModel.isDownloadingSelectedState.value = true
                      },
                      modifier = Modifier.constrainAs(refTrash) {
                        end.linkTo(parent.end, margin16)
                        top.linkTo(parent.top, margin16)
                      }
          )
        } else {
          Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
              .height(dimensionResource(R.dimen.dp_19))
              .constrainAs(refSelect) {
                end.linkTo(parent.end, margin16)
                top.linkTo(parent.top, margin16)
              }
              .clickable(onClick = {
                viewModel.downloadingSelectAll.value = !viewModel.downloadingSelectAll.value
                for (itemValue in viewModel.downloadingItemList) {
                  itemValue.checked = viewModel.downloadingSelectAll.value
                }
              })
          ) {
            Text(text = stringResource(R.string.select_all),
                 color = colorResource(R.color.no_select_font),
                 fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
                 style = EarthComposeTheme.typography.avenir_regular,
                 modifier = Modifier.padding(end = dimensionResource(R.dimen.dp_16)))
            Image(
              painter = painterResource(if (viewModel.downloadingSelectAll.value) R.drawable.ic_selected_icon else R.drawable.ic_select_icon),
              contentDescription = null,
              modifier = Modifier
                .width(dimensionResource(R.dimen.dp_16))
                .height(dimensionResource(R.dimen.dp_16)),
              contentScale = ContentScale.FillBounds)
          }
        }
        LazyColumn(modifier = Modifier.constrainAs(refList) {
          // In selection mode the list sits between the select-all row and the delete menu.
          // Otherwise it sits between the trash button and the parent bottom, with a 72 margin
          // left free.
          if (viewModel.isDownloadingSelectedState.value) {
            top.linkTo(refSelect.bottom, margin16)
            bottom.linkTo(refDelete.top, margin0)
          } else {
            top.linkTo(refTrash.bottom, margin16)
            bottom.linkTo(parent.bottom, margin72)
          }
          start.linkTo(parent.start)
          end.linkTo(parent.end)
        }) {
          // A date header is shown before an item only when its date differs from the previous
          // item's, so items are expected grouped by date. An item without a date gets no header.
          // Keys by item.id so item state follows the item when the list changes. LazyColumn
          // rejects duplicate keys, so ids must be unique.
          itemsIndexed(viewModel.downloadingItemList,
                       key = { _, item -> item.id }) { index, item ->
            val itemDate = item.date
            // At index 0 the previous date is null, so the first item gets a header whenever it
            // has a date. For dates A, A, B, headers appear before index 0 and index 2 only.
            val previousDateIteratorServer =
              if (index > 0) viewModel.downloadingItemList.getOrNull(index - 1)?.date else null
            if (itemDate != null && previousDateIteratorServer != itemDate) {
              Text(text = itemDate,
                   color = colorResource(R.color.no_select_font),
                   fontSize = TextUnit(dimensionResource(R.dimen.dp_12).value, TextUnitType.Sp),
                   lineHeight = TextUnit(dimensionResource(R.dimen.dp_12).value, TextUnitType.Sp),
                   style = EarthComposeTheme.typography.avenir_medium,
                   modifier = Modifier
                     .fillMaxWidth()
                     .padding(start = dimensionResource(R.dimen.dp_12),
                              top = dimensionResource(R.dimen.dp_16)))
            }
            // Selection mode wraps each card in a tappable row with a check image. Outside it the
            // card is shown alone and is not tappable here.
            if (viewModel.isDownloadingSelectedState.value) {
              Row(verticalAlignment = Alignment.CenterVertically,
                  horizontalArrangement = Arrangement.End,
                  modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen.dp_12),
                             top = dimensionResource(R.dimen.dp_12),
                             bottom = dimensionResource(R.dimen.dp_12))
                    .clickable(onClick = {
                      item.checked = !item.checked
                      viewModel.downloadingSelectAll.value = viewModel.downloadingItemList.all { it.checked }
                    })
              ) {
                ListCard(downloadingTaskItem = item)
                Image(
                  painter = painterResource(
                    if (item.checked) R.drawable.ic_selected_icon
                    else R.drawable.ic_select_icon
                  ),
                  contentDescription = null,
                  modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_16))
                    .width(dimensionResource(R.dimen.dp_16)),
                  contentScale = ContentScale.FillBounds,
                )
              }

            } else {
              ListCard(downloadingTaskItem = item)
            }
          }
        }
        // The delete menu exists only in selection mode, which matches the list's bottom link to
        // refDelete in that mode.
        if (viewModel.isDownloadingSelectedState.value) {
          DeleteMenu(modifier = Modifier.constrainAs(refDelete) {
            bottom.linkTo(parent.bottom, 0.dp)
            start.linkTo(parent.start, 0.dp)
            end.linkTo(parent.end, 0.dp)
          },
                     loadingState = viewModel.downloadingDeleteConfirmed,
                     clickDeleteListener = { viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.onDeleteConfirmed() } },
                     clickCancelListener = { viewModel.isDownloadingSelectedState.value = false; viewModel.onDeleteCanceled() })
        }
      }

      // The side effect object is rebuilt only when the scope or channel changes. SideEffect then
      // runs it after every composition that completes.
      val sideEffect = remember(scope, channel) { DownloadingTabSideEffect(scope, start, end, channel) }
      SideEffect(sideEffect)
    }
  }
}
