/*
 * Composable content of an outer ConstraintLayout for a search header: a back button box and,
 * constrained after it, a rounded row that holds a nested ConstraintLayout with the search
 * content. Each pass marks the content tracker and resets the scope. It then creates two
 * references and attaches constraint lambdas, each remembered in a replace group keyed on what it
 * captures. The nested layout remembers its measurer, scope, remeasure flag, constraint set and
 * tracker once, then hands them to MultiMeasureLayout with a measure policy, a helpers callback
 * and semantics from sibling classes. Last, it registers a remembered effect built from scope,
 * start, end and channel as a SideEffect.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.channels.Channel

/**
 * Holds what the content needs from its caller: the outer tracker and composition source it
 * writes, the scope it lays out in, and the channel and start/end constraint states handed to the
 * side effect. The callbacks, view model, modifier, display state and column scope are only
 * forwarded into the nested layout's content.
 */
class `SearchBarKt$SearchContentPage$lambda$46$lambda$43$$inlined$ConstraintLayout$1`(
    private val contentTracker: MutableState<kotlin.Unit>,
    private val compositionSource: Ref<CompositionSource?>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<ConstraintSet>,
    private val start: MutableState<ConstraintSet?>,
    private val end: MutableState<ConstraintSet?>,
    private val onCancel: () -> kotlin.Unit,
    private val viewModelInlined: PortalContentViewModel,
    private val onConfirm: Function1<*, *>,
    private val modifierInlined: Modifier,
    private val displayContentDelegateInlined: MutableState<*>,
    private val thisColumnInlined: ColumnScope,
) : Lambda<kotlin.Unit>(2), Function2<Composer, Int, kotlin.Unit> {
    /**
     * The unchecked suppression covers the casts of values read back from the composer, which are
     * stored untyped and cast back to the lambda or state type they were saved as.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(composition: Composer, changed: Int) {
        sourceInformation(composition, "C381@17480L14,383@17562L681,383@17551L692:ConstraintLayout.kt#fysre8")
        // Bits 0 and 1 of changed carry the call's change status. The body runs unless they equal
        // 0b10 while the composer is skipping; in that case the else branch skips the whole group
        // and the previous output stays in place.
        if (changed and 0b0011 != 0b0010 || !composition.skipping) {
            if (isTraceInProgress()) {
                // Start and end trace events are only emitted while a trace is in progress, and
                // traceEventEnd below checks the same condition so the two stay paired.
                traceEventStart(-74958949, changed, -1, "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)")
            }
            // Signals the surrounding layout that its content was recomposed
            contentTracker.value = kotlin.Unit
            // Only the first move out of Unknown is recorded, so a source that is already set is
            // never overwritten by the content pass.
            if (compositionSource.value == CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Reset comes before createRefs so the references are taken from a cleared scope on
            // every recomposition, not added to those left from the previous pass.
            scope.reset()
            val scope = this.scope
            composition.startReplaceGroup(-1487567249)
            // This spacing is the row's start margin and a key of its constraint lambda, and it is
            // also forwarded into the nested content.
            val spaceTiny = dimensionResource(R.dimen.dp_8, composition, 0)
            dimensionResource(R.dimen.dp_16, composition, 0)
            // topBar anchors the back button box, and toggleButton anchors the row placed after
            // it.
            val (topBar, toggleButton) = scope.createRefs()
            // The box gets a fixed width and full height, so its tap target spans the whole bar
            // height while the icon is centred inside it.
            val modifier = Modifier.width(dimensionResource(R.dimen.dp_41, composition, 0)).fillMaxHeight()
            composition.startReplaceGroup(367656824)
            var topBarConstraintsValue = composition.rememberedValue()
            // This lambda captures nothing, so it is created on first composition and reused on
            // every later pass with no change key.
            if (topBarConstraintsValue == Composer.Companion.Empty) {
                topBarConstraintsValue = { constrain: ConstrainScope -> constrain.centerVerticallyTo(constrain.parent) }
                composition.updateRememberedValue(topBarConstraintsValue)
            }
            val topBarConstraints = topBarConstraintsValue as ConstrainScope.() -> kotlin.Unit
            composition.endReplaceGroup()
            // constrainAs ties the box to topBar, which the row's constraints then link to.
            val cancelModifier = with(scope) { modifier.constrainAs(topBar, topBarConstraints) }
            composition.startReplaceGroup(367663932)
            // The click lambda is recreated only when a different onCancel instance arrives.
            // Otherwise clickable receives the same lambda on each pass.
            val cancelChanged = composition.changed(onCancel)
            var cancelValue = composition.rememberedValue()
            if (cancelChanged || cancelValue == Composer.Companion.Empty) {
                cancelValue = { onCancel() }
                composition.updateRememberedValue(cancelValue)
            }
            val cancel = cancelValue as () -> kotlin.Unit
            composition.endReplaceGroup()
            // Back icon that cancels the search
            Box(cancelModifier.clickable(onClick = cancel), contentAlignment = Alignment.Center) {
                Image(painter = painterResource(id = R.drawable.ic_back_portal_content_icon), null,
                    modifier = Modifier.width(dimensionResource(R.dimen.dp_9, composition, 0)).height(dimensionResource(R.dimen.dp_16, composition, 0)))
            }
            // Background and clip use the same dp_4 corner radius, so the fill and any clipped
            // children share one rounded outline.
            val toggleButtonModifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen.dp_32, composition, 0))
                .background(colorResource(R.color.content_background, composition, 0), RoundedCornerShape(dimensionResource(R.dimen.dp_4, composition, 0)))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4, composition, 0)))
            composition.startReplaceGroup(367700759)
            // Using or rather than || makes both changed calls run on every pass, which the
            // composer needs because each call checks its own stored value. The constraint lambda
            // is rebuilt when either the topBar reference or the spacing value changes.
            val toggleButtonChanged = composition.changed(topBar) or composition.changed(spaceTiny.value)
            var toggleButtonConstraintsValue = composition.rememberedValue()
            if (toggleButtonChanged || toggleButtonConstraintsValue == Composer.Companion.Empty) {
                // The row starts spaceTiny after the back box's end and shares its vertical
                // centre. For example, if the box sits at x = 0 with a 41dp width and an 8dp gap,
                // the row starts at 49dp.
                toggleButtonConstraintsValue = { constrain: ConstrainScope ->
                    constrain.start.linkTo(topBar.end, margin = spaceTiny)
                    constrain.centerVerticallyTo(topBar)
                }
                composition.updateRememberedValue(toggleButtonConstraintsValue)
            }
            val toggleButtonConstraints = toggleButtonConstraintsValue as ConstrainScope.() -> kotlin.Unit
            composition.endReplaceGroup()
            Row(modifier = with(scope) { toggleButtonModifier.constrainAs(toggleButton, toggleButtonConstraints) }) {
                // The nested layout fills the row's width and repeats its dp_32 height.
                val layoutModifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen.dp_32, composition, 0))
                // Nested ConstraintLayout holding the search content
                composition.startReplaceGroup(-1003410150)
                sourceInformation(composition, "CC(ConstraintLayout)P(3,4!1,2)414@18758L7,415@18785L31,416@18833L36,417@18904L34,418@18963L45,419@19034L53,421@19113L1030,445@20172L288,454@20553L33,456@20645L729,453@20495L885:ConstraintLayout.kt#fysre8")
                composition.startReplaceGroup(212064437)
                sourceInformation(composition, "359@16265L33,360@16347L33,361@16401L70,362@16501L53,363@16587L101,366@16711L54,368@16821L1432,399@18263L441")
                composition.endReplaceGroup()
                sourceInformationMarkerStart(composition, 2023513938, "CC:CompositionLocal.kt#9igjgp")
                // Density is read here to build the measurer. The remember below has no key, so a
                // later density change keeps the first Measurer2.
                val density = composition.consume(LocalDensity)
                sourceInformationMarkerEnd(composition)
                sourceInformationMarkerStart(composition, 212145252, "CC(remember):ConstraintLayout.kt#9igjgp")
                var measurerValue = composition.rememberedValue()
                if (measurerValue == Composer.Companion.Empty) {
                    measurerValue = Measurer2(density)
                    composition.updateRememberedValue(measurerValue)
                }
                val measurer = measurerValue as Measurer2
                sourceInformationMarkerEnd(composition)
                sourceInformationMarkerStart(composition, 212146793, "CC(remember):ConstraintLayout.kt#9igjgp")
                var layoutScopeValue = composition.rememberedValue()
                if (layoutScopeValue == Composer.Companion.Empty) {
                    layoutScopeValue = ConstraintLayoutScope()
                    composition.updateRememberedValue(layoutScopeValue)
                }
                val layoutScope = layoutScopeValue as ConstraintLayoutScope
                sourceInformationMarkerEnd(composition)
                sourceInformationMarkerStart(composition, 212149063, "CC(remember):ConstraintLayout.kt#9igjgp")
                var remeasureRequesterValue = composition.rememberedValue()
                if (remeasureRequesterValue == Composer.Companion.Empty) {
                    // This flag is shared by the measure policy and the helpers callback created
                    // below.
                    remeasureRequesterValue = mutableStateOf(false)
                    composition.updateRememberedValue(remeasureRequesterValue)
                }
                val remeasureRequesterState = remeasureRequesterValue as MutableState<Boolean>
                sourceInformationMarkerEnd(composition)
                sourceInformationMarkerStart(composition, 212150962, "CC(remember):ConstraintLayout.kt#9igjgp")
                var constraintSetValue = composition.rememberedValue()
                if (constraintSetValue == Composer.Companion.Empty) {
                    // The constraint set wraps the same remembered scope that the nested content
                    // receives, so both work on one scope instance.
                    constraintSetValue = ConstraintSetForInlineDsl(layoutScope)
                    composition.updateRememberedValue(constraintSetValue)
                }
                val constraintSet = constraintSetValue as ConstraintSetForInlineDsl
                sourceInformationMarkerEnd(composition)
                sourceInformationMarkerStart(composition, 212153242, "CC(remember):ConstraintLayout.kt#9igjgp")
                var innerContentTrackerValue = composition.rememberedValue()
                if (innerContentTrackerValue == Composer.Companion.Empty) {
                    // neverEqualPolicy makes every write count as a change even though the value
                    // is always Unit, so any reader of this state is invalidated on each write.
                    // The state is passed to both the measure policy and the content.
                    innerContentTrackerValue = mutableStateOf(kotlin.Unit, neverEqualPolicy())
                    composition.updateRememberedValue(innerContentTrackerValue)
                }
                val innerContentTracker = innerContentTrackerValue as MutableState<kotlin.Unit>
                sourceInformationMarkerEnd(composition)
                sourceInformationMarkerStart(composition, 212156747, "CC(remember):ConstraintLayout.kt#9igjgp")
                // 257 is the optimization level handed to the measurer
                val measurePolicyChanged = composition.changedInstance(measurer) or composition.changed(257)
                var measurePolicyValue = composition.rememberedValue()
                // Because the level is the constant 257, in practice only a new measurer instance
                // rebuilds the policy.
                if (measurePolicyChanged || measurePolicyValue == Composer.Companion.Empty) {
                    measurePolicyValue = `SearchBarKt$SearchContentPage$lambda$46$lambda$43$lambda$42$lambda$41$$inlined$ConstraintLayout$2`(innerContentTracker,
                        measurer, constraintSet, 257, remeasureRequesterState)
                    composition.updateRememberedValue(measurePolicyValue)
                }
                val measurePolicy = measurePolicyValue as MeasurePolicy
                sourceInformationMarkerEnd(composition)
                sourceInformationMarkerStart(composition, 212189893, "CC(remember):ConstraintLayout.kt#9igjgp")
                var onHelpersChangedValue = composition.rememberedValue()
                // This callback is remembered without keys; the flag and constraint set it
                // captures are remembered once too, so the first instance stays valid.
                if (onHelpersChangedValue == Composer.Companion.Empty) {
                    onHelpersChangedValue = `SearchBarKt$SearchContentPage$lambda$46$lambda$43$lambda$42$lambda$41$$inlined$ConstraintLayout$3`(remeasureRequesterState,
                        constraintSet)
                    composition.updateRememberedValue(onHelpersChangedValue)
                }
                val onHelpersChanged = onHelpersChangedValue as () -> kotlin.Unit
                sourceInformationMarkerEnd(composition)
                sourceInformationMarkerStart(composition, 212201830, "CC(remember):ConstraintLayout.kt#9igjgp")
                val semanticsChanged = composition.changedInstance(measurer)
                var semanticsValue = composition.rememberedValue()
                // Semantics are rebuilt only for a new measurer instance, the sole value they
                // capture.
                if (semanticsChanged || semanticsValue == Composer.Companion.Empty) {
                    semanticsValue = `SearchBarKt$SearchContentPage$lambda$46$lambda$43$lambda$42$lambda$41$$inlined$ConstraintLayout$4`(measurer)
                    composition.updateRememberedValue(semanticsValue)
                }
                val semanticsProperties = semanticsValue as SemanticsPropertyReceiver.() -> kotlin.Unit
                sourceInformationMarkerEnd(composition)
                // The content lambda receives the inner tracker, scope and helpers callback, plus
                // the caller's view model, confirm callback, modifier, display state, column scope
                // and spacing. rememberComposableLambda keeps one tracked instance under its key,
                // so the lambda's identity stays stable across passes.
                MultiMeasureLayout(layoutModifier.semantics(properties = semanticsProperties),
                    rememberComposableLambda(1200550679, true,
                        `SearchBarKt$SearchContentPage$lambda$46$lambda$43$lambda$42$lambda$41$$inlined$ConstraintLayout$5`(innerContentTracker,
                            layoutScope, onHelpersChanged, viewModelInlined, onConfirm, modifierInlined,
                            displayContentDelegateInlined, thisColumnInlined, spaceTiny), composition, 54), measurePolicy,
                    composition, 48, 0)
                composition.endReplaceGroup()
            }
            // Closes the replace group opened before the back button box.
            composition.endReplaceGroup()
            sourceInformationMarkerStart(composition, -1730039667, "CC(remember):ConstraintLayout.kt#9igjgp")
            // The effect is rebuilt only when the scope or channel instance changes. start and end
            // are captured without being keys.
            val effectChanged = composition.changedInstance(scope) or composition.changedInstance(channel)
            var effectValue = composition.rememberedValue()
            if (effectChanged || effectValue == Composer.Companion.Empty) {
                effectValue = `SearchBarKt$SearchContentPage$lambda$46$lambda$43$$inlined$ConstraintLayout$1$1`(scope,
                    start, end, channel)
                composition.updateRememberedValue(effectValue)
            }
            val effect = effectValue as () -> kotlin.Unit
            sourceInformationMarkerEnd(composition)
            // SideEffect runs the effect after each successful composition of this content, so the
            // effect sees the references and constraints set up above.
            SideEffect(effect, composition, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed and skipping is allowed, so the content emitted earlier is kept as
            // it is.
            composition.skipToGroupEnd()
        }
    }
}
