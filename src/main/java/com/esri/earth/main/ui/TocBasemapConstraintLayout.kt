/*
 * Composes a constraint layout with a basemap heading and, below it, a full-width nested
 * constraint layout whose children come from TocBasemapContent. On each run it resets the outer
 * scope, creates references, and reuses cached constraint blocks that are rebuilt only when their
 * margins or reference change. It then builds the nested layout's measurer, scope and state once
 * and wires them into a measure policy, a sync action and the content. Last, it registers
 * TocBasemapSideEffect, which passes the outer scope's constraints to the start, end and channel
 * it receives.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.basemap.viewmodel.BasemapViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

/**
 * currentIcon, vm, basemapName and onMore are passed untouched to TocBasemapContent; start, end
 * and channel are only handed to TocBasemapSideEffect.
 */
class TocBasemapConstraintLayout(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val marginTop: Dp,
    private val margin14: Dp,
    private val margin16: Dp,
    private val currentIcon: MutableState<Any?>,
    private val vm: BasemapViewModel,
    private val basemapName: String,
    private val onMore: () -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Low bits equal to 2 mean no input changed, so when the composer allows skipping the
        // whole body is bypassed.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Trace start and traceEventEnd at the bottom both run only while a trace is in progress,
        // so they stay paired.
        if (isTraceInProgress()) {
            traceEventStart(
                -74958949,
                changed,
                -1,
                "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
            )
        }
        contentTracker.value = Unit
        // Moves compositionSource from Unknown to Content at most once; any other value is left
        // alone.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears what the previous run recorded before references and constraints are created
        // again.
        scope.reset()
        val scope = scope
        @Suppress("NAME_SHADOWING") val channel = channel
        @Suppress("NAME_SHADOWING") val start = start
        @Suppress("NAME_SHADOWING") val end = end
        composer.startReplaceGroup(18783212)
        // Only two references are taken. tocBasemapRecyclerViewRef is attached to the heading Text
        // and basemapRef to the nested layout.
        val tocBasemapTitleRef = scope.createRefs()
        val tocBasemapRecyclerViewRef = tocBasemapTitleRef.component1()
        val basemapRef = tocBasemapTitleRef.component2()
        composer.startReplaceGroup(1108995988)
        // Rebuilt only when marginTop or margin14 changes; otherwise the stored block is reused.
        val textConstraint = composer.cache(
            composer.changed(marginTop.value) or composer.changed(margin14.value)
        ) {
            TocBasemapTextConstraint(
                marginTop = marginTop,
                margin14 = margin14
            )
        }
        composer.endReplaceGroup()
        Text(
            stringResource(R.string.basemap),
            with(scope) {
                Modifier.constrainAs(tocBasemapRecyclerViewRef, textConstraint)
            },
            color = colorResource(R.color.content),
            fontSize = dimensionResource(R.dimen.dp_14).value.sp,
            textAlign = TextAlign.Start,
            style = EarthComposeTheme.typography.avenir_demibold
        )

        composer.startReplaceGroup(1109007478)
        // Keyed on the heading reference too, so a new reference yields a block that anchors to
        // it.
        val titleConstraint = composer.cache(
            composer.changed(tocBasemapRecyclerViewRef) or
                composer.changed(margin16.value) or
                composer.changed(margin14.value)
        ) {
            TocBasemapTitleConstraint(
                titleID = tocBasemapRecyclerViewRef,
                margin16 = margin16,
                margin14 = margin14
            )
        }
        composer.endReplaceGroup()
        // The nested layout wraps its content's height, and its placement comes from
        // titleConstraint.
        val modifier = with(scope) {
            Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .constrainAs(basemapRef, titleConstraint)
        }
        composer.startReplaceGroup(-1003410150)
        composer.startReplaceGroup(212064437)
        composer.endReplaceGroup()

        val density = composer.consume(LocalDensity)
        // cache(false) creates each object on the first run and returns the same one afterwards,
        // so these persist for the life of this slot.
        val measurer = composer.cache(false) { Measurer2(density) }
        val scope1 = composer.cache(false) { ConstraintLayoutScope() }
        val updateQueue = composer.cache(false) { mutableStateOf(false) }
        val constraintSetForInlineDsl = composer.cache(false) { ConstraintSetForInlineDsl(scope1) }
        // neverEqualPolicy makes every write of Unit count as a change, so readers of dirty are
        // always invalidated.
        val dirty = composer.cache(false) { mutableStateOf(Unit, neverEqualPolicy()) }
        // The policy shares dirty, measurer, the inline constraint set and updateQueue with the
        // content and sync action. It is replaced only if the measurer instance changes.
        val measurePolicy = composer.cache(
            composer.changedInstance(measurer) or composer.changed(257)
        ) {
            TocBasemapMeasurePolicy(
                dirty,
                measurer,
                constraintSetForInlineDsl,
                257,
                updateQueue
            )
        }

        // Built once around the same updateQueue and constraint set the measure policy holds.
        val onCommit = composer.cache(false) { TocBasemapSyncAction(updateQueue, constraintSetForInlineDsl) }
        val measureSemantics =
            composer.cache(composer.changedInstance(measurer)) { TocBasemapMeasureSemantics(measurer) }

        // MultiMeasureLayout lets the policy measure children more than once. The content receives
        // the nested scope1, dirty and onCommit.
        MultiMeasureLayout(
            modifier = modifier.semantics(
                properties = measureSemantics
            ),
            content = rememberComposableLambda(
                1200550679,
                true,
                TocBasemapContent(
                    dirty,
                    scope1,
                    onCommit,
                    currentIcon,
                    vm,
                    basemapName,
                    onMore
                )
            ),
            measurePolicy = measurePolicy,
        )

        // Closes the group opened before the nested layout, then the one opened after
        // scope.reset(); start and end calls must balance.
        composer.endReplaceGroup()
        composer.endReplaceGroup()
        // Keys are only the scope and channel instances. A new start or end state object alone
        // keeps the cached instance.
        val sideEffect = composer.cache(
            composer.changedInstance(scope) or composer.changedInstance(channel)
        ) {
            TocBasemapSideEffect(
                scope = scope,
                channel = channel,
                start = start,
                end = end
            )
        }
        // Runs after every successful composition of this body.
        SideEffect(sideEffect)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
