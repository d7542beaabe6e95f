/*
 * Composes the inside of a ConstraintLayout. Its single visible child is a 12dp close image,
 * pinned to the parent's end with a margin8 gap and centred vertically, and tapping it writes
 * defaultTourName into tourNameState. Each run first marks contentTracker, clears the scope and
 * reuses the references created on the first composition. Once the composition is applied, a side
 * effect snapshots the scope's container into a RawConstraintSet. It seeds start and end with that
 * snapshot the first time, and sends later snapshots through channel.
 */
package com.esri.earth.tour.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.resources.R
import kotlinx.coroutines.channels.Channel

/**
 * Content of the tour name ConstraintLayout: a close icon that resets the tour name to its default.
 */
@Suppress("UNCHECKED_CAST")
class DescriptionConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val margin8: Dp,
    private val defaultTourName: String,
    private val tourNameState: MutableState<String>
) : Function2<Composer, Int, Unit> {
    // Hands the constraint set built by this composition to the layout after it is applied
    private fun rememberConstraintSetEffect(composer: Composer) {
        sourceInformationMarkerStart(composer, -1730039667, "CC(remember):ConstraintLayout.kt#9igjgp")
        // The apply callback is rebuilt only when the scope or channel instance changes, or when
        // nothing is remembered yet. Otherwise the stored lambda is reused, so SideEffect receives
        // the same callback object.
        val changed = composer.changedInstance(scope) or composer.changedInstance(channel)
        var effect: Any? = composer.rememberedValue()
        if (changed || effect === Composer.Empty) {
            val onApply: () -> Unit = {
                val set = RawConstraintSet(scope.containerObject.clone())
                if (start.value != null && end.value != null) {
                    // Once both start and end hold a set, each later snapshot goes to the channel.
                    // trySend never suspends, so the apply phase is not blocked.
                    channel.trySend(set)
                } else {
                    // On the first apply, both states get the same set object, so start and end
                    // stay equal until a later snapshot is sent.
                    start.value = set
                    end.value = start.value
                }
            }
            effect = onApply
            composer.updateRememberedValue(effect)
        }
        sourceInformationMarkerEnd(composer)
        // SideEffect runs the callback after each successful composition of this content, so the
        // snapshot reflects the constraints just declared.
        SideEffect(effect as () -> Unit, composer, 0)
    }

    override operator fun invoke(composer: Composer, changed: Int) {
        sourceInformation(composer, "C381@17480L14,383@17562L681,383@17551L692:ConstraintLayout.kt#fysre8")
        // The body is skipped only when the change bits report unchanged parameters and the
        // composer allows skipping. In that case skipToGroupEnd keeps the previous output.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -74958949, changed, -1, "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
                )
            }
            // contentTracker is also read by DescriptionMeasurePolicy during measure, which links
            // recomposed content to measurement.
            contentTracker.value = Unit
            // The source becomes Content only while it is still Unknown, so a value set elsewhere
            // first is kept.
            if (compositionSource.value === CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Clearing the scope drops constraints collected in the previous pass before the child
            // below declares its own.
            scope.reset()
            composer.startReplaceGroup(417643927)
            composer.startReplaceGroup(-679264559)
            var rememberedValue: Any? = composer.rememberedValue()
            // References are created once and remembered, so closeRef keeps the same identity
            // across recompositions.
            if (rememberedValue === Composer.Empty) {
                rememberedValue = scope.createRefs()
                composer.updateRememberedValue(rememberedValue)
            }
            composer.endReplaceGroup()
            val refs: ConstraintLayoutScope.ConstrainedLayoutReferences = rememberedValue as ConstraintLayoutScope.ConstrainedLayoutReferences
            val closeRef: ConstrainedLayoutReference = refs.component1()
            refs.component2()
            with(scope) {
                Image(
                    painterResource(
                        R.drawable.ic_close_icon, composer, 0
                    ),
                    "", Modifier
                        .width(dimensionResource(R.dimen.dp_12, composer, 0))
                        .height(dimensionResource(R.dimen.dp_12, composer, 0))
                        .constrainAs(closeRef, constrainBlock = run {
                            composer.startReplaceGroup(-679244729)
                            // The constraint block is recreated only when margin8 changes. Linking
                            // both top and bottom to the parent centres the icon vertically.
                            val marginChanged = composer.changed(margin8)
                            var constrainBlock: Any? = composer.rememberedValue()
                            if (marginChanged || constrainBlock === Composer.Empty) {
                                val block: ConstrainScope.() -> Unit = {
                                    end.linkTo(parent.end, margin = margin8)
                                    top.linkTo(parent.top)
                                    bottom.linkTo(parent.bottom)
                                }
                                constrainBlock = block
                                composer.updateRememberedValue(constrainBlock)
                            }
                            composer.endReplaceGroup()
                            constrainBlock as ConstrainScope.() -> Unit
                        }).clickable(onClick = run {
                            composer.startReplaceGroup(-679234207)
                            // The reset handler is rebuilt only when defaultTourName changes. It
                            // writes into the tourNameState object captured by this instance.
                            val nameChanged = composer.changed(defaultTourName)
                            var onClick: Any? = composer.rememberedValue()
                            if (nameChanged || onClick === Composer.Empty) {
                                val resetName: () -> Unit = {
                                    tourNameState.value = defaultTourName
                                }
                                onClick = resetName
                                composer.updateRememberedValue(onClick)
                            }
                            composer.endReplaceGroup()
                            onClick as () -> Unit
                        }),
                    null as Alignment?, ContentScale.FillBounds, 0.0f, null, composer, 24624, 104
                )
            }
            composer.endReplaceGroup()
            // The effect is registered after the image has declared its constraints, so the
            // snapshot taken on apply includes them.
            rememberConstraintSetEffect(composer)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
