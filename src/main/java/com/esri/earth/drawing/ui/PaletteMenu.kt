/*
 * Shows a color-picker menu for drawings: a close button, a native PaletteView, and a small box
 * with a preview of the picked color, an editable color string and a copy icon. All state lives in
 * a DrawingsViewModel taken from the current ViewModelStoreOwner. The PaletteView reports changes
 * through updatePickedColor, and the preview strip follows pickedARGBString. The text field writes
 * paletteColorString on every keystroke but passes it to editPickedColor only on the IME Done
 * action. Both the back press and the close button call savePickedColorIcon and then
 * closePaletteMenu, in that order.
 */
package com.esri.earth.drawing.ui

import android.content.Context
import android.graphics.Color as AndroidColor
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.androidview.palette.PaletteView
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import com.esri.toolkit.widget.EarthOutlinedTextField

@Composable
fun PaletteMenu(modifier: Modifier) {
    val context: Context = LocalContext.current
    // A ViewModelStoreOwner must be present in composition; if it is null, the let yields null and
    // the non-null cast to DrawingsViewModel throws.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    val viewModel = viewModelStoreOwner?.let {
        BaseViewModel.createViewModelWithParameter(it, DrawingsViewModel(context))
    } as DrawingsViewModel
    // Enabled unconditionally, so while the menu is composed, back never reaches outer handlers;
    // it runs the same save-then-close sequence as the close icon.
    BackHandler(true) {
        viewModel.savePickedColorIcon()
        viewModel.closePaletteMenu()
    }
    // The empty detectTapGestures handler consumes taps on the menu surface so they are not
    // delivered to content underneath, and Alignment.End pushes the close icon to the right edge.
    Column(
        modifier = modifier
            .clip(
                RoundedCornerShape(
                    topStart = dimensionResource(id = R.dimen.dp_6),
                    topEnd = dimensionResource(id = R.dimen.dp_6)
                )
            )
            .background(colorResource(R.color.main_background_85))
            .pointerInput(Unit) { detectTapGestures() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // These are read here because dimensionResource is composable and cannot be called inside
        // the non-composable constrainAs blocks below, which use these values as margins.
        val padding8 = dimensionResource(id = R.dimen.dp_8)
        val padding16 = dimensionResource(id = R.dimen.dp_16)
        val padding20 = dimensionResource(id = R.dimen.dp_20)
        val padding24 = dimensionResource(id = R.dimen.dp_24)
        Image(
            painter = painterResource(id = R.drawable.ic_close_icon),
            contentDescription = null,
            modifier = modifier
                .padding(end = dimensionResource(id = R.dimen.dp_4))
                .width(dimensionResource(id = R.dimen.dp_40))
                .height(dimensionResource(id = R.dimen.dp_40))
                .clickableNoRippleLimit {
                    // Saving comes before closing, matching the BackHandler, so the picked color
                    // is recorded before the menu goes away.
                    viewModel.savePickedColorIcon()
                    viewModel.closePaletteMenu()
                },
            alignment = Alignment.Center,
            contentScale = ContentScale.Inside
        )
        // Outer layout: the PaletteView is pinned to the top and stretched across the width, while
        // the 136x80 dp info box is anchored to the bottom-end with a 20 dp end margin.
        ConstraintLayout(
            Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.dp_4),
                    end = dimensionResource(id = R.dimen.dp_4)
                )
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            val (palette, layout) = createRefs()
            ConstraintLayout(
                Modifier
                    .width(dimensionResource(id = R.dimen.dp_136))
                    .height(dimensionResource(id = R.dimen.dp_80))
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                    .constrainAs(layout) {
                        // Only end and bottom are constrained, so the box keeps its fixed 136x80
                        // dp size and its position follows the outer layout's bottom edge.
                        end.linkTo(parent.end, margin = padding20)
                        bottom.linkTo(parent.bottom)
                    }
            ) {
                // The edittext reference is applied to the Row that wraps the text field, not to
                // the field itself.
                val (paletteBg, topLayout, bottomLayout, contentLayout, edittext, copyIconImage) = createRefs()
                // Declared first so it is drawn underneath the preview spacer that occupies the
                // same 24 dp band; any transparency in the picked color lets this image show
                // through.
                Image(
                    painter = painterResource(id = R.drawable.palette_color_bg),
                    contentDescription = null,
                    Modifier
                        .height(dimensionResource(id = R.dimen.dp_24))
                        .clip(
                            RoundedCornerShape(
                                topStart = dimensionResource(id = R.dimen.dp_2),
                                topEnd = dimensionResource(id = R.dimen.dp_2)
                            )
                        )
                        .constrainAs(paletteBg) {
                            // fillToConstraints stretches the image between the parent's start and
                            // end, so it is as wide as the 136 dp box.
                            width = Dimension.fillToConstraints
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        },
                    contentScale = ContentScale.FillBounds
                )
                // Preview of the picked color, drawn over the palette background
                Spacer(
                    Modifier
                        .height(dimensionResource(id = R.dimen.dp_24))
                        .constrainAs(topLayout) {
                            // This uses the same 24 dp top band as the background image so the
                            // preview covers it exactly. Its color is re-parsed from
                            // pickedARGBString on each recomposition, and Color.parseColor throws
                            // IllegalArgumentException for a string it cannot parse.
                            width = Dimension.fillToConstraints
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }
                        .clip(
                            RoundedCornerShape(
                                topStart = dimensionResource(id = R.dimen.dp_2),
                                topEnd = dimensionResource(id = R.dimen.dp_2)
                            )
                        )
                        .background(Color(android.graphics.Color.parseColor(viewModel.pickedARGBString.value)))
                )

                //底部内容
                Spacer(
                    Modifier
                        .constrainAs(bottomLayout) {
                            // This fills everything below the preview band: 80 - 24 = 56 dp tall
                            // and the full 136 dp wide, with only the bottom corners rounded.
                            width = Dimension.fillToConstraints
                            height = Dimension.fillToConstraints
                            start.linkTo(parent.start)
                            top.linkTo(topLayout.bottom)
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                        }
                        .clip(
                            RoundedCornerShape(
                                bottomEnd = dimensionResource(id = R.dimen.dp_2),
                                bottomStart = dimensionResource(id = R.dimen.dp_2)
                            )
                        )
                        .background(colorResource(R.color.main_background))
                )
                Spacer(
                    Modifier
                        .constrainAs(contentLayout) {
                            // The inset field is 8 dp inside the bottom area on all sides: 136 -
                            // 16 = 120 dp wide and 56 - 16 = 40 dp tall.
                            width = Dimension.fillToConstraints
                            height = Dimension.fillToConstraints
                            start.linkTo(parent.start, margin = padding8)
                            top.linkTo(topLayout.bottom, margin = padding8)
                            end.linkTo(parent.end, margin = padding8)
                            bottom.linkTo(parent.bottom, margin = padding8)
                        }
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                        .background(colorResource(R.color.content_background))
                )
                Image(
                    painter = painterResource(id = R.mipmap.copy_icon),
                    contentDescription = null,
                    Modifier
                        .width(dimensionResource(id = R.dimen.dp_14))
                        .height(dimensionResource(id = R.dimen.dp_16))
                        .constrainAs(copyIconImage) {
                            // Linking both top and bottom centers the 14x16 dp icon vertically in
                            // the 56 dp area below the preview. Its right edge sits 24 dp from the
                            // box edge, so it spans x = 98..112 dp.
                            top.linkTo(topLayout.bottom)
                            end.linkTo(parent.end, margin = padding24)
                            bottom.linkTo(parent.bottom)
                        }
                        .clickableNoRippleLimit {
                            // Tapping copies the current color string through the view model;
                            // nothing in this layout changes as a result.
                            viewModel.copyColorString()
                        },
                    contentScale = ContentScale.FillBounds
                )
                Row(
                    modifier = Modifier.constrainAs(edittext) {
                        // The Row runs from 24 dp after the start to 8 dp before the copy icon,
                        // giving 98 - 8 - 24 = 66 dp of width and the full 56 dp height below the
                        // preview.
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                        start.linkTo(parent.start, margin = padding24)
                        top.linkTo(topLayout.bottom)
                        end.linkTo(copyIconImage.start, margin = padding8)
                        bottom.linkTo(parent.bottom)
                    },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both the input and the hint come from paletteColorString. onValueChange
                    // writes straight into that state and does not touch the picked color. The
                    // text is handed to editPickedColor only when the Done key fires, so an
                    // unfinished entry is never applied.
                    EarthOutlinedTextField(
                        modifier = Modifier,
                        inputString = viewModel.paletteColorString.value,
                        hintString = viewModel.paletteColorString.value,
                        singleLine = true,
                        containerColor = EarthComposeTheme.colors.transparent,
                        inputStringColorId = mutableStateOf(R.color.content),
                        contentPadding = PaddingValues(
                            dimensionResource(id = R.dimen.dp_0),
                            dimensionResource(id = R.dimen.dp_8),
                            dimensionResource(id = R.dimen.dp_0),
                            dimensionResource(id = R.dimen.dp_8)
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = {
                            viewModel.editPickedColor(viewModel.paletteColorString.value)
                        }),
                        onValueChange = {
                            viewModel.paletteColorString.value = it
                        }
                    )
                }
            }

            // The PaletteView is declared after the info box, so it is drawn above it wherever the
            // two overlap in the shared layout.
            AndroidView(
                factory = { context ->
                    PaletteView(context).also {
                        // The view model keeps a reference to the created view so it can drive it
                        // directly. The factory runs only once per view, so the view is seeded
                        // from paletteColorString and paletteAlpha just at creation.
                        viewModel.paletteView = it
                        it.setColor(
                            AndroidColor.parseColor(viewModel.paletteColorString.value),
                            viewModel.paletteAlpha.value,
                            false
                        )
                    }
                },
                Modifier
                    .wrapContentHeight()
                    .constrainAs(palette) {
                        // The palette fills the outer width and sets its own height through
                        // wrapContentHeight; it has no bottom link, so the outer layout's height
                        // comes from its content.
                        width = Dimension.fillToConstraints
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    },
                update = { view ->
                    view.setOnColorChangedListener(object : PaletteView.OnColorChangedListener {
                        // The update block runs after the factory and again on recompositions,
                        // replacing the listener each time. Every color or alpha change from the
                        // native view is forwarded to updatePickedColor as an int color and an int
                        // alpha.
                        override fun onColorChanged(color: Int, alpha: Int) {
                            viewModel.updatePickedColor(color, alpha)
                        }
                    })
                }
            )
        }
        // This fixed 25 dp gap below the palette area keeps the controls off the bottom edge of
        // the menu.
        Spacer(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.dp_25))
        )
    }
}
