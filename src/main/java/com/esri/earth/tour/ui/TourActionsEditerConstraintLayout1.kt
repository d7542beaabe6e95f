/*
 * Lays out a tour-action editing screen inside the given ConstraintLayoutScope: a back button, a
 * full-window button, the tour title, a position counter, a media count, and four bottom panels
 * that slide in and out. What shows is decided by the caller's MutableState flags
 * (titleBarVisitable, captioVisitable, viewVisitable, currentSelectIndex) together with view-model
 * flags. Child panels get the same state objects, so they can flip them back. Each composition
 * writes the content tracker, resets the scope, creates references and constrains every child,
 * then, after the composition succeeds, signals the channel when both start and end states are
 * set.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.extend.IconBGBlueSelector
import kotlinx.coroutines.channels.Channel

@Composable
fun TourActionsEditerConstraintLayout(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<Unit?>,
    startState: MutableState<Any?>,
    endState: MutableState<Any?>,
    margin4: Float,
    margin18: Float,
    vm: MyToursViewModel,
    context: ComponentActivity,
    titleBarVisitable: MutableState<Boolean>,
    margin80: Float,
    margin16: Float,
    currentSelectIndex: MutableState<Int>,
    captioVisitable: MutableState<Boolean>,
    viewVisitable: MutableState<Boolean>,
    modifier: Modifier,
) {
    contentTracker.value = Unit
    // Only an Unknown source is changed to Content; a source that is already set is left as it is.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // The scope is reset before createRefs so references and constraints from the previous
    // composition do not carry into this one.
    scope.reset()
    // The nine references come in this fixed order and are only labels: the bottom item-list panel
    // is constrained as iconBack and the counter as rv. So anchors such as
    // bottom.linkTo(iconBack.top) place content above that panel.
    val (iconBack, rv, iconAdd, iconSave, recyclerViewActions, viewNoData, card1, title, titleBar) = scope.createRefs()
    // The back button saves the current caption through the view model, then hides the caption and
    // preview panels and shows the title bar. It also sets the selection to -1, which hides the
    // counter and the preview panel as well.
    IconBGBlueSelector(
        modifier = with(scope) {
            Modifier
                .wrapContentSize()
                .size(dimensionResource(id = R.dimen.dp_40))
                .constrainAs(titleBar) {
                    start.linkTo(parent.start, margin = margin4.dp)
                    top.linkTo(parent.top, margin = margin18.dp)
                }
        },
        clickFun = {
            vm.saveEditClick(vm.stageViewModel.captio.value, context)
            captioVisitable.value = false
            titleBarVisitable.value = true
            viewVisitable.value = false
            currentSelectIndex.value = -1
        },
        R.mipmap.chevron_left
    )

    // A 50 percent corner radius rounds the short sides fully, giving the title background a pill
    // shape.
    val shape = RoundedCornerShape(50)
    // The full-window button has a fixed width of margin80 dp. It sits after the title's end and
    // is centred on it vertically, and it shows and hides together with the title.
    androidx.compose.animation.AnimatedVisibility(
        visible = titleBarVisitable.value,
        modifier = with(scope) {
            Modifier.constrainAs(card1) {
                width = Dimension.value(margin80.dp)
                height = Dimension.wrapContent
                start.linkTo(title.end, margin = margin4.dp)
                end.linkTo(parent.end, margin = margin18.dp)
                centerVerticallyTo(title)
            }
        },
    ) {
        IconBGBlueSelector(
            modifier = Modifier
                .size(40.dp),
            clickFun = {
                vm.immersive()
            },
            R.mipmap.full_window
        )
    }

    // The title is centred between the parent edges with margin16 on each side; when there is no
    // current graphic it shows an empty name.
    androidx.compose.animation.AnimatedVisibility(
        visible = titleBarVisitable.value,
        modifier = with(scope) {
            Modifier.constrainAs(title) {
                start.linkTo(parent.start, margin = margin16.dp)
                end.linkTo(parent.end, margin = margin16.dp)
                top.linkTo(parent.top, margin = margin18.dp)
            }
        },
    ) {
        Box(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.transparentBlack_15),
                    shape = shape
                )
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_20),
                    vertical = dimensionResource(R.dimen.dp_10)
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = vm.currentGraphicBean?.name ?: "",
                color = colorResource(id = R.color.white_1)
            )
        }
    }

    val shadowOffset = Offset(1f, 1f)
    // The counter shows only when the index is inside the current graphic's action list, that
    // action has a non-empty caption, and the item-action editor is open. getOrNull checks the
    // range before the !! access, so with 3 actions an index of 2 passes and an index of 3 stops
    // the check early.
    val isEditActionsVisibility = currentSelectIndex.value>=0 &&
            vm.currentGraphicBean?.tourActionEntityList?.getOrNull(currentSelectIndex.value) != null &&
            vm.currentGraphicBean!!.tourActionEntityList[currentSelectIndex.value].captio.value.isNotEmpty() &&
            vm.isEditItemActionVisibility
    androidx.compose.animation.AnimatedVisibility(
        visible = isEditActionsVisibility,
        modifier = with(scope) {
            Modifier.constrainAs(rv) {
                start.linkTo(parent.start, margin = margin16.dp)
                bottom.linkTo(iconBack.top)
            }
        },
    ) {
        Box(
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_20),
                    vertical = dimensionResource(R.dimen.dp_6)
                ),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Shows a one-based position over the list size, so index 2 of 3 actions reads "3/3";
            // a missing graphic gives a size of 0.
            Text(
                text = "${currentSelectIndex.value + 1}/${vm.currentGraphicBean?.tourActionEntityList?.size ?: 0}",
                color = colorResource(id = R.color.white_1),
                style = TextStyle(shadow = Shadow(offset = shadowOffset))
            )
        }
    }

    // The media count shows only while the bottom list panel is open and the item-action, caption
    // and preview panels are all closed.
    val isLibraryVisibility = vm.bottomEditContainerVisibility && !vm.isEditItemActionVisibility && !captioVisitable.value && !viewVisitable.value
    androidx.compose.animation.AnimatedVisibility(
        visible = isLibraryVisibility,
        modifier = with(scope) {
            Modifier.constrainAs(iconAdd) {
                end.linkTo(parent.end, margin = margin16.dp)
                bottom.linkTo(iconBack.top)
            }
        },
    ) {
        Box(
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_20),
                    vertical = dimensionResource(R.dimen.dp_6)
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = vm.stageViewModel.addMediaResListRemote.size.toString(),
                color = colorResource(id = R.color.white_1).copy(
                    alpha = if(vm.stageViewModel.addMediaResListRemote.isEmpty()&&vm.stageViewModel.addMediaFnameListRemote.isEmpty()) 0.6f else 1f
                )
            )
        }
    }

    // This panel alone uses the caller's modifier. Like the other three bottom panels, it spans
    // the parent's full width, rests on the parent's bottom, and slides by its own full height
    // (offset it) while it fades.
    androidx.compose.animation.AnimatedVisibility(
        visible = vm.bottomEditContainerVisibility,
        modifier = with(scope) {
            modifier.constrainAs(iconBack) {
                width = Dimension.fillToConstraints
                height = Dimension.wrapContent
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            }
        },
        enter = slideInVertically(
            initialOffsetY = { it }) + fadeIn(),
        exit = slideOutVertically(
            targetOffsetY = { it }) + fadeOut(),
    ) {
        TourItemRecyclerview(vm,currentSelectIndex)
    }


    AnimatedVisibility(
        visible = vm.isEditItemActionVisibility,
        modifier = with(scope) {
            Modifier.constrainAs(viewNoData) {
                width = Dimension.fillToConstraints
                height = Dimension.wrapContent
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
            }
        },
        enter = slideInVertically(
            initialOffsetY = { it }) + fadeIn(),
        exit = slideOutVertically(
            targetOffsetY = { it }) + fadeOut(),
    ) {
        // The item-action panel receives the caption, title-bar and preview flags so it can switch
        // the screen to those panels.
        TourItemEditActionsRecyclerview(vm, captioVisitable, titleBarVisitable, viewVisitable)
    }


    val isCaptioVisibility = captioVisitable.value
    androidx.compose.animation.AnimatedVisibility(
        visible = isCaptioVisibility,
        modifier = with(scope) {
            Modifier.constrainAs(iconSave) {
                width = Dimension.fillToConstraints
                height = Dimension.wrapContent
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        },
        enter = slideInVertically(
            initialOffsetY = { it}) + fadeIn(),
        exit = slideOutVertically(
            targetOffsetY = { it}) + fadeOut(),
    ) {
        // The caption editor gets the selection and the caption and title-bar flags, so closing it
        // can restore the title bar.
        TourStageEditorview(vm,currentSelectIndex,captioVisitable,titleBarVisitable)
    }


    // The preview also needs a selected item, so setting the index to -1 hides it even while
    // viewVisitable is still true.
    val isViewVisibility = viewVisitable.value && currentSelectIndex.value>=0
    androidx.compose.animation.AnimatedVisibility(
        visible = isViewVisibility,
        modifier = with(scope) {
            Modifier.constrainAs(recyclerViewActions) {
                width = Dimension.fillToConstraints
                height = Dimension.wrapContent
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        },
        enter = slideInVertically(
            initialOffsetY = { it}) + fadeIn(),
        exit = slideOutVertically(
            targetOffsetY = { it}) + fadeOut(),
    ) {
        TourItemPreviewView(vm,currentSelectIndex,viewVisitable,titleBarVisitable)
    }

    // Notifies the layout once both anchors are known; re-created only when the scope or channel changes.
    val onLayoutChanged: () -> Unit = remember(scope, channel) {
        {
            // trySend does not suspend; if the channel cannot take the element, the signal is
            // dropped instead of waiting.
            if (startState.value != null && endState.value != null) {
                channel.trySend(Unit)
            }
        }
    }
    // SideEffect runs the callback after every successful composition, so the anchor check repeats
    // each time this content recomposes.
    SideEffect(onLayoutChanged)
}
