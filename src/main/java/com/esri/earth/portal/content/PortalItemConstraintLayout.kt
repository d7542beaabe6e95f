/*
 * Content lambda for one portal item row built on ConstraintLayout, with its background chosen by
 * selection state. Each run touches the shared content tracker and resets the outer scope. It then
 * remembers a measurer, an inner layout scope, a needsUpdate flag, an inline constraint set and an
 * invalidation state, and joins them in a measure policy, a setup helper and a semantics callback.
 * The item's content block draws inside MultiMeasureLayout using those helpers and the item's
 * state holders. Last, a SideEffect wires the outer scope, the start and end states and the
 * channel together after composition.
 */
package com.esri.earth.portal.content

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2
import com.sytenix.mapping.PortalItem
import com.esri.earth.download.DownloadViewModel
import kotlinx.coroutines.channels.Channel

class PortalItemConstraintLayout(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Any>,
    private val end: MutableState<Any>,
    private val isSelect: Boolean,
    private val downloadViewModel: DownloadViewModel,
    private val portalItem: PortalItem,
    private val currentIcon: MutableState<BitmapDrawable>,
    private val keyWordsSubDelegate: MutableState<String>,
    private val context: Context,
    private val itemNameDelegate: MutableState<String>,
    private val itemOwnerDelegate: MutableState<String>,
    private val itemDateDelegate: MutableState<String>,
    private val itemCountDelegate: MutableState<Int>
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Records source positions for tooling only; it has no effect on layout.
        sourceInformation(
            composer,
            "C381@17480L14,383@17562L681,383@17551L692:ConstraintLayout.kt#fysre8"
        )
        // Skip recomposition when nothing changed and the composer allows skipping
        if (changed and 0x3 != 2 || !composer.skipping) {
            // Tracing calls are made only while a trace is active, and each start is matched by
            // the end call near the bottom.
            if (isTraceInProgress()) {
                traceEventStart(
                    -74958949,
                    changed,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
                )
            }
            // Writes the shared contentTracker state each time this content runs.
            contentTracker.value = Unit
            // Only Unknown is upgraded to Content; a source already set to anything else is left
            // alone.
            if (compositionSource.value === CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // The outer scope is reset before the content declares its references again in this
            // pass.
            scope.reset()
            composer.startReplaceGroup(559898904)
            // Selected rows use the pressed colour and others the main background; each branch
            // opens its own replace group so the composer keeps the two colour lookups apart, and
            // both are closed at the single end call below.
            val colorId = if (isSelect) {
                composer.startReplaceGroup(156601580)
                com.esri.resources.R.color.dialog_pressed
            } else {
                composer.startReplaceGroup(156603117)
                com.esri.resources.R.color.main_background
            }
            val color = colorResource(colorId, composer, 0)
            composer.endReplaceGroup()
            // The row fills the available width, takes its fixed height from the dp_110 dimension
            // resource, and paints the chosen colour behind it.
            val modifier = Modifier.background(color)
                .height(dimensionResource(com.esri.resources.R.dimen.dp_110, composer, 0))
                .fillMaxWidth()
            composer.startReplaceGroup(-1003410150)
            sourceInformation(
                composer,
                "CC(ConstraintLayout)P(3,4!1,2)414@18758L7,415@18785L31,416@18833L36,417@18904L34,418@18963L45,419@19034L53,421@19113L1030,445@20172L288,454@20553L33,456@20645L729,453@20495L885:ConstraintLayout.kt#fysre8"
            )
            // This group holds only source information and is closed straight away.
            composer.startReplaceGroup(212064437)
            sourceInformation(
                composer,
                "359@16265L33,360@16347L33,361@16401L70,362@16501L53,363@16587L101,366@16711L54,368@16821L1432,399@18263L441"
            )
            composer.endReplaceGroup()
            sourceInformationMarkerStart(
                composer,
                2023513938,
                "CC:CompositionLocal.kt#9igjgp"
            )
            // Density is read here but used only when the measurer is first created, because that
            // remember block has no key.
            val density: Density = composer.consume(LocalDensity)
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(
                composer,
                212145252,
                "CC(remember):ConstraintLayout.kt#9igjgp"
            )
            // rememberedValue returns Composer.Empty on first composition, so the value is built
            // once and reused after that. Remembered slots are matched by position, so these
            // remember blocks must run in the same order on every pass.
            var value = composer.rememberedValue()
            if (value === Composer.Empty) {
                value = Measurer2(density)
                composer.updateRememberedValue(value)
            }
            val measurer = value as Measurer2
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(
                composer,
                212146793,
                "CC(remember):ConstraintLayout.kt#9igjgp"
            )
            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                value = ConstraintLayoutScope()
                composer.updateRememberedValue(value)
            }
            val layoutScope = value as ConstraintLayoutScope
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(
                composer,
                212149063,
                "CC(remember):ConstraintLayout.kt#9igjgp"
            )
            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                // Starts false; the measure policy and the setup helper share this same state
                // object.
                value = mutableStateOf(false)
                composer.updateRememberedValue(value)
            }
            val needsUpdate = value as MutableState<Boolean>
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(
                composer,
                212150962,
                "CC(remember):ConstraintLayout.kt#9igjgp"
            )
            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                // Bound to the inner layout scope remembered just above, so both live and die
                // together.
                value = ConstraintSetForInlineDsl(layoutScope)
                composer.updateRememberedValue(value)
            }
            val constraintSetForInlineDsl = value as ConstraintSetForInlineDsl
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(
                composer,
                212153242,
                "CC(remember):ConstraintLayout.kt#9igjgp"
            )
            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                // neverEqualPolicy makes every write count as a change, even writing Unit again,
                // so this state can force a new measure pass.
                value = mutableStateOf(Unit, neverEqualPolicy())
                composer.updateRememberedValue(value)
            }
            val invalidation = value as MutableState<Unit>
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(
                composer,
                212156747,
                "CC(remember):ConstraintLayout.kt#9igjgp"
            )
            // The constant argument is the same on every run, so after the first composition only
            // a new measurer instance rebuilds the policy.
            val invalid = composer.changedInstance(measurer) or composer.changed(257)
            value = composer.rememberedValue()
            if (invalid || value === Composer.Empty) {
                value = PortalItemMeasurePolicy(
                    invalidation,
                    measurer,
                    constraintSetForInlineDsl,
                    257,
                    needsUpdate
                )
                composer.updateRememberedValue(value)
            }
            val measurePolicy = value as MeasurePolicy
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(
                composer,
                212189893,
                "CC(remember):ConstraintLayout.kt#9igjgp"
            )
            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                // Created once with no key; it keeps the first needsUpdate and constraint set,
                // which are themselves remembered only once, so they always match.
                value = PortalItemLayoutSetup(
                    needsUpdate,
                    constraintSetForInlineDsl
                )
                composer.updateRememberedValue(value)
            }
            val measureHelper = value as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(
                composer,
                212201830,
                "CC(remember):ConstraintLayout.kt#9igjgp"
            )
            val invalid1 = composer.changedInstance(measurer)
            value = composer.rememberedValue()
            if (invalid1 || value === Composer.Empty) {
                // Rebuilt only when the measurer instance changes, so the semantics callback
                // always refers to the current measurer.
                value = PortalItemMeasureRef(measurer)
                composer.updateRememberedValue(value)
            }
            val onRef = value as Function1<SemanticsPropertyReceiver, Unit>
            sourceInformationMarkerEnd(composer)
            // The content block gets the invalidation state, the inner scope and the setup helper,
            // together with the view model and every item state holder, so reads of those states
            // inside it recompose just the block.
            val content = rememberComposableLambda(
                1200550679,
                true,
                PortalItemContentBlock(
                    invalidation,
                    layoutScope,
                    measureHelper,
                    downloadViewModel,
                    portalItem,
                    currentIcon,
                    keyWordsSubDelegate,
                    context,
                    itemNameDelegate,
                    itemOwnerDelegate,
                    itemDateDelegate,
                    itemCountDelegate
                ),
                composer,
                54
            )
            // Semantics are added without merging descendants, and onRef attaches the measurer's
            // data to this layout node.
            MultiMeasureLayout(
                modifier.semantics(
                    false,
                    onRef
                ),
                content,
                measurePolicy,
                composer,
                48,
                0
            )
            // Closes the groups opened before the layout and before the colour choice, in reverse
            // order of opening.
            composer.endReplaceGroup()
            composer.endReplaceGroup()
            sourceInformationMarkerStart(
                composer,
                -1730039667,
                "CC(remember):ConstraintLayout.kt#9igjgp"
            )
            // The callback is rebuilt when the scope or channel instance changes; start and end
            // are captured but are not keys, so new state objects alone do not replace it.
            val changedInstance = composer.changedInstance(scope) or composer.changedInstance(
                channel
            )
            value = composer.rememberedValue()
            if (changedInstance || value === Composer.Empty) {
                value = PortalItemSideEffect(scope, start, end, channel)
                composer.updateRememberedValue(value)
            }
            val sideEffect = value as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            // SideEffect runs the callback after each composition that is applied.
            SideEffect(
                sideEffect,
                composer,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipping, the output of the previous pass is kept as it is.
            composer.skipToGroupEnd()
        }
    }
}
