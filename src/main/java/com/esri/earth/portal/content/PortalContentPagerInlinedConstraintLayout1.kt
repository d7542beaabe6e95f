/*
 * Builds the children of a ConstraintLayout: a close button and a collect button at the top, and a
 * bottom box whose column shows a close bar, a sliding panel and main content, with filter, sort
 * and search overlays stacked above it. Each pass resets the layout scope, creates three
 * references and binds each child to a constraint object. The shared scrollerStage and the
 * viewmodel's flags decide what is visible. After composition, a side effect receives the scope,
 * the start and end sets, and the channel.
 */
package com.esri.earth.portal.content

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.resources.R
import kotlinx.coroutines.channels.Channel

/**
 * Content of the ConstraintLayout in PortalContentPager: the close and collect buttons,
 * the bottom panel and the filter, sort and search overlays.
 */
internal class PortalContentPagerInlinedConstraintLayout1(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<ConstraintSet>,
    private val start: MutableState<ConstraintSet?>,
    private val end: MutableState<ConstraintSet?>,
    private val vm: PortalContentViewModel,
    private val context: Activity,
    private val margin16: Dp,
    private val scrollerStage: kotlin.jvm.internal.Ref.ObjectRef<MutableState<ScrollerStage>>,
    private val onClosePortalContent: () -> Unit,
    private val mainViewModel: MainViewModel,
    private val portalViewModel: PortalViewModel,
    private val contentHigh: State<Dp>,
    private val offsetY: MutableState<Float>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // compositionSource moves from Unknown to Content only once. On later passes, any other
        // value already stored is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resets the scope before any references are created, so each pass hands out its
        // references from the start again instead of adding to those made on earlier passes.
        this.scope.reset()
        // Destructures three references. tail goes to the close button, createRef to the collect
        // button, and createRef2 to the bottom box. The collect constraint is also given tail, so
        // it can be placed relative to the close button.
        val createRefs = this.scope.createRefs()
        val tail = createRefs.component1()
        val createRef = createRefs.component2()
        val createRef2 = createRefs.component3()

        // The close handler is built anew on every pass, while the collect handler below is
        // remembered.
        Image(
            painter = painterResource(R.drawable.ic_chevron_left_close_data),
            contentDescription = null,
            modifier = with(scope) {
                Modifier.constrainAs(tail, PortalContentPagerCloseConstraint(margin16, scrollerStage))
            }.clickable(onClick = PortalContentPagerCloseClick(onClosePortalContent, scrollerStage, mainViewModel, context, vm)),
            contentScale = ContentScale.Fit
        )
        // Reading vm.isFavoriteItem here recomposes this content when the flag changes, swapping
        // between the two collection drawables.
        Image(
            painter = painterResource(if (vm.isFavoriteItem.value) R.drawable.ic_collection_icon_s else R.drawable.ic_collection_icon_n),
            contentDescription = null,
            modifier = with(scope) {
                Modifier.constrainAs(createRef, PortalContentPagerCollectConstraint(margin16, tail, scrollerStage, portalViewModel))
            }
                .clickable(onClick = remember(vm, context) {
                    // Kept across passes and rebuilt only when vm or context changes.
                    PortalContentPagerCollectClick(vm, context)
                }
                ),
            contentScale = ContentScale.Fit
        )

        Box(
            modifier = with(scope) {
                // remember keeps the same PortalContentPagerBottomConstraint instance for every
                // pass.
                Modifier.constrainAs(createRef2, remember { PortalContentPagerBottomConstraint })
            },
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(contentHigh.value),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The close bar shows only when search is off and the stage is CLOSE, and the
                // sliding panel shows only when the stage is SLIDING. For example, stage CLOSE
                // with search on hides both, while MainContent is always composed.
                AnimatedVisibility(
                    visible = !vm.isSearch.value && scrollerStage.element.value == ScrollerStage.CLOSE,
                    content = {
                        CloseBar(vm, onClosePortalContent, offsetY)
                    },
                )
                AnimatedVisibility(
                    visible = scrollerStage.element.value == ScrollerStage.SLIDING,
                    content = {
                        SlidingPanel(offsetY, mainViewModel, context, scrollerStage)
                    },
                )
                MainContent(scrollerStage.element)
            }
            // The overlays are children of the Box after the Column, so they draw above it. Filter
            // slides by a third of its width from the end: for a width of 1000 px, it starts at
            // 340 px.
            AnimatedVisibility(
                visible = vm.isFilter.value,
                enter = slideInHorizontally(remember { { (it * 0.34f).toInt() } }) + fadeIn(initialAlpha = 0f),
                exit = slideOutHorizontally(remember { { (it * 0.34f).toInt() } }) + fadeOut(targetAlpha = 0f),
                content = {
                    FiltersContent(vm)
                },
            )
            // The negative factor makes sort slide from the other side, starting at -340 px for a
            // width of 1000 px. It fades in from 0.2 alpha over 600 ms and fades out over 300 ms.
            AnimatedVisibility(
                visible = vm.isSort.value,
                enter = slideInHorizontally(remember { { (it * -0.34f).toInt() } }) + fadeIn(
                    animationSpec = tween(durationMillis = 600), initialAlpha = 0.2f
                ),
                exit = slideOutHorizontally(remember { { (it * -0.34f).toInt() } }) + fadeOut(
                    animationSpec = tween(durationMillis = 300), targetAlpha = 0f
                ),
                content = {
                    SortContent(vm)
                },
            )
            // Initial and target scale are both 1, so the visible change on enter and exit comes
            // from the fades.
            AnimatedVisibility(
                visible = vm.isSearch.value,
                enter = fadeIn(initialAlpha = 0.0f) + scaleIn(
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioNoBouncy,
                        stiffness = Spring.StiffnessMedium
                    ),
                    initialScale = 1f, transformOrigin = TransformOrigin.Center
                ),
                exit = fadeOut(targetAlpha = 0.0f) + scaleOut(
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioNoBouncy,
                        stiffness = Spring.StiffnessMediumLow
                    ),
                    targetScale = 1f, transformOrigin = TransformOrigin.Center
                ),
                content = {
                    SearchContent(vm)
                }
            )
        }
        // Runs after every successful composition. The same effect object is reused while scope
        // and channel stay unchanged, and it is handed start, end and channel.
        SideEffect(
            effect = remember(scope, channel) {
                PortalContentPagerConstraintSideEffect(scope, start, end, channel)
            }
        )
    }
}
