/*
 * Draws an end-aligned strip for an animated search bar with two clickable icons: a close icon and
 * a search icon. `invoke` talks to the Composer directly. It first emits a Box layout node. It
 * then remembers the ConstraintLayout machinery: a measurer, a scope, a remeasure flag, an inline
 * constraint set, a content tracker and a measure policy. Finally it passes a remembered
 * composable lambda that places both icons to a MultiMeasureLayout. All cached objects live in the
 * Composer's positional slots, so the order of `rememberedValue` calls must stay the same on every
 * recomposition. The click handlers are built from the constructor fields: the close handler from
 * `displayContent`, and the submit handler from `viewModel`, `onConfirm` and `displayContent`.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R

/**
 * Composable content for an AnimatedVisibilityScope. `margin8` is a key for the close icon's
 * constraints, and `viewModel` and `onConfirm` are keys for the submit handler. `displayContent`
 * is the text state that both click handlers receive.
 */
internal class SearchBarAnimatedContent(
    val margin8: Float,
    val viewModel: PortalContentViewModel,
    val onConfirm: (String) -> Unit,
    val displayContent: MutableState<TextFieldValue>,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    /**
     * Emits one Box node containing a ConstraintLayout. Every start marker or group opened here is
     * closed at the end of the method in reverse order, and a mismatch would corrupt the
     * composition's group structure.
     */
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                1174908295,
                changed,
                -1,
                "com.esri.earth.portal.content.ui.SearchContentPage.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SearchBar.kt:458)"
            )
        }
        // The box fills the parent's height and takes a fixed width from a dimension resource,
        // with end padding from another resource, so the icons sit in a narrow column at the
        // trailing edge.
        val boxModifier = Modifier
            .fillMaxHeight()
            .padding(end = dimensionResource(R.dimen.dp_16, composer, 0))
            .width(dimensionResource(R.dimen.dp_50, composer, 0))
        // Box hosting the constraint layout with the close and search icons
        sourceInformationMarkerStart(composer, 733328855, "CC(Box)P(2,1,3)71@3423L130:Box.kt#2w3rfo")
        // The Box places children at the top start and does not pass minimum constraints down; the
        // child overrides this by filling the box and aligning to its centre.
        val boxMeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        sourceInformationMarkerStart(composer, -1323940314, "CC(Layout)P(!1,2)79@3206L23,82@3357L359:Layout.kt#80mrfh")
        val compositeKeyHash = composer.compoundKeyHash
        val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
        val materializedModifier = composer.materializeModifier(boxModifier)
        val constructor = ComposeUiNode.Constructor
        sourceInformationMarkerStart(composer, -692256719, "CC(ReusableComposeNode)P(1,2)355@14017L9:Composables.kt#9igjgp")
        // The node can only be emitted when an applier is present; `invalidApplier` throws
        // otherwise.
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        // On first composition a new UI node is created; on later passes the existing node at this
        // position is reused.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val nodeUpdater = Updater<ComposeUiNode>(composer)
        // `Updater.set` applies the measure policy, locals and modifier to the node only when the
        // value differs from the last one applied.
        nodeUpdater.set(boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
        nodeUpdater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The composite key hash is cached in a slot and pushed to the node only on insertion or
        // when the cached value no longer matches.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        nodeUpdater.set(materializedModifier, ComposeUiNode.SetModifier)
        sourceInformationMarkerStart(composer, -2146730711, "C72@3468L9:Box.kt#2w3rfo")
        // Inside the Box scope the constraint layout fills all available space and is centred
        // within it.
        val alignedModifier = with(BoxScopeInstance) {
            Modifier.fillMaxSize().align(Alignment.Center)
        }
        composer.startReplaceGroup(-1003410150)
        sourceInformation(composer, "CC(ConstraintLayout)P(3,4!1,2)414@18758L7,415@18785L31,416@18833L36,417@18904L34,418@18963L45,419@19034L53,421@19113L1030,445@20172L288,454@20553L33,456@20645L729,453@20495L885:ConstraintLayout.kt#fysre8")
        composer.startReplaceGroup(212064437)
        sourceInformation(composer, "359@16265L33,360@16347L33,361@16401L70,362@16501L53,363@16587L101,366@16711L54,368@16821L1432,399@18263L441")
        composer.endReplaceGroup()
        val localDensity: CompositionLocal<Density> = LocalDensity
        sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
        // Density is read on every pass, but it only takes effect when the measurer is first
        // created, because the measurer's `remember` has no key; a later density change keeps the
        // old Measurer2.
        val density = composer.consume(localDensity)
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerStart(composer, 212145252, "CC(remember):ConstraintLayout.kt#9igjgp")
        var measurerCache = composer.rememberedValue()
        if (measurerCache == Composer.Empty) {
            measurerCache = Measurer2(density)
            composer.updateRememberedValue(measurerCache)
        }
        val measurer = measurerCache as Measurer2
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerStart(composer, 212146793, "CC(remember):ConstraintLayout.kt#9igjgp")
        var scopeCache = composer.rememberedValue()
        if (scopeCache == Composer.Empty) {
            scopeCache = ConstraintLayoutScope()
            composer.updateRememberedValue(scopeCache)
        }
        val scope = scopeCache as ConstraintLayoutScope
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerStart(composer, 212149063, "CC(remember):ConstraintLayout.kt#9igjgp")
        var remeasureRequesterCache = composer.rememberedValue()
        if (remeasureRequesterCache == Composer.Empty) {
            // The remeasure flag starts false; it is toggled by `onHelpersChanged` and handed to
            // the measure policy.
            remeasureRequesterCache = mutableStateOf(false)
            composer.updateRememberedValue(remeasureRequesterCache)
        }
        val remeasureRequesterState = remeasureRequesterCache as MutableState<Boolean>
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerStart(composer, 212150962, "CC(remember):ConstraintLayout.kt#9igjgp")
        var constraintSetCache = composer.rememberedValue()
        if (constraintSetCache == Composer.Empty) {
            constraintSetCache = ConstraintSetForInlineDsl(scope)
            composer.updateRememberedValue(constraintSetCache)
        }
        val constraintSet = constraintSetCache as ConstraintSetForInlineDsl
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerStart(composer, 212153242, "CC(remember):ConstraintLayout.kt#9igjgp")
        var contentTrackerCache = composer.rememberedValue()
        if (contentTrackerCache == Composer.Empty) {
            // `neverEqualPolicy` makes every write of Unit count as a change, so each assignment
            // in the content lambda notifies readers of this state even though the value never
            // differs.
            contentTrackerCache = mutableStateOf(Unit, neverEqualPolicy())
            composer.updateRememberedValue(contentTrackerCache)
        }
        val contentTracker = contentTrackerCache as MutableState<Unit>
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerStart(composer, 212156747, "CC(remember):ConstraintLayout.kt#9igjgp")
        // The measure policy is rebuilt only when the composer reports a different measurer
        // instance or a changed constant argument; otherwise the cached policy built from the
        // tracker, measurer, constraint set and remeasure flag is reused.
        val measurePolicyInvalid = composer.changedInstance(measurer) or composer.changed(257)
        var measurePolicyCache = composer.rememberedValue()
        if (measurePolicyInvalid || measurePolicyCache == Composer.Empty) {
            measurePolicyCache = ConstraintMeasurePolicy(contentTracker, measurer, constraintSet, 257, remeasureRequesterState)
            composer.updateRememberedValue(measurePolicyCache)
        }
        val measurePolicy = measurePolicyCache as MeasurePolicy
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerStart(composer, 212189893, "CC(remember):ConstraintLayout.kt#9igjgp")
        var onHelpersChangedCache = composer.rememberedValue()
        // This callback is remembered once, so it always refers to the first remeasure flag and
        // constraint set; both are themselves remembered once, so they stay the same objects.
        if (onHelpersChangedCache == Composer.Empty) {
            // Toggling the requester state forces the layout to remeasure
            onHelpersChangedCache = {
                remeasureRequesterState.value = !remeasureRequesterState.value
                constraintSet.knownDirty = true
            }
            composer.updateRememberedValue(onHelpersChangedCache)
        }
        val onHelpersChanged = onHelpersChangedCache as () -> Unit
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerStart(composer, 212201830, "CC(remember):ConstraintLayout.kt#9igjgp")
        val measurerChanged = composer.changedInstance(measurer)
        var designInfoCache = composer.rememberedValue()
        // The semantics block is recreated whenever the measurer instance changes, so the exposed
        // DesignInfoProvider always matches the current measurer.
        if (measurerChanged || designInfoCache == Composer.Empty) {
            designInfoCache = { receiver: SemanticsPropertyReceiver ->
                receiver.designInfoProvider = measurer as DesignInfoProvider
            }
            composer.updateRememberedValue(designInfoCache)
        }
        val designInfo = designInfoCache as (SemanticsPropertyReceiver) -> Unit
        sourceInformationMarkerEnd(composer)
        // The content lambda is remembered under a fixed key, and its body recomposes
        // independently of `invoke`.
        val content = rememberComposableLambda(
            1200550679,
            true,
            { contentComposer: Composer, contentChanged: Int ->
                sourceInformation(contentComposer, "C462@20987L9,467@21322L28:ConstraintLayout.kt#fysre8")
                // When the parameters are reported unchanged and the composer allows skipping, the
                // whole content group is skipped and the icons keep their previous state.
                if ((contentChanged and 3) == 2 && contentComposer.skipping) {
                    contentComposer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1200550679,
                            contentChanged,
                            -1,
                            "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:459)"
                        )
                    }
                    // Writing the tracker on every content pass signals to the measure policy that
                    // the children were recomposed.
                    contentTracker.value = Unit
                    // The helpers hash must be captured before `reset()`, which clears the scope;
                    // the value captured here is compared with the new hash after both icons have
                    // been declared.
                    val helpersHashCode = scope.helpersHashCode
                    scope.reset()
                    contentComposer.startReplaceGroup(1674084270)
                    contentComposer.startReplaceGroup(-1331472456)
                    // The references are created once and remembered, so each icon keeps the same
                    // reference across recompositions and its constraints remain attached.
                    var referencesCache = contentComposer.rememberedValue()
                    if (referencesCache == Composer.Empty) {
                        referencesCache = scope.createRefs()
                        contentComposer.updateRememberedValue(referencesCache)
                    }
                    val references = referencesCache as ConstraintLayoutScope.ConstrainedLayoutReferences
                    contentComposer.endReplaceGroup()
                    // Destructuring takes the first two references from the set: the first for the
                    // close icon and the second for the search icon.
                    val closeIconRef: ConstrainedLayoutReference = references.component1()
                    val searchIconRef: ConstrainedLayoutReference = references.component2()
                    val closePainter = painterResource(R.drawable.ic_close_search_icon, contentComposer, 0)
                    val fillBounds = ContentScale.FillBounds
                    // The close icon is sized square, using one dimension resource for both width
                    // and height.
                    val closeModifier = Modifier
                        .width(dimensionResource(R.dimen.dp_12, contentComposer, 0))
                        .height(dimensionResource(R.dimen.dp_12, contentComposer, 0))
                    contentComposer.startReplaceGroup(-1331447481)
                    // The close icon's constraint block is rebuilt when the search icon reference
                    // or `margin8` changes, because `IconConstraints` is constructed from those
                    // two values.
                    val closeConstraintsInvalid = contentComposer.changed(searchIconRef) or contentComposer.changed(margin8)
                    var closeConstraintsCache = contentComposer.rememberedValue()
                    if (closeConstraintsInvalid || closeConstraintsCache == Composer.Empty) {
                        closeConstraintsCache = IconConstraints(searchIconRef, margin8)
                        contentComposer.updateRememberedValue(closeConstraintsCache)
                    }
                    val closeConstraints = closeConstraintsCache as (ConstrainScope) -> Unit
                    contentComposer.endReplaceGroup()
                    // `constrainAs` attaches the constraint block to the close icon's reference
                    // within this scope.
                    val closeIconModifier = with(scope) { closeModifier.constrainAs(closeIconRef, closeConstraints) }
                    contentComposer.startReplaceGroup(-1331435417)
                    var closeClickCache = contentComposer.rememberedValue()
                    // The close handler is remembered with no keys, so it keeps the
                    // `displayContent` instance from the first composition even if a different
                    // state object is passed later.
                    if (closeClickCache == Composer.Empty) {
                        closeClickCache = CloseIconClick(displayContent)
                        contentComposer.updateRememberedValue(closeClickCache)
                    }
                    val closeClick = closeClickCache as () -> Unit
                    contentComposer.endReplaceGroup()
                    // The close icon uses FillBounds, so its drawable is stretched to the square
                    // size set above; clicking it runs the remembered close handler.
                    Image(closePainter, "", closeIconModifier.clickable(onClick = closeClick), null, fillBounds, 0f, null, contentComposer, 24624, 104)
                    val searchPainter = painterResource(R.drawable.ic_search_iconsss, contentComposer, 0)
                    val searchModifier = Modifier
                        .width(dimensionResource(R.dimen.dp_16, contentComposer, 0))
                        .height(dimensionResource(R.dimen.dp_16, contentComposer, 0))
                    contentComposer.startReplaceGroup(-1331412706)
                    var searchConstraintsCache = contentComposer.rememberedValue()
                    // The search icon's constraint block is a single shared value with no inputs,
                    // so it is cached once and never rebuilt.
                    if (searchConstraintsCache == Composer.Empty) {
                        searchConstraintsCache = SearchIconConstraints
                        contentComposer.updateRememberedValue(searchConstraintsCache)
                    }
                    val searchConstraints = searchConstraintsCache as (ConstrainScope) -> Unit
                    contentComposer.endReplaceGroup()
                    val searchIconModifier = with(scope) { searchModifier.constrainAs(searchIconRef, searchConstraints) }
                    contentComposer.startReplaceGroup(-1331400637)
                    // The submit handler is rebuilt when the view model instance or `onConfirm`
                    // changes; a change to `displayContent` alone does not rebuild it.
                    val submitInvalid = contentComposer.changedInstance(viewModel) or contentComposer.changed(onConfirm)
                    var submitCache = contentComposer.rememberedValue()
                    if (submitInvalid || submitCache == Composer.Empty) {
                        submitCache = SearchSubmit(viewModel, onConfirm, displayContent)
                        contentComposer.updateRememberedValue(submitCache)
                    }
                    val submit = submitCache as () -> Unit
                    contentComposer.endReplaceGroup()
                    // Clicking the search icon runs the submit handler built from the view model,
                    // `onConfirm` and the text state.
                    Image(searchPainter, "", searchIconModifier.clickable(onClick = submit), null, null, 0f, null, contentComposer, 48, 120)
                    contentComposer.endReplaceGroup()
                    // A different helpers hash means the set of layout helpers changed during this
                    // pass; the callback then runs as a SideEffect after the composition is
                    // applied, toggling the flag and forcing a fresh measure.
                    if (scope.helpersHashCode != helpersHashCode) {
                        SideEffect(onHelpersChanged, contentComposer, 6)
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            },
            composer,
            54
        )
        // MultiMeasureLayout allows children to be measured more than once in a single pass. The
        // design-info semantics are added to the centred, full-size modifier.
        MultiMeasureLayout(alignedModifier.semantics(properties = designInfo), content, measurePolicy, composer, 48, 0)
        // These calls close the ConstraintLayout group and the source markers, then end the Box
        // node.
        composer.endReplaceGroup()
        sourceInformationMarkerEnd(composer)
        // `endNode` closes the reusable node that was started for the Box, after all of its
        // content has been emitted.
        composer.endNode()
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerEnd(composer)
        // The trace section is closed only if one was started at the top of `invoke`.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
