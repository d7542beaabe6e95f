/*
 * Builds the colour-palette menu as composable content inside a constraint layout. Each
 * composition marks the content as changed, resets the constraint scope and rebuilds six
 * constrained children: a header strip, two stacked body panels, a copy icon and a hex text field.
 * Colours are read from and written to the view model's palette states, so a confirmed edit or a
 * copy updates both the header colour and the fallback colour. After the composition is applied, a
 * side effect copies the end state into the start state and signals the channel, so the layout
 * side can pick up the new constraints.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import com.esri.toolkit.widget.EarthOutlinedTextField
import kotlinx.coroutines.channels.Channel

/**
 * Used as a composable lambda, with the shared states and the channel passed in from the caller.
 * margin8 and margin24 are plain floats that are turned into dp where the constraints are linked.
 */
internal class PaletteMenuConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Unit>,
    private val end: MutableState<Unit>,
    private val viewModel: DrawingsViewModel,
    private val margin8: Float,
    private val margin24: Float
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Writing the tracker forces the measure policy, which reads it, to remeasure
        contentTracker.value = Unit
        // Only an Unknown source is replaced, so a source set earlier is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the refs and constraints left by the previous composition, so the createRefs and
        // constrainAs calls below start from an empty scope.
        scope.reset()
        with(scope) {
            val (colorPaletteRef,
                colorPaletteSpacerRef,
                paletteTransparentRef,
                paletteBgSecondaryRef,
                fieldRef,
                copyRef) = createRefs()
            // Drawn first, so the spacer emitted next, which has the same position and size,
            // paints over it.
            Image(
                painter = painterResource(R.drawable.palette_color_bg),
                contentDescription = null,
                modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_24))
                    .clip(
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_2),
                            topEnd = dimensionResource(R.dimen.dp_2)
                        )
                    )
                    .constrainAs(colorPaletteRef) {
                        // Header strip: pinned to the parent top, stretched across the full width
                        // and 24 dp high.
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    },
                contentScale = ContentScale.FillBounds
            )
            // Painted with the picked colour over the header image. Any alpha in that colour lets
            // the image show through. parseColor throws if pickedARGBString is not a form it
            // accepts.
            Spacer(
                modifier = Modifier
                    .height(
                        dimensionResource(R.dimen.dp_24)
                    )
                    .constrainAs(colorPaletteSpacerRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    }
                    .clip(
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_2),
                            topEnd = dimensionResource(R.dimen.dp_2)
                        )
                    )
                    .background(
                        color = Color(
                            android.graphics.Color.parseColor(
                                viewModel.pickedARGBString.value
                            )
                        )
                    ))
            // Body panel that fills from the bottom of the header strip to the parent bottom, with
            // its lower corners rounded to match the strip's upper ones.
            Spacer(
                modifier = Modifier
                    .constrainAs(paletteTransparentRef) {
                        top.linkTo(colorPaletteSpacerRef.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .clip(
                        RoundedCornerShape(
                            bottomStart = dimensionResource(R.dimen.dp_2),
                            bottomEnd = dimensionResource(R.dimen.dp_2)
                        )
                    )
                    .background(
                        color = colorResource(R.color.main_background)
                    )
            )
            // Inner panel inset by margin8 on all four sides of the same area as the body panel,
            // so a margin8 border of the main background stays visible around it.
            Spacer(
                modifier = Modifier
                    .constrainAs(paletteBgSecondaryRef) {
                        top.linkTo(colorPaletteSpacerRef.bottom, margin8.dp)
                        start.linkTo(parent.start, margin8.dp)
                        end.linkTo(parent.end, margin8.dp)
                        bottom.linkTo(parent.bottom, margin8.dp)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .clip(RoundedCornerShape((dimensionResource(R.dimen.dp_2))))
                    .background(color = colorResource(id = R.color.content_background))
            )
            // Copy button placed margin24 below the strip and margin24 from the end. The text
            // field row uses its start edge as its own end.
            Image(
                painter = painterResource(id = R.mipmap.copy_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_14))
                    .height(dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(copyRef) {
                        top.linkTo(colorPaletteSpacerRef.bottom, margin24.dp)
                        end.linkTo(parent.end, margin24.dp)
                    }
                    .clickableNoRippleLimit {
                        // The clipboard manager is looked up from Koin on every click, not once
                        // per composition.
                        val clipboardManager =
                            EarthComposeKoin.koin.get<ClipboardManager>()
                        // Copies the last confirmed colour, not the raw text, with a leading #
                        // removed if toHex returns one.
                        clipboardManager.setText(
                            AnnotatedString(
                                viewModel.paletteCurSelectedValid.value.toArgb().toHex().removePrefix("#")
                            )
                        )
                        // Copying also commits the current colour and text as the fallback pair
                        // that a later invalid entry falls back to.
                        viewModel.paletteOriColor.value = viewModel.paletteCurSelectedValid.value
                        viewModel.paletteOriColorString.value = viewModel.paletteColorString.value
                    },
                contentScale = ContentScale.FillBounds
            )
            // 取色板文本输入框初始化
            Row(
                modifier = Modifier.constrainAs(fieldRef) {
                    // Fills from margin24 at the parent start up to margin8 before the copy icon,
                    // and sits margin8 below the strip.
                    top.linkTo(colorPaletteSpacerRef.bottom, margin8.dp)
                    start.linkTo(parent.start, margin24.dp)
                    end.linkTo(copyRef.start, margin8.dp)
                    width = Dimension.fillToConstraints
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each keystroke only updates paletteColorString. The colour is parsed only when
                // the Done action runs.
                EarthOutlinedTextField(
                    modifier = Modifier,
                    value = viewModel.paletteColorString.value,
                    placeholder = viewModel.paletteColorString.value,
                    singleLine = true,
                    backgroundColor = EarthComposeTheme.colors.transparent,
                    cursorColor = colorResource(R.color.content_background),
                    contentPaddings = PaddingValues(
                        start = dimensionResource(R.dimen.dp_0),
                        top = dimensionResource(R.dimen.dp_8),
                        end = dimensionResource(R.dimen.dp_0),
                        bottom = dimensionResource(R.dimen.dp_8)
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        val inputVal =
                            if (viewModel.paletteColorString.value.isNullOrEmpty()) {
                                "".plus(viewModel.paletteOriColorString.value)
                            } else {
                                "".plus(viewModel.paletteColorString.value)
                            }
                        viewModel.paletteCurSelectedValid.value = try {
                            // The # is added here, so the user types only hex digits. For example,
                            // FF0000 gives parseColor("#FF0000"), which is opaque red. An empty
                            // field uses the fallback string instead.
                            Color(android.graphics.Color.parseColor("#$inputVal"))
                        } catch (e: Exception) {
                            // Text that parseColor rejects, such as "zz", keeps the fallback
                            // colour, so paletteCurSelectedValid always holds a usable colour.
                            viewModel.paletteOriColor.value
                        }
                        viewModel.paletteOriColor.value =
                            viewModel.paletteCurSelectedValid.value
                        viewModel.paletteOriColorString.value =
                            viewModel.paletteColorString.value
                        viewModel.pickedARGBString.value =
                            viewModel.paletteOriColor.value.toArgb().toHex()
                    }),
                    onValueChange = {
                        viewModel.paletteColorString.value = it
                    }
                )
            }
        }
        // Remembered on scope and channel, so the same callback is reused across recompositions
        // until either of them changes.
        val onHelpersChanged: () -> Unit = remember(scope, channel) {
            {
                // Hand the rebuilt constraints over to the layout
                start.value = end.value
                // trySend does not suspend. If the channel cannot take the value right now, the
                // signal is dropped without an error.
                channel.trySend(end.value)
            }
        }
        // Runs after every successful composition, once the rebuilt constraints are in place, so
        // the handover happens only after the content above has been applied.
        SideEffect(onHelpersChanged)
    }
}
