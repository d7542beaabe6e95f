/*
 * Draws the on-map overlay for placing or moving a 3D model inside a ConstraintLayout scope
 * supplied by the caller. The view model's adding and moving flags choose the title text, the back
 * button, the done/cancel label and which of two control groups appears. Each composition writes
 * the shared tracker and composition-source state, resets the scope and creates fresh references.
 * It then lays out the children and registers an effect built from the scope, the start/end states
 * and the channel.
 */
package com.esri.earth.model

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.earth.components.TitleBar
import com.esri.earth.main.viewmodel.HomePageViewModel
import com.esri.resources.R
import com.esri.resources.stringAddPoint
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import kotlinx.coroutines.channels.Channel

/**
 * Holds the states, scope and channel it receives without owning them; Content writes to
 * contentTracker and compositionSource, and only reads the view models and isPressed.
 */
class ThreeDModelViewConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Any>,
    private val end: MutableState<Any>,
    private val viewModel: ThreeDModelViewModel,
    private val homePageViewModel: HomePageViewModel,
    private val isPressed: State<Boolean>,
) {
    /**
     * Must run inside composition; the mode flags are State reads, so changing either one
     * recomposes the overlay and swaps the branch shown.
     */
    @Composable
    fun Content() {
        // Writes the tracker state on every composition, even though the value is always Unit.
        contentTracker.value = Unit
        // Only moves the source from Unknown to Content, so a value set elsewhere is never
        // overwritten.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        with(scope) {
            // Clears the scope before createRefs, so each recomposition starts from a fresh set of
            // references instead of adding to those from earlier passes.
            reset()
            // The eight references come from one destructuring call, so moving a name changes
            // which reference it gets; refs unused in the current branch still exist.
            val (title, done, centerIcon, addIcon, moveIcon, locationIcon, menu, coordinateText) = createRefs()
            val dp4 = dimensionResource(id = R.dimen.dp_4)
            val dp6 = dimensionResource(id = R.dimen.dp_6)
            // dp5 reads dp_16 and dp17 reads dp_20; dp5 goes to constrainAddIcon, and dp17 goes to
            // both side-icon constraints.
            val dp5 = dimensionResource(id = R.dimen.dp_16)
            val dp17 = dimensionResource(id = R.dimen.dp_20)

            // Adding mode is checked first, so if both flags are true the adding title wins; with
            // neither flag the title is empty.
            val titleBarName: String = when {
                viewModel.isAddingMode.value -> {
                    stringResource(R.string.place_the_model)
                }

                viewModel.isMovingMode.value -> {
                    stringResource(R.string.move_the_model)
                }

                else -> {
                    ""
                }
            }
            // The back button is hidden only in adding mode and stays visible in moving mode.
            TitleBar(
                modifier = Modifier.constrainAs(title, constrainTitle),
                isMap = EarthComposeTheme.colors.transparent,
                titleBarName = titleBarName,
                isShowBack = !viewModel.isAddingMode.value,
                onBackClick = remember(viewModel) { titleBarBack(viewModel) }
            )
            // At least dp_80 wide, and it grows with the label; the painted image is stretched
            // over the whole bounds.
            Row(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_16),
                        end = dimensionResource(id = R.dimen.dp_16),
                        top = dimensionResource(id = R.dimen.dp_2)
                    )
                    .wrapContentWidth()
                    .widthIn(min = dimensionResource(id = R.dimen.dp_80))
                    .height(dimensionResource(id = R.dimen.dp_44))
                    .constrainAs(done, constrainDone)
                    .paint(
                        painterResource(R.mipmap.rectangle),
                        contentScale = ContentScale.FillBounds
                    )
                    .clickableNoRippleLimit {
                        // Both labels, cancel and done, call the same handler; the view model
                        // decides what happens based on its own mode.
                        viewModel.onDoneClick()
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    modifier = Modifier.padding(
                        start = dimensionResource(id = R.dimen.dp_16),
                        end = dimensionResource(id = R.dimen.dp_16)
                    ),
                    textAlign = TextAlign.Center,
                    fontSize = dpToSp(dimensionResource(id = R.dimen.dp_14)),
                    color = colorResource(id = R.color.white_color),
                    text = if (viewModel.isAddingMode.value) {
                        stringResource(R.string.cancel)
                    } else {
                        stringResource(R.string.done)
                    },
                    style = EarthComposeTheme.typography.avenir_demibold,
                )
            }

            // Neither mode set shows the menu with the move and location icons; either mode set
            // shows the center marker, the add button and the coordinate row instead.
            if (!viewModel.isAddingMode.value && !viewModel.isMovingMode.value) {
                Menu(modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(menu, constrainMenu)
                    .clip(
                        RoundedCornerShape(
                            topStart = dimensionResource(id = R.dimen.dp_6),
                            topEnd = dimensionResource(id = R.dimen.dp_6)
                        )
                    )
                    .background(colorResource(id = R.color.main_background_85)),
                    viewModel = viewModel)

                // Constrained against the menu reference, and it in turn anchors the location
                // icon, so the two side icons stack from the menu.
                Image(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_40))
                        .height(dimensionResource(id = R.dimen.dp_40))
                        .constrainAs(
                            moveIcon, constrainMoveIcon(
                                dp17, menu, dp6
                            )
                        )
                        .clickable { viewModel.onMoveIconClick() },
                    painter = painterResource(
                        if (isPressed.value)
                            R.mipmap.move_icon_s else R.mipmap.move_icon_n
                    ),
                    contentDescription = null,
                    contentScale = ContentScale.Inside
                )
                // Constrained against moveIcon with dp4, so moving the move icon also moves this
                // one.
                Image(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_40))
                        .height(dimensionResource(id = R.dimen.dp_40))
                        .constrainAs(
                            locationIcon, constrainLocationIcon(
                                dp17, moveIcon, dp4
                            )
                        )
                        .clickable { viewModel.onLocationIconClick() },
                    painter = painterResource(
                        if (isPressed.value)
                            R.mipmap.model_location_icon_s else R.mipmap.model_location_icon_n
                    ),
                    contentDescription = null,
                    contentScale = ContentScale.Inside
                )
            } else {
                //   定位的图标
                Image(
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.dp_38))
                        .constrainAs(centerIcon, constrainCenterIcon),
                    painter = painterResource(R.drawable.ic_location_icon_center),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds
                )
                // Constrained against coordinateText, which is composed after it; this works
                // because createRefs made every reference before either child was laid out.
                Image(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .size(dimensionResource(id = R.dimen.dp_60))
                        .constrainAs(
                            addIcon, constrainAddIcon(
                                dp5, coordinateText
                            )
                        )
                        .clickable { viewModel.onAddPointClick() },
                    painter = painterResource(R.mipmap.done_icon),
                    contentDescription = stringAddPoint,
                    contentScale = ContentScale.FillBounds
                )
                // 经纬度
                Row(
                    modifier = Modifier
                        .height(dimensionResource(id = R.dimen.dp_24))
                        .background(colorResource(id = R.color.black_35))
                        .padding(start = dimensionResource(id = R.dimen.dp_12))
                        .constrainAs(coordinateText, constrainCoordinateText),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The dimension's number is used directly as sp, unlike the dpToSp conversion
                    // on the done label.
                    Text(
                        modifier = Modifier.wrapContentSize(),
                        textAlign = TextAlign.Center,
                        fontSize = dimensionResource(id = R.dimen.dp_10).value.sp,
                        color = EarthComposeTheme.colors.loginFont,
                        text = homePageViewModel.coordinateText.value,
                        maxLines = 1,
                        style = EarthComposeTheme.typography.avenir_regular
                    )
                }
            }
            // Keyed on the scope and the channel, so the same effect instance is reused across
            // recompositions until either one changes.
            val effect = remember(this, channel) {
                constraintLayoutEffect(scope, start, end, channel)
            }
            // SideEffect runs the effect after every successful composition of Content, not only
            // the first.
            SideEffect(effect)
        }
    }


}
