/*
 * Supplies the content pass of a ConstraintLayout for the measure screen, written as a class so
 * that it can be invoked like a composable lambda. Each composition marks the content tracker,
 * records the composition source, resets the layout scope and creates a fixed set of references.
 * It then places a title bar, a centre marker and a set of view-model-gated menus, icons and
 * panels, each bound to a reference through a remembered constraint block. The placement steps
 * read Compose state from MeasureViewModel, so a change in any flag recomposes this content.
 * Finally it registers a side effect that hands the scope, the start and end states and the
 * channel to measureConstraintEffect.
 */
package com.esri.earth.measure

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.components.TitleSettingsBar
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.resources.R
import com.esri.resources.stringAddPoint
import com.esri.resources.stringDrawPoint
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import kotlinx.coroutines.channels.Channel

/**
 * Holds the layout plumbing (tracker, composition source, scope, channel, start and end states)
 * next to the screen inputs (view models, measure type, context, and the scale and rotation states
 * used for the add icon); the plumbing states are shared with whoever created the scope.
 */
internal class MeasureConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Unit>,
    private val end: MutableState<Unit>,
    private val viewModel: MeasureViewModel,
    private val mainViewModel: MainViewModel,
    private val measureType: MeasureType,
    private val context: Context,
    private val scaleDelegate: State<Float>,
    private val rotateDelegate: State<Float>

) {
    /**
     * The operator form lets a caller use an instance as the ConstraintLayout content, for example
     * content(), with no other entry point.
     */
    @Composable
    operator fun invoke() {
        // The tracker is written on every content pass; whether this write notifies readers
        // depends on the policy chosen when the state was created.
        contentTracker.value = Unit
        // Only the Unknown value is replaced, so a source that was already set elsewhere is left
        // as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // The scope is reset before createRefs so that each pass builds its references afresh;
        // references are handed out by position, so reordering the destructured names changes
        // which element gets which reference.
        scope.reset()
        // All twelve references are created on every pass, including those for elements hidden by
        // the flags below, so constraint blocks can still name them.
        val (titleBar, centerPoint, bottomMenu, addIcon, deleteIcon, revokeIcon, finishIcon, trashIcon, measureInfo, threeDInfo, viewshedMenu, viewshedDetail) = scope.createRefs()

        // Dimensions are resolved once here and used both as constraint arguments and as remember
        // keys, so a new dimension value rebuilds the constraint blocks that depend on it.
        val dp_8 = dimensionResource(id = R.dimen.dp_8)
        val dp_16 = dimensionResource(id = R.dimen.dp_16)
        val dp_204 = dimensionResource(id = R.dimen.dp_204)
        val dp_168 = dimensionResource(id = R.dimen.dp_168)
        val dp_102 = dimensionResource(id = R.dimen.dp_102)
        val dp_12 = dimensionResource(id = R.dimen.dp_12)
        val dp_31 = dimensionResource(id = R.dimen.dp_31)

        // constrainAs is only reachable with the layout scope as receiver
        with(scope) {
            // The constraint block for the title has no remember keys, so it is created once and
            // kept while this call site stays in the composition.
            TitleSettingsBar(
                modifier = Modifier.constrainAs(titleBar, remember { measureConstrainTitle() }),
                title = viewModel.titleString.value,
                color = EarthComposeTheme.colors.transparent,
                resId = R.mipmap.distanceunits_icon,
                statusText = "",
                showUnitSettingsBtn = viewModel.showUnitSettingsButton.value,
                titleBarClick = remember(mainViewModel, viewModel) {
                    // Keyed on both view models, so a new click handler is built only when one of
                    // those instances changes.
                    measureTitleSettings(mainViewModel, viewModel)
                },
                showStatusText = false,
                titleInfoClick = remember(viewModel) {
                    // Keyed on the measure view model alone, matching the single argument the
                    // handler is built from.
                    measureTitleInfo(viewModel)
                }
            )

            //center point
            Image(
                painter = painterResource(id = R.drawable.ic_location_icon_center),
                contentDescription = stringDrawPoint,
                modifier = Modifier
                    .size(
                        width = dimensionResource(id = R.dimen.dp_38),
                        height = dimensionResource(id = R.dimen.dp_38)
                    )
                    .constrainAs(centerPoint, remember { measureConstrainPoint() }),
                contentScale = ContentScale.FillBounds
            )
            //bottom menu
            if (viewModel.showBottomMenu.value) {
                // The row is composed only while showBottomMenu is true; the other placements
                // still receive the bottomMenu reference when it is hidden.
                LazyRow(
                    modifier = Modifier
                        .background(color = EarthComposeTheme.colors.mainBackground)
                        .padding(
                            start = dp_8,
                            end = dp_8
                        )
                        .constrainAs(bottomMenu, remember { measureConstrainMenu() }),
                    content = remember(measureType, viewModel, context) {
                        // Menu item content is rebuilt only when the measure type, view model or
                        // context changes.
                        measureMenuItems(measureType, viewModel, context)
                    }
                )

            }

            // The add icon's image comes from addIconResId, so changing that state swaps the
            // picture without touching layout.
            if (viewModel.showAddIcon.value) {
                // Scale and rotation follow constrainAs and size, so they alter only how the icon
                // is drawn, not the bounds the constraints lay out.
                Image(
                    painter = painterResource(id = viewModel.addIconResId.value),
                    contentDescription = stringAddPoint,
                    modifier = Modifier
                        .clip(CircleShape.copy())
                        .size(
                            width = dimensionResource(id = R.dimen.dp_60),
                            height = dimensionResource(id = R.dimen.dp_60)
                        )
                        .constrainAs(addIcon, remember(dp_16, bottomMenu, viewModel, dp_204, dp_168, dp_102) {
                            // The keys repeat the block's arguments one for one, including the
                            // bottomMenu reference.
                            measureConstrainAdd(dp_16, bottomMenu, viewModel, dp_204, dp_168, dp_102)
                        })
                        .scale(scaleDelegate.value)
                        .rotate(rotateDelegate.value)
                        .clickableNoRippleLimit(
                            clickable = remember(viewModel) {
                                // The no-ripple click handler sits last in the chain and is
                                // rebuilt only for a new view model.
                                measureAddClick(viewModel)
                            }
                        ),
                    contentScale = ContentScale.FillBounds
                )

            }

            // Takes the same inputs as the add icon's constraint except dp_168.
            if (viewModel.showDeleteIcon.value) {
                Image(
                    painter = painterResource(id = R.mipmap.measure_delete_icon),
                    contentDescription = stringAddPoint,
                    modifier = Modifier
                        .clip(CircleShape.copy())
                        .size(
                            width = dimensionResource(id = R.dimen.dp_60),
                            height = dimensionResource(id = R.dimen.dp_60)
                        )
                        .constrainAs(deleteIcon, remember(dp_16, bottomMenu, viewModel, dp_204, dp_102) {
                            // Keyed on exactly the five values it receives.
                            measureConstrainDelete(dp_16, bottomMenu, viewModel, dp_204, dp_102)
                        })
                        .clickable(onClick = remember(viewModel) {
                            measureDeleteClick(viewModel)
                        }),
                    contentScale = ContentScale.FillBounds
                )
            }

            // Revoke, finish and trash form a chain: revoke gets addIcon, finish gets revokeIcon
            // and trash gets finishIcon, each with dp_31 and dp_12.
            if (viewModel.showRevokeIcon.value) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_measure_revoke_icon),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(CircleShape.copy())
                        .size(
                            width = dimensionResource(id = R.dimen.dp_30),
                            height = dimensionResource(id = R.dimen.dp_27)
                        )
                        .constrainAs(revokeIcon, remember(dp_31, addIcon, dp_12) {
                            // The addIcon reference is passed whether or not the add icon is shown
                            // on this pass.
                            measureConstrainRevoke(dp_31, addIcon, dp_12)
                        })
                        .clickable(onClick = remember(viewModel) {
                            measureRevokeClick(viewModel)
                        }),
                    contentScale = ContentScale.FillBounds
                )
            }

            // A single flag shows or hides the finish and trash icons together.
            if (viewModel.showOptionIcons.value) {
                Image(
                    painter = painterResource(id = R.mipmap.finish_icon_n),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(CircleShape.copy())
                        .size(
                            width = dimensionResource(id = R.dimen.dp_30),
                            height = dimensionResource(id = R.dimen.dp_26)
                        )
                        .constrainAs(finishIcon, remember(dp_31, revokeIcon, dp_12) {
                            // Takes the revoke reference from the chain described above.
                            measureConstrainFinish(dp_31, revokeIcon, dp_12)
                        })
                        .clickable(onClick = remember(viewModel) {
                            measureFinishClick(viewModel)
                        }),
                    contentScale = ContentScale.FillBounds
                )
                // The trash icon comes second in this branch and takes finishIcon as its
                // reference.
                Image(
                    painter = painterResource(id = R.mipmap.trash_icon_point),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(CircleShape.copy())
                        .size(
                            width = dimensionResource(id = R.dimen.dp_30),
                            height = dimensionResource(id = R.dimen.dp_32)
                        )
                        .constrainAs(trashIcon, remember(dp_31, finishIcon, dp_12) {
                            // Takes the finish reference, so it ends the chain.
                            measureConstrainTrash(dp_31, finishIcon, dp_12)
                        })
                        .clickable(onClick = remember(viewModel) {
                            measureTrashClick(viewModel)
                        }),
                    contentScale = ContentScale.FillBounds
                )
            }

            // Both info panels use MeasureLocationInfo; they differ in flag, reference, constraint
            // block and list.
            if (viewModel.showMeasureInfo.value){
                MeasureLocationInfo(
                    modifier = Modifier
                        .wrapContentHeight()
                        .background(color = colorResource(id = R.color.main_background_85))
                        .constrainAs(measureInfo, remember(bottomMenu) {
                            // Keyed on the bottomMenu reference only.
                            measureConstrainInfo(bottomMenu)
                        }),
                    locationList = viewModel.locationInfoList
                )
            }

            // Same layout as the panel above, filled from threeDInfoList.
            if (viewModel.showThreeDMeasure.value){
                MeasureLocationInfo(
                    modifier = Modifier
                        .wrapContentHeight()
                        .background(color = colorResource(id = R.color.main_background_85))
                        .constrainAs(threeDInfo, remember(bottomMenu) {
                            // Keyed on the bottomMenu reference only.
                            measureConstrainThreeD(bottomMenu)
                        }),
                    locationList = viewModel.threeDInfoList
                )
            }

            // The viewshed menu rounds only its top corners before the background is drawn, so the
            // fill follows the clipped shape.
            if (viewModel.showViewshedMenu.value){
                ViewshedMenu(
                    modifier = Modifier
                        .wrapContentHeight()
                        .clip(
                            RoundedCornerShape(
                                topStart = dimensionResource(R.dimen.dp_6),
                                topEnd = dimensionResource(R.dimen.dp_6)
                            )
                        )
                        .background(color = colorResource(id = R.color.main_background_75))
                        .constrainAs(viewshedMenu, remember(bottomMenu) {
                            // Keyed on the bottomMenu reference only.
                            measureConstrainViewshedMenu(bottomMenu)
                        })
                )
            }

            // The detail panel adds top padding before the clip and background, so that gap stays
            // outside the rounded, filled area.
            if (viewModel.showViewshedDetail.value){
                ViewshedDetail(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(top = dimensionResource(R.dimen.dp_16))
                        .clip(
                            RoundedCornerShape(
                                topStart = dimensionResource(R.dimen.dp_6),
                                topEnd = dimensionResource(R.dimen.dp_6)
                            )
                        )
                        .background(color = colorResource(id = R.color.main_background_75))
                        .constrainAs(viewshedDetail, remember {
                            // Unkeyed, so the block is created once and kept while this call site
                            // stays in the composition.
                            measureConstrainViewshedDetail()
                        })
                )
            }
        }

        // SideEffect runs after every successful composition of this content; the effect is
        // remembered by scope and channel only, while start and end are captured when it is first
        // built.
        SideEffect(remember(scope, channel) {
            measureConstraintEffect(scope, start, end, channel)
        })
    }
}
