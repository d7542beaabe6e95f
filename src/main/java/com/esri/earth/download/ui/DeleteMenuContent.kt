/*
 * Renders a two-button bar, cancel on the left and delete on the right, split by a centered
 * divider inside a ConstraintLayout. Each button is a Row whose clickable shares a remembered
 * MutableInteractionSource with collectIsPressedAsState, so a press swaps its background color
 * instead of showing a ripple. The delete button starts disabled, with a grey icon and label. A
 * coroutine on the hosting LifecycleOwner's scope flips the deleteConfirmed state after 1500 ms,
 * which recomposes the button into its enabled look and lets onDelete fire. The caller's modifier
 * sizes the whole bar.
 */
package com.esri.earth.download.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun DeleteMenu(
    modifier: Modifier,
    onCancel: () -> Unit,
    onDelete: () -> Unit,
) {
    // These are remembered so the same sources survive recomposition. Each is passed both to its
    // clickable and to collectIsPressedAsState, which ties the pressed state to the real touch on
    // that half.
    val cancelInteractionSource = remember { MutableInteractionSource() }
    val deleteInteractionSource = remember { MutableInteractionSource() }
    val isCancelPressed by cancelInteractionSource.collectIsPressedAsState()
    val isDeletePressed by deleteInteractionSource.collectIsPressedAsState()
    // This flag gates the delete button. While false, it disables the click and selects the grey
    // icon and disabled text color. Only the delayed coroutine below sets it to true, and because
    // it is remembered it stays true afterward.
    val deleteConfirmed = remember {
        mutableStateOf(false)
    }
    // The delete action only becomes available after a short delay.
    val scope = LocalContext.current as? LifecycleOwner
    // If the context is not a LifecycleOwner, nothing is launched, deleteConfirmed stays false and
    // delete can never be tapped. The launch sits in the composable body, so every composition of
    // this function starts another 1500 ms timer. After the first one finishes, later timers only
    // set true again. Tying the timer to lifecycleScope cancels a pending one when that lifecycle
    // is destroyed.
    scope?.lifecycleScope?.launch {
        delay(1500)
        deleteConfirmed.value = true
    }

    ConstraintLayout(modifier = modifier) {
        // The divider is the shared anchor: cancel ends at its start and delete begins at its end.
        val (cancel, divide, delete) = createRefs()
        Spacer(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_1))
                .height(dimensionResource(id = R.dimen.dp_20))
                .background(color = colorResource(id = R.color.divide))
                .constrainAs(
                    ref = divide,
                ) {
                    // Linking all four sides to the parent centers the divider. Because the two
                    // buttons are measured from it, the bar splits into two equal halves.
                    start.linkTo(anchor = parent.start)
                    top.linkTo(anchor = parent.top)
                    end.linkTo(anchor = parent.end)
                    bottom.linkTo(anchor = parent.bottom)
                }
        )
        Row(
            modifier = Modifier
                .background(
                    color = colorResource(
                        id = if (isCancelPressed) {
                            // This color shows only while a finger is down. With indication set to
                            // null there is no ripple, so this swap is the only press feedback.
                            R.color.download_page_pressed
                        } else {
                            R.color.title_background
                        }
                    )
                )
                .constrainAs(
                    ref = cancel,
                ) {
                    start.linkTo(anchor = parent.start)
                    end.linkTo(anchor = divide.start)
                    top.linkTo(anchor = parent.top)
                    bottom.linkTo(anchor = parent.bottom)
                    // fillToConstraints stretches the Row from the parent start to the divider and
                    // over the full height. The whole left half is then the touch target, not just
                    // the icon and label.
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .clickable(
                    interactionSource = cancelInteractionSource,
                    onClick = onCancel,
                    indication = null
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_cancel_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_20))
                    .height(dimensionResource(id = R.dimen.dp_20)),
                contentScale = ContentScale.FillBounds
            )
            // The numeric value of the dimension resource is reused as sp. The label therefore
            // follows the user's font scale while taking its number from the same dimension table.
            Text(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.dp_8))
                    .wrapContentSize(),
                color = colorResource(id = R.color.content),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_bold
            )
        }
        // While deleteConfirmed is false, the clickable is disabled. It neither calls onDelete nor
        // reports presses, so isDeletePressed stays false and the background stays
        // title_background.
        Row(
            modifier = Modifier
                .background(
                    color = colorResource(
                        id = if (isDeletePressed) {
                            R.color.download_page_pressed
                        } else {
                            R.color.title_background
                        }
                    )
                )
                .constrainAs(
                    ref = delete,
                ) {
                    // These constraints mirror the cancel Row on the right side of the divider, so
                    // both halves get the same width.
                    start.linkTo(anchor = divide.end)
                    end.linkTo(anchor = parent.end)
                    top.linkTo(anchor = parent.top)
                    bottom.linkTo(anchor = parent.bottom)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .clickable(
                    interactionSource = deleteInteractionSource,
                    indication = null,
                    enabled = deleteConfirmed.value,
                    onClick = onDelete
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon, the label color below and the clickable's enabled flag all read
            // deleteConfirmed.value. The enabled look therefore appears in the same recomposition
            // that makes the click live.
            Image(
                painter = painterResource(
                    id = if (deleteConfirmed.value) {
                        R.drawable.ic_download_trash_icon_n
                    } else {
                        R.drawable.ic_trash_icon_d
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_20))
                    .height(dimensionResource(id = R.dimen.dp_20)),
                contentScale = ContentScale.FillBounds
            )
            // The label switches from the disabled color to the content color at the same moment
            // the icon switches, and it then matches the cancel label.
            Text(
                text = stringResource(id = R.string.delete),
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.dp_8))
                    .wrapContentSize(),
                color = colorResource(
                    id = if (deleteConfirmed.value) {
                        R.color.content
                    } else {
                        R.color.disenable
                    }
                ),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_bold
            )
        }
    }
}
