/*
 * Supplies the composable body of a nested constraint layout for one tab. It shows a title and,
 * when the tab has content, a more button, plus whichever option popup the view models flag as
 * shown, each tied to a constraint reference. Each composition writes the content tracker that the
 * measure policy reads, resets the scope before creating refs, and dims the window while a popup
 * is open. After the content, it records a remembered sync action as a side effect; that action
 * publishes the scope's constraints to the start and end states or to the channel.
 */
package com.esri.earth.main.ui

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.layer.ui.TOCLayerOptionMenu
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.channels.Channel

class NestedConstraintLayoutContent(private val contentTracker: MutableState<Unit>, private val compositionSource : Ref<CompositionSource>, private val scope: ConstraintLayoutScope,
                                    private val channel: Channel<RawConstraintSet>, private val start:MutableState<RawConstraintSet?>,
                                    private val end:MutableState<RawConstraintSet?>, private val tab: TOCFeatureTab,
                                    private val tocLayerViewModel: TOCLayerViewModel,
                                    private val myDrawingsViewModel: MyDrawingsViewModel) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        sourceInformation(composer, "C381@17480L14,383@17562L681,383@17551L692:ConstraintLayout.kt#fysre8")
        // The body runs unless the low two bits of changed equal 0b10 and the composer reports it
        // may skip; in that case the else branch skips the whole group.
        if ((changed and 0b0011) != 0b0010 || !composer.skipping) {
            // This trace start pairs with traceEventEnd below, and both sit behind the same check.
            if (isTraceInProgress())
                traceEventStart(
                    -74958949, changed, -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
                )
            // NestedConstraintLayoutMeasure.measure reads this state, so recomposing the content
            // also invalidates the measurement.
            contentTracker.value = Unit
            // The source becomes Content only while it is still Unknown, so any other value
            // already set is kept.
            if (compositionSource.value == CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // The reset comes before createRefs so the refs and constraints come only from this
            // pass.
            scope.reset()
            // This group must be closed by endReplaceGroup after the popups, and the children
            // between them form one replaceable group.
            composer.startReplaceGroup(1929047292)
            val (TitleComp, MoreComp, MoreDialogComp, PopupMenuComp) = with(scope) { createRefs() }
            Text(
                text = stringResource(tab.desc),
                color = colorResource(id = R.color.content),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value,TextUnitType.Sp),
                style = EarthComposeTheme.typography.avenir_demibold,
                modifier = with(scope) { Modifier.constrainAs(TitleComp) { TocTitleConstraint() } },
            )
            // The more button appears for the Layer tab only when the layer view model has data,
            // and for the Drawing tab only when there are drawing items; any other tab shows just
            // the title.
            if((tab == TOCFeatureTab.Layer && !tocLayerViewModel.isNoData())
                || (tab == TOCFeatureTab.Drawing && myDrawingsViewModel.myDrawingsItemList.isNotEmpty())) {
                Image(
                    painter = painterResource(id = R.drawable.toc_more),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = with(scope) { Modifier.constrainAs(MoreComp) { TocMoreConstraint() } }
                        .clickable(
                            onClick = TocMoreClick(tab, tocLayerViewModel, myDrawingsViewModel)
                        )
                )
            }
            // This block and the next both set the dim to 0.5 when either popup is shown and to 1
            // otherwise. This one places the drawings option relative to the more button's ref,
            // and the next places the layer menu.
            if (myDrawingsViewModel.showOptionPopup.value) {
                // The cast throws if the activity held by the thread-local view model is not an
                // Activity.
                PackTools.setWindowDim(mainViewModelThreadLocal.get().activity as Activity,0.5f)
                MyDrawingsOption(modifier = with(scope) { Modifier.constrainAs(MoreDialogComp){ TocOptionPopupConstraint(MoreComp) } })
            } else if (tocLayerViewModel.showOptionPopup.value) {
                PackTools.setWindowDim(mainViewModelThreadLocal.get().activity as Activity,0.5f)
            } else {
                PackTools.setWindowDim(mainViewModelThreadLocal.get().activity as Activity,1f)
            }
            if (tocLayerViewModel.showOptionPopup.value) {
                PackTools.setWindowDim(mainViewModelThreadLocal.get().activity as Activity,0.5f)
                TOCLayerOptionMenu(
                    modifier = with(scope) { Modifier.constrainAs(PopupMenuComp) { TocLayerPopupConstraint(MoreComp) } }
                )
            } else if (myDrawingsViewModel.showOptionPopup.value) {
                PackTools.setWindowDim(mainViewModelThreadLocal.get().activity as Activity,0.5f)
            } else {
                PackTools.setWindowDim(mainViewModelThreadLocal.get().activity as Activity,1f)
            }
            composer.endReplaceGroup()
            // The sync runs as a side effect, after this composition is applied, so it reads the
            // constraints just built.
            Transition(composer)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * The remembered sync action is reused unless scope or channel changed instance or nothing is
     * remembered yet, and it is then recorded to run after the composition is applied. Start and
     * end are not part of that check.
     */
    @OptIn(InternalComposeApi::class)
    private fun Transition(composer: Composer) {
        sourceInformationMarkerStart(composer, -1730039667, "CC(remember):ConstraintLayout.kt#9igjgp")
        // Plain or, not ||, so both instances are compared and stored on every pass.
        val invalid = composer.changedInstance(scope) or composer.changedInstance(channel)
        var onSync = composer.rememberedValue()
        if (invalid || onSync === Composer.Empty) {
            onSync = NestedConstraintLayoutSetSync(scope, start, end, channel)
            composer.updateRememberedValue(onSync)
        }
        sourceInformationMarkerEnd(composer)
        @Suppress("UNCHECKED_CAST")
        composer.recordSideEffect(onSync as () -> Unit)
    }
}
