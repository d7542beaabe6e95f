/*
 * Draws the layer-editing header inside a ConstraintLayout scope, then optionally an edit list and
 * a remove row, and records the constraint set that results. Each composition writes
 * contentTracker, marks the composition source, resets the scope and creates fresh refs before any
 * constrainAs call uses them. What is shown depends on view-model state: isSelectedAll picks the
 * select icon, isOpeningEditingLayer with a non-empty dataList adds the list, and isOpeningDelete
 * also adds the remove row. After the composition is applied, a SideEffect clones the scope's
 * container into a RawConstraintSet, which either seeds start and end or goes into channel.
 */
package com.esri.earth.layer.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

class TOCLayerEditingConstraintContent(private val contentTracker: MutableState<Unit>,
                                       private val compositionSource: Ref<CompositionSource>,
                                       private val scope: ConstraintLayoutScope,
                                       private val channel: Channel<RawConstraintSet>,
                                       private val start: MutableState<RawConstraintSet?>,
                                       private val end: MutableState<RawConstraintSet?>,
                                       private val tocLayerViewModel: TOCLayerViewModel,
                                       private val dataList: SnapshotStateList<TOCLayerEditingDataBean>) : @Composable ()->Unit {

    @Composable
    override fun invoke() {
        // Writing contentTracker on every run lets code that reads it learn that the content was
        // recomposed; whether an equal Unit counts as a change depends on how that state was
        // created.
        contentTracker.value = Unit
        // Only an Unknown source is changed, so a source already set to something else is kept.
        if (compositionSource.value == CompositionSource.Unknown) compositionSource.value = CompositionSource.Content
        // Must run before createRefs and the constrainAs calls, or refs and constraints from the
        // previous composition would stay next to the new ones.
        scope.reset()

        val (
            refChevronLeftIcon,
            refSelectAll,
            refSelectIcon,
            refEditList,
            guideLineChevronLeft,
            guideLineList,
            refDeleteButton
                ) = scope.createRefs()

        val SelectableIconWidth: Dp = dimensionResource(id = R.dimen.dp_9)
        val SelectableIconHeight: Dp = dimensionResource(id = R.dimen.dp_16)

        val unspecifiedIconWidth: Dp = dimensionResource(id = R.dimen.dp_16)
        val unspecifiedIconHeight: Dp = dimensionResource(id = R.dimen.dp_16)

        val spaceSmall = dimensionResource(id = R.dimen.dp_8)//간격
        val spaceStandard = dimensionResource(id = R.dimen.dp_24)//간격
        val spaceDeleteSplit = dimensionResource(id = R.dimen.dp_48)//간격

        //start


        Image(
            painter = painterResource(id = R.drawable.ic_chevron_left),
            contentDescription = null,

            modifier = with(scope) {
                Modifier
                    .width(SelectableIconWidth)
                    .height(SelectableIconHeight)
                    .constrainAs(refChevronLeftIcon, chevronLeftConstraint)
                    .clickable(onClick = chevronClick(tocLayerViewModel))
            },
            contentScale = ContentScale.FillBounds,
        )

        // Reading isSelectedAll.value here means a change recomposes this block and swaps the
        // drawable.
        val selectedIcon =
            if (tocLayerViewModel.isSelectedAll.value) R.drawable.ic_selected_icon else R.drawable.ic_select_icon

        Image(
            painter = painterResource(selectedIcon),
            contentDescription = null,

            modifier = with(scope) {
                Modifier
                    .width(unspecifiedIconWidth)
                    .height(unspecifiedIconHeight)
                    .constrainAs(refSelectIcon, selectedIconConstraint)
                    .clickable(onClick = selectClick(tocLayerViewModel))
            },
            contentScale = ContentScale.FillBounds,
        )

        // The font size reuses the numeric value of a dp dimension as sp: a dimension of n dp
        // gives n sp, so the text follows the user's font scale.
        Text(
            text = stringResource(id = R.string.select_all),
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp)
            ,
            color = EarthComposeTheme.colors.contentText,
            textAlign = TextAlign.End,
            style = EarthComposeTheme.typography.avenir_demibold,
            overflow = TextOverflow.Ellipsis,
            modifier = with(scope) {
                Modifier
                    .constrainAs(refSelectAll, labelConstraint(refChevronLeftIcon,
                        spaceSmall,
                        spaceStandard))
                    .padding(end = spaceSmall)
            },
        )

        //end

        if (tocLayerViewModel.isOpeningEditingLayer.value && dataList.any())
        // Shown only while the editing layer is open and dataList has at least one item; on an
        // empty list any() is false, so refEditList gets no constraints in this pass.
        LazyColumn(modifier = with(scope) {
            Modifier
                .constrainAs(refEditList, listConstraint(refChevronLeftIcon,spaceStandard,spaceDeleteSplit))
        },
        ){
            deleteList(dataList,tocLayerViewModel)
        }

        // Needs the same two conditions as the list plus isOpeningDelete, so the remove row never
        // appears without the list.
        if (tocLayerViewModel.isOpeningEditingLayer.value && dataList.any() && tocLayerViewModel.isOpeningDelete.value ){
            Row(
                modifier = with(scope) {
                    Modifier
                        .height(dimensionResource(id = R.dimen.dp_40))
                        .background(EarthComposeTheme.colors.contentBackground)
                        .clip(shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                        .constrainAs(refDeleteButton, trashConstraint)
                        .clickable(onClick = deleteClick(tocLayerViewModel))
                },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painter = painterResource(id = R.drawable.ic_toc_trash_icon),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds)

                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_8)))

                Text(text = stringResource(id = R.string.remove),
                    style = EarthComposeTheme.typography.avenir_demibold,
                    fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                    color = EarthComposeTheme.colors.contentText,
                    maxLines = 1
                )
            }
        }

        // The first snapshot seeds both states; later ones are sent through the channel
        SideEffect(effect = {
            val newState = RawConstraintSet(scope.containerObject.clone())

            if (start.value != null && end.value != null){
                // trySend does not suspend; if the channel cannot take the value at once, this set
                // is dropped, because the result is not checked.
                channel.trySend(newState)
            } else {
                // Runs only while start or end is still null, so once both are set every later set
                // goes through the channel.
                start.value = newState
                // Both states now hold the same object, so the start and end constraint sets begin
                // identical.
                end.value = start.value
            }
        })
    }

}
