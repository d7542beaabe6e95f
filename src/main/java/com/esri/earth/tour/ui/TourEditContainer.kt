package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.extend.IconBGBlueSelector

// Editor for the actions of a tour item: title bar, action list, caption and view panels,
// each panel with its own back handling.
@Composable
fun TourActionsEditer(modifier: Modifier = Modifier, vm: MyToursViewModel) {
    val componentModifier = Modifier
        .wrapContentSize()
        .size(dimensionResource(R.dimen.dp_40))
    val margin36 = dimensionResource(R.dimen.dp_36)
    val margin18 = dimensionResource(R.dimen.dp_18)
    val margin16 = dimensionResource(R.dimen.dp_16)
    val margin112 = dimensionResource(R.dimen.dp_112)
    val margin4 = dimensionResource(R.dimen.dp_4)
    val margin80 = dimensionResource(R.dimen.dp_80)

    val captionVisible = remember { mutableStateOf(value = false) }
    val viewVisible = remember { mutableStateOf(value = false) }
    val titleBarVisible = remember { mutableStateOf(value = true) }
    // Throws ClassCastException when the context is not a ComponentActivity.
    val activity = LocalContext.current as ComponentActivity
    // A value of -1 means no action is selected. The selection bar and the view panel stay hidden
    // until the value is 0 or more.
    val currentSelectIndex = remember { mutableStateOf(value = -1) }

    // Closing the caption panel brings back the bottom container, the action list and the title
    // bar that it hid.
    BackHandler(enabled = captionVisible.value) {
        captionVisible.value = false
        vm.setBottomEditContainerVisibility(visibility = true)
        vm.setEditItemActionVisibility(visible = true)
        titleBarVisible.value = true
    }
    // Closing the view panel restores the same parts as the caption handler above.
    BackHandler(enabled = viewVisible.value) {
        titleBarVisible.value = true
        viewVisible.value = false
        vm.setBottomEditContainerVisibility(visibility = true)
        vm.setEditItemActionVisibility(visible = true)
    }

    // When more than one handler is enabled, the one composed last receives the press, so this one
    // takes precedence over the two above.
    BackHandler(enabled = vm.isEditItemActionVisibility) {
        // Deselects every action. The full-extent preview sits inside the loop, so it runs once
        // per action and not at all when the list is null or empty.
        vm.currentGraphicBean?.tourActionEntityList?.forEach {
            it.isSelect.value = false
            vm.previewFullExtent(bean = vm.currentGraphicBean!!)
        }
        vm.setEditItemActionVisibility(visible = false)
        vm.setBottomEditContainerVisibility(visibility = true)
        titleBarVisible.value = true
        viewVisible.value = false
        captionVisible.value = false
        // The editor list is cleared only after every panel flag has been reset.
        vm.clearOnItemEditorList()
        vm.stopBySingleItem()
    }

    ConstraintLayout(modifier = modifier.fillMaxSize()) {
        val (rootRef, selectRef, photoRef, addCapRef, addRef, imageRef, titleRef, titleMidRef, backRef) = createRefs()
        IconBGBlueSelector(
            componentModifier.constrainAs(backRef) {
                start.linkTo(parent.start, margin4)
                top.linkTo(parent.top, margin18)
            },
            backClick(captionVisible, vm, titleBarVisible, viewVisible, currentSelectIndex, activity),
            R.mipmap.chevron_left
        )

        AnimatedVisibility(
            modifier = Modifier.constrainAs(titleRef) {
                // Starts 80 from the left edge, which clears the 40-wide back button placed 4 from
                // that edge.
                start.linkTo(parent.start, margin80)
                end.linkTo(titleMidRef.start, margin4)
                top.linkTo(parent.top, margin18)
            },
            visible = titleBarVisible.value
        ) {
            titleBarContent(vm)
        }

        AnimatedVisibility(
            modifier = Modifier.constrainAs(titleMidRef) {
                end.linkTo(parent.end, margin16)
                top.linkTo(parent.top, margin18)
            },
            visible = titleBarVisible.value
        ) {
            titleMidContent(vm, activity, captionVisible, titleBarVisible, currentSelectIndex)
        }

        // getOrNull checks that the index is in range before the plain index read that follows. An
        // empty caption keeps the bar hidden.
        AnimatedVisibility(
            modifier = Modifier.constrainAs(selectRef) {
                bottom.linkTo(rootRef.top, margin16)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            visible = currentSelectIndex.value >= 0 &&
                vm.currentGraphicBean != null &&
                vm.currentGraphicBean!!.tourActionEntityList!!.getOrNull(currentSelectIndex.value) != null &&
                vm.currentGraphicBean!!.tourActionEntityList!![currentSelectIndex.value].captio.value.length > 0 &&
                vm.isEditItemActionVisibility
        ) {
            selectBarContent(vm, currentSelectIndex, Offset(1.0f, 1.0f))
        }

        // This uses the same anchor as the selection bar, but the two never show together. The
        // selection bar needs the action editor open, while this one needs it closed and no
        // caption or view panel open.
        AnimatedVisibility(
            modifier = Modifier.constrainAs(photoRef) {
                bottom.linkTo(rootRef.top, margin16)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            visible = vm.bottomEditContainerVisibility && !(vm.isEditItemActionVisibility) && !(captionVisible.value) && !(viewVisible.value)
        ) {
            bottomContent(vm, activity)
        }

        // Uses the caller's modifier, so its settings apply to this panel as well. Each bottom
        // panel enters and leaves by sliding its own full height.
        AnimatedVisibility(
            modifier = modifier.constrainAs(rootRef) {
                bottom.linkTo(parent.bottom)
            },
            visible = vm.bottomEditContainerVisibility,
            enter = slideInVertically(initialOffsetY = { height -> height }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { height -> height }) + fadeOut()
        ) {
            rootContent(vm, currentSelectIndex)
        }

        AnimatedVisibility(
            modifier = Modifier.constrainAs(imageRef) {
                bottom.linkTo(parent.bottom)
            },
            visible = vm.isEditItemActionVisibility,
            enter = slideInVertically(initialOffsetY = { height -> height }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { height -> height }) + fadeOut()
        ) {
            actionsContent(captionVisible, vm, titleBarVisible, viewVisible)
        }

        AnimatedVisibility(
            modifier = Modifier.constrainAs(addCapRef) {
                bottom.linkTo(parent.bottom)
            },
            visible = captionVisible.value,
            enter = slideInVertically(initialOffsetY = { height -> height }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { height -> height }) + fadeOut()
        ) {
            captionContent(vm, currentSelectIndex, captionVisible, titleBarVisible)
        }

        AnimatedVisibility(
            modifier = Modifier.constrainAs(addRef) {
                bottom.linkTo(parent.bottom)
            },
            visible = viewVisible.value && currentSelectIndex.value >= 0,
            enter = slideInVertically(initialOffsetY = { height -> height }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { height -> height }) + fadeOut()
        ) {
            viewContent(vm, currentSelectIndex, viewVisible, titleBarVisible)
        }
    }
}
