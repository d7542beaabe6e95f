/*
 * Draws the sub-layer panel of the table of contents inside a ConstraintLayout. The caller hands
 * in its scope, refs and measure bookkeeping. Each composition writes contentTracker, resets the
 * scope and rebuilds the back, title, more and list refs, then lays the children against them. It
 * reads and writes the popup and sub-layer flags on TOCLayerViewModel. After the composition is
 * applied, a side effect copies end into start and signals channel, while
 * TOCSubLayerContainerMeasurePolicy reads the same contentTracker during measure.
 */
package com.esri.earth.layer.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

import kotlinx.coroutines.channels.Channel

/**
 * Implements the composable function type, so an instance can be passed wherever a content lambda
 * is expected; each constructor value comes from the caller and is only read or written here.
 */
class TOCSubLayerContainerContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Float>,
    private val end: MutableState<Float>,
    private val divideMargin: Dp,
    private val vm: TOCLayerViewModel,
    private val margin: Dp,
    private val bottomMargin: Dp,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writing contentTracker on every composition ties each run of this content to the read of
        // the same state in the measure policy.
        contentTracker.value = Unit

        // Only an Unknown source is replaced; any other value already set is kept as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Resetting before createRefs keeps refs and constraints from the previous composition out
        // of this one; the four refs are taken by position in the destructuring.
        scope.reset()
        val (backButton, title, more, list) = scope.createRefs()

        Box(
            modifier = with(scope) {
                Modifier
                    .height(dimensionResource(id = R.dimen.dp_16))
                    .width(dimensionResource(id = R.dimen.dp_24))
                    .padding(start = divideMargin)
                    .constrainAs(backButton) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(title.start)
                    }
            }.clickableNoRippleLimit {
                // back button click
                vm.showSubOptionPopup.value = false
                vm.isOpeningSubLayer.value = false
            },
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_9))
                    .height(dimensionResource(id = R.dimen.dp_16)),
                contentScale = ContentScale.FillBounds
            )
        }

        vm.currentSubLayerGroup.also {
            // The title prefers the group's layerName value and falls back to its name when that
            // is null or empty, e.g. layerName "" with name "Roads" shows Roads; toString turns a
            // missing group into the text null.
            Text(
                text = if (StringHelper.isNotNullOrEmpty(it?.layerName?.value)) {
                    vm.currentSubLayerGroup?.layerName?.value
                } else {
                    vm.currentSubLayerGroup?.name
                }.toString(),
                modifier = with(scope) {
                    Modifier.constrainAs(title) {
                        width = Dimension.fillToConstraints
                        start.linkTo(backButton.end)
                        end.linkTo(more.start, margin = divideMargin)
                        top.linkTo(more.top)
                        bottom.linkTo(more.bottom)
                        height = Dimension.wrapContent
                    }
                }.clickableNoRippleLimit {
                    // swallows taps on the title
                },
                color = colorResource(id = R.color.content),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                style = EarthComposeTheme.typography.avenir_demibold
            )

            Image(
                painter = painterResource(id = R.drawable.toc_more),
                contentDescription = null,
                modifier = with(scope) {
                    Modifier
                        .height(dimensionResource(id = R.dimen.dp_16))
                        .constrainAs(more) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }
                }
                    .clickable {
                        // The more button flips the popup flag, and only the opening flip sets
                        // isOpeningSubLayer; closing here leaves that flag as it was, unlike the
                        // back button, which clears both.
                        vm.showSubOptionPopup.value = !(vm.showSubOptionPopup.value)

                        if (vm.showSubOptionPopup.value) {
                            vm.isOpeningSubLayer.value = true
                        }
                    },
                contentScale = ContentScale.Fit
            )


            // The list is composed only for a non-null group; each layer becomes its own item, and
            // a null layerList gives an empty column.
            if (it != null) {
                LazyColumn(
                    modifier = with(scope) {
                        Modifier.constrainAs(list) {
                            width = Dimension.fillToConstraints
                            height = Dimension.fillToConstraints
                            top.linkTo(backButton.bottom, margin = margin)
                            bottom.linkTo(parent.bottom, margin = bottomMargin)
                            centerHorizontallyTo(parent)
                            this.start.linkTo(parent.start)
                        }
                    }
                ) {
                    vm.currentSubLayerGroup?.layerList?.forEach { layer ->
                        item {
                            TOCSubLayerItem(item = layer)
                        }
                    }
                }
            }
        }

        // The option menu is part of this composition only while the popup flag is true, whichever
        // button set it.
        if (vm.showSubOptionPopup.value) {
            TOCSubLayerOptionMenu()
        }

        // Remembered per scope and channel, so a new scope or channel yields a fresh lambda. It
        // makes the current end the new start and sends a signal with trySend, which never
        // suspends; its result is not checked, so a full or closed channel is ignored.
        val onContentChanged: () -> Unit = remember(scope, channel) {
            {
                start.value = end.value
                channel.trySend(Unit)
            }
        }
        // SideEffect runs the callback after every composition that is applied, so a signal
        // follows each change of content.
        SideEffect(onContentChanged)
    }
}
