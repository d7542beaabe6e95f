/*
 * Composable content for a constraint layout that shows a full-screen pager of guide pages, with a
 * circle indicator row positioned by a constrain block that depends on marginBottom. It follows
 * the same steps as GuidActivityGuidePageConstraintLayout1 but does not publish a constraint
 * snapshot. Instead it records the scope's helpersHashCode before the reset and compares it after
 * the children are declared. Only when the two values differ does it register onHelpersChanged as
 * a SideEffect, which runs after the composition is applied.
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
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.guid.ui.GuideItemData
import kotlinx.coroutines.CoroutineScope

class GuidActivityGuidePageConstraintLayout5(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val pagerState: PagerState,
    private val activity: GuidActivity,
    private val marginBottom: Float,
    private val guideItemList: List<GuideItemData>,
    private val intentAction: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val slideDistance: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        sourceInformation(composer, "C462@20987L9,467@21322L28:ConstraintLayout.kt#fysre8")
        if ((i and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1200550679, i, -1, "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:459)")
            }
            // This write invalidates the measure pass of any layout that reads contentTracker.
            contentTracker.value = Unit
            // The hash is read before the reset, so the later comparison sets the previous pass's
            // helpers against the ones declared now.
            val helpersHashCode = scope.helpersHashCode
            scope.reset()
            composer.startReplaceGroup(1535947181)
            val reference = scope.createRef()
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                pageContent = rememberComposableLambda(-815196877, true, GuidActivityGuidePage11(guideItemList, activity, intentAction, coroutineScope, pagerState, slideDistance)) as @Composable PagerScope.(Int) -> Unit
            )
            // The constrain block is only recreated when the bottom margin changes
            composer.startReplaceGroup(-1197350747)
            val marginChanged = composer.changed(marginBottom)
            var constrainBlock = composer.rememberedValue()
            // A new block is built only when marginBottom changes or the slot is still empty;
            // otherwise the cached one is reused.
            if (marginChanged || constrainBlock === Composer.Empty) {
                constrainBlock = GuidActivityGuidePage121(marginBottom)
                composer.updateRememberedValue(constrainBlock)
            }
            composer.endReplaceGroup()
            activity.GuidCircleIndicators(
                modifier = with(scope) {
                    Modifier.constrainAs(reference, constrainBlock as ConstrainScope.() -> Unit)
                },
                pagerState = pagerState,
                markerCount = guideItemList.size
            )
            composer.endReplaceGroup()
            // If the previous pass gave hash 5 and this pass also gives 5, no effect is
            // registered. Any other value schedules onHelpersChanged for this composition.
            if (scope.helpersHashCode != helpersHashCode) {
                SideEffect(onHelpersChanged)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
