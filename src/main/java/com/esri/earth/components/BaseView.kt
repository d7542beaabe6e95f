/*
 * Compose controls: two image buttons that swap between a pressed and an unpressed drawable by
 * watching their own interaction source, and a radio group that draws one row per item and keeps
 * the chosen index in remembered state. The two ImageButton variants differ only in whether the
 * size comes from dimension resources or from the caller. The radio group reports each pick to a
 * listener with the index, the group type and the item value, and the row click and the toggle
 * button both take that same path.
 */
package com.esri.earth.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.esri.earth.bean.EarthRadioButtonItem
import com.esri.earth.bean.EarthRadioGroupItem
import com.esri.earth.bean.OnRadioButtonCheckedListener
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * widthDimen and heightDimen are dimension resource ids resolved through dimensionResource, not
 * raw dp numbers. The size is set before rotate, and rotation only changes drawing, not layout
 * bounds.
 */
@Composable
fun ImageButton(
    pressedResId: Int,
    unpressResId: Int,
    contentDescription: String?,
    widthDimen: Int,
    heightDimen: Int,
    onClick: () -> Unit,
    rotateDegree: Float = 0f,
    modifier: Modifier = Modifier
) {
    // MutableInteractionSource represents a stream of interactions for a
    // particular element.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // Show the pressed image while the button is held down.
    val pressIcon = if (interactionSource.collectIsPressedAsState().value) {
        painterResource(id = pressedResId)
    } else {
        painterResource(id = unpressResId)
    }
    // Passing the same interactionSource to clickable is what feeds press events into
    // collectIsPressedAsState. With indication set to null there is no ripple, so the drawable
    // swap is the only visual feedback. FillBounds stretches the drawable to the given size, even
    // if that changes its aspect ratio.
    Image(
        painter = pressIcon,
        contentDescription = contentDescription,
        modifier = modifier
            .size(
                width = dimensionResource(id = widthDimen),
                height = dimensionResource(id = heightDimen),
            )
            .rotate(rotateDegree)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                onClick()
            },
        alignment = Alignment.Center,
        contentScale = ContentScale.FillBounds
    )
}

/**
 * Same behaviour without dimension ids: the size comes from the caller's modifier or from the
 * painter's intrinsic size.
 */
@Composable
fun ImageButton(
    pressedResId: Int,
    unpressResId: Int,
    contentDescription: String?,
    onClick: () -> Unit,
    rotateDegree: Float = 0f,
    modifier: Modifier = Modifier
) {
    // remember keeps one source across recompositions. A new source on each pass would drop the
    // pressed state mid-gesture.
    val interactionSource = remember { MutableInteractionSource() }
    val pressIcon = if (interactionSource.collectIsPressedAsState().value) {
        painterResource(id = pressedResId)
    } else {
        painterResource(id = unpressResId)
    }
    Image(
        painter = pressIcon,
        contentDescription = contentDescription,
        modifier = modifier
            .rotate(rotateDegree)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                onClick()
            },
        alignment = Alignment.Center,
        contentScale = ContentScale.FillBounds
    )
}

/**
 * remember has no key here, so defaultSelectedIndex is read only on first composition and later
 * changes to it are ignored. An index outside the item list leaves every row unhighlighted.
 */
@Composable
fun EarthRadioGroup(
    groupItem: EarthRadioGroupItem,
    defaultSelectedIndex: Int,
    listener: OnRadioButtonCheckedListener
) {
    var selectedIndex by remember { mutableStateOf(defaultSelectedIndex) }
    // Each item emits its own ConstraintLayout straight into the caller's layout, so the caller
    // decides how the rows are stacked.
    groupItem.itemList.forEachIndexed { index, itemRadio ->
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = dimensionResource(id = R.dimen.dp_40))
                .background(
                    color = if (index == selectedIndex) {
                        EarthComposeTheme.colors.sceneSelected
                    } else {
                        EarthComposeTheme.colors.contentBackground
                    }
                )
                .clickable {
                    // The state is updated before the listener is notified, so the highlight moves
                    // on the next recomposition. Clicking the row that is already selected still
                    // calls the listener.
                    selectedIndex = index
                    listener.onChecked(index, groupItem.type, itemRadio.value)
                }
        ) {
            // The text is constrained between the start margin and the indicator's start with
            // fillToConstraints, so a long option wraps instead of running under the icon.
            val (textRadioOption, buttonRadioIndicator) = createRefs()
            val startMargin = dimensionResource(id = R.dimen.dp_16)
            val endMargin = dimensionResource(id = R.dimen.dp_14)
            Text(
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(textRadioOption) {
                        width = Dimension.fillToConstraints
                        start.linkTo(
                            anchor = parent.start,
                            margin = startMargin
                        )
                        top.linkTo(parent.top)
                        end.linkTo(buttonRadioIndicator.start)
                        bottom.linkTo(parent.bottom)
                    },
                text = itemRadio.option,
                color = EarthComposeTheme.colors.contentText,
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                textAlign = TextAlign.Start,
                style = EarthComposeTheme.typography.avenir_regular
            )
            // onCheckedChange repeats the row-click logic, so tapping the icon behaves like
            // tapping the row, including on the selected row.
            IconToggleButton(
                modifier = Modifier.constrainAs(buttonRadioIndicator) {
                    end.linkTo(
                        anchor = parent.end,
                        margin = endMargin
                    )
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
                checked = index == selectedIndex,
                onCheckedChange = {
                    selectedIndex = index
                    listener.onChecked(index, groupItem.type, itemRadio.value)
                }
            ) {
                // Unselected rows draw a transparent icon rather than nothing, so the indicator
                // keeps its size and the text width stays the same when the selection changes.
                Icon(
                    painter = painterResource(
                        id = if (index == selectedIndex) {
                            R.drawable.ic_done_icon
                        } else {
                            R.drawable.ic_transparent_icon
                        }
                    ),
                    contentDescription = itemRadio.option,
                    tint = EarthComposeTheme.colors.contentSelected
                )
            }
        }
    }
}
