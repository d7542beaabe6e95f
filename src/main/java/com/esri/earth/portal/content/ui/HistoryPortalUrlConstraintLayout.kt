/*
 * Composes the history section inside a ConstraintLayout scope supplied by the caller: a title, a
 * lazy list of the view model's portal URLs, and a clear-all button placed below the list. Tapping
 * a row forwards its URL to onItemClick, and the row's close icon removes that URL through the
 * view model. The constraint and click lambdas are small classes built inside remember blocks, so
 * the same objects are reused until their keys change. Content must run as the scope's content: it
 * records the composition in the shared tracker and source, resets the scope before creating
 * references, and ends with a side effect.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.ui.theme.EarthComposeTheme

import kotlinx.coroutines.channels.Channel

/**
 * Tracker, composition source, scope, channel and the start/end floats are shared with the
 * enclosing layout; Content reads and writes them but does not create them.
 */
class HistoryPortalUrlConstraintLayout(
    val contentTracker: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource>,
    val scope: ConstraintLayoutScope,
    val channel: Channel<String>,
    val start: MutableState<Float>,
    val end: MutableState<Float>,
    val margin16: Dp,
    val margin8: Dp,
    val vm: PortalContentViewModel,
    val onItemClick: (String) -> Unit
) {
    // History section: title, list of visited portal URLs and the clear-history button.
    @Composable
    fun Content() {
        // Writes the shared tracker on each composition of this content, so code holding the same
        // state can observe that the content was composed.
        contentTracker.value = Unit
        // Only the first composition marks the source as Content; a value other than Unknown is
        // left untouched.
        if ((compositionSource.value == CompositionSource.Unknown)) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the scope's reference bookkeeping so the references below are created fresh on
        // each composition, not added to those from the previous pass.
        scope.reset()
        // The three references are, in order, the title, the URL list and the clear-all button.
        val (text, list, surface) = scope.createRefs()
        Text(
            text = stringResource(com.esri.resources.R.string.history_string),
            color = colorResource(com.esri.resources.R.color.no_select_font),
            fontSize = TextUnit(dimensionResource(com.esri.resources.R.dimen.dp_12).value, TextUnitType.Sp),
            modifier = with(scope) {
                // Remembered on both margins, so a new constraint object is built only when a
                // margin changes.
                Modifier.constrainAs(text, remember(margin16, margin8) { HistoryPortalUrlStartEndConstraint(margin16, margin8) })
            },
            textAlign = TextAlign.Start,
            style = EarthComposeTheme.typography.avenir_demibold
        )
        LazyColumn(
            modifier = with(scope) {
                // The list fills the width and sits margin8 below the title.
                Modifier.fillMaxWidth().constrainAs(list, remember(text, margin8) { HistoryPortalUrlTitleConstraint(text, margin8) })
            },
            content = remember<LazyListScope.() -> Unit>(vm, onItemClick) {
                {
                    // The count and each item come from this list when the content lambda runs;
                    // the lambda itself is remembered only on vm and onItemClick.
                    val items = vm.portalUrlList
                    // The key is null, so key?.let yields null, HistoryPortalUrlItemsDefault2 is
                    // never built, and the lazy list identifies items by position.
                    val key = null as Function1<Any?, Any>?
                    items(
                        count = items.size,
                        key = key?.let { HistoryPortalUrlItemsDefault2(it, items) },
                        contentType = HistoryPortalUrlItemsDefault1,
                        itemContent = { index ->
                            val portalUrl = items.get(index)
                            val itemClick = remember(onItemClick) { HistoryPortalUrlItemClick(onItemClick) }
                            val remove = remember(vm) { HistoryPortalUrlRemove(vm) }
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier.fillMaxWidth().height(dimensionResource(com.esri.resources.R.dimen.dp_28)).clickable(
                                    enabled = true,
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = LocalIndication.current,
                                    onClick = {
                                        itemClick(portalUrl)
                                    }
                                )
                            ) {
                                // Weight 1 with fill gives the URL text all the row width left
                                // over after the close icon.
                                Text(
                                    text = portalUrl,
                                    color = colorResource(com.esri.resources.R.color.black),
                                    fontSize = TextUnit(dimensionResource(com.esri.resources.R.dimen.dp_12).value, TextUnitType.Sp),
                                    modifier = Modifier.wrapContentSize(Alignment.CenterStart).weight(1F, true).fillMaxWidth(),
                                    textAlign = TextAlign.Start,
                                    style = EarthComposeTheme.typography.avenir_medium
                                )
                                // The icon has its own clickable, so tapping it removes this URL
                                // instead of triggering the row's click.
                                Icon(
                                    painter = painterResource(com.esri.resources.R.drawable.ic_close),
                                    contentDescription = "",
                                    tint = LocalContentColor.current,
                                    modifier = Modifier.wrapContentWidth().height(dimensionResource(com.esri.resources.R.dimen.dp_51)).clickable(
                                        enabled = true,
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = LocalIndication.current,
                                        onClick = {
                                            remove(portalUrl)
                                        }
                                    )
                                )
                            }
                        }
                    )
                }
            }
        )
        // Clear-all button: a nested ConstraintLayout 51dp tall, aligned to the parent's end and
        // directly under the list.
        ConstraintLayout(
            modifier = with(scope) {
                Modifier.wrapContentWidth().height(dimensionResource(com.esri.resources.R.dimen.dp_51)).constrainAs(surface, remember<ConstrainScope.() -> Unit>(list, margin8) {
                    {
                        // margin8 keeps the button inset from the parent's end edge.
                        end.linkTo(parent.end, margin8)
                        top.linkTo(list.bottom)
                    }
                })
            }.clickable(
                onClick = remember<() -> Unit>(vm) {
                    {
                        // Clears the whole history, unlike the per-row icon, which removes one
                        // URL.
                        vm.clearPortalSearchHistory()
                    }
                }
            )
        ) {
            // The icon's start and end margins (16 and 8) determine the button's wrap-content
            // width around it.
            val icon = createRef()
            Icon(
                painter = painterResource(com.esri.resources.R.drawable.ic_close),
                contentDescription = "",
                tint = colorResource(com.esri.resources.R.color.gray_text2),
                modifier = Modifier.constrainAs(icon) {
                    // Linking both top and bottom to the parent centers the icon vertically in the
                    // 51dp button.
                    start.linkTo(parent.start, margin16)
                    end.linkTo(parent.end, margin8)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            )
        }
        // SideEffect runs after each successful composition; the effect is remembered on scope and
        // channel only, so the start and end states are taken when it is first built.
        SideEffect(
            remember(scope, channel) {
                HistoryPortalUrlEffect(
                    scope = scope,
                    start = start,
                    end = end,
                    channel = channel
                )
            }
        )
    }
}
