/*
 * Composable content for a constraint layout that shows a full-screen horizontal pager of guide
 * pages, with a row of circle indicators positioned by a constrain block that depends on
 * marginBottom. On each run it writes contentTracker, resets the layout scope, creates one
 * reference for the indicators and emits the pager and the indicators. The constrain block is
 * cached in the composer and keyed on marginBottom. A GuidActivityGuidePageConstraintLayout1Set is
 * cached and keyed on the scope and channel instances. That setter runs as a SideEffect, so the
 * start and end states or the channel get a constraint snapshot only after the composition is
 * applied.
 */
package com.esri.earth.guid

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.guid.ui.GuideItemData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

class GuidActivityGuidePageConstraintLayout1(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val pagerState: PagerState,
    private val activity: GuidActivity,
    private val marginBottom: Float,
    private val guideItemList: List<GuideItemData>,
    private val intentAction: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val slideDistance: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        sourceInformation(composer, "C381@17480L14,383@17562L681,383@17551L692:ConstraintLayout.kt#fysre8")
        // When the low two bits of i equal 2 and the composer reports skipping, the body is not
        // run and skipToGroupEnd keeps the existing group.
        if ((i and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-74958949, i, -1, "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)")
            }
            // Writing this state invalidates any measure policy that reads it, as
            // GuidActivityGuidePageConstraintLayout2 does, so recomposing the content leads to a
            // new measure pass.
            contentTracker.value = Unit
            // Only an Unknown source is changed to Content; a value set earlier is left as it is.
            if (compositionSource.value == CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Resetting before createRef means each pass declares its references from a fresh
            // scope.
            scope.reset()
            composer.startReplaceGroup(1535947181)
            val reference = scope.createRef()
            // The pager fills the layout, and GuidActivityGuidePage11 draws each page from the
            // guide list, activity, intentAction, coroutine scope, pager state and slide distance.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                pageContent = rememberComposableLambda(-815196877, true, GuidActivityGuidePage11(guideItemList, activity, intentAction, coroutineScope, pagerState, slideDistance)) as @Composable PagerScope.(Int) -> Unit
            )
            // The constrain block is only recreated when the bottom margin changes
            composer.startReplaceGroup(-1197350747)
            val marginChanged = composer.changed(marginBottom)
            var constrainBlock = composer.rememberedValue()
            // On the first composition the slot holds Composer.Empty, so a block is built. Later
            // passes with the same marginBottom reuse it, and a new margin rebuilds it.
            if (marginChanged || constrainBlock === Composer.Empty) {
                constrainBlock = GuidActivityGuidePage121(marginBottom)
                composer.updateRememberedValue(constrainBlock)
            }
            composer.endReplaceGroup()
            // The indicators draw one marker per guide item, so four items give a markerCount of
            // 4.
            activity.GuidCircleIndicators(
                modifier = with(scope) {
                    Modifier.constrainAs(reference, constrainBlock as ConstrainScope.() -> Unit)
                },
                pagerState = pagerState,
                markerCount = guideItemList.size
            )
            composer.endReplaceGroup()
            sourceInformationMarkerStart(composer, -1730039667, "CC(remember):ConstraintLayout.kt#9igjgp")
            // The non-short-circuit or runs both changedInstance checks on every pass, because
            // each check reads its own slot in the composer.
            val changed =
                composer.changedInstance(scope) or composer.changedInstance(channel)
            var rememberedValue = composer.rememberedValue()
            if (changed || rememberedValue === Composer.Empty) {
                rememberedValue = GuidActivityGuidePageConstraintLayout1Set(
                    scope,
                    start,
                    end,
                    channel
                )
                composer.updateRememberedValue(rememberedValue)
            }
            sourceInformationMarkerEnd(composer)
            // SideEffect runs after each applied composition, so the snapshot reflects the
            // constraints declared in this pass.
            SideEffect(rememberedValue as (() -> Unit))
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
