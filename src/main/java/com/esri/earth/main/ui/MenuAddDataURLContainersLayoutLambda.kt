/*
 * Lays out one row inside a ConstraintLayout: a QR code icon, a thin vertical separator and a
 * single-line URL text field, placed left to right and each centered vertically on the parent. The
 * text lives in the view model's editURLContentState, which the field both reads and writes.
 * Tapping the icon calls startQRCodeOperation, and pressing Go on the keyboard calls
 * updateURLContentToDatastore. Focus is copied into the shared isFocus state, and gaining focus
 * schedules a scroll that brings the field into view. After the children are emitted, the scope's
 * helpers hash is compared with its earlier value, and onHelpersChanged runs when they differ.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements the (Composer, Int) -> Unit content signature itself, so an instance can be passed
 * wherever a composable content lambda is expected.
 */
internal class MenuAddDataURLContainersLayoutLambda(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val margin16: Dp,
    private val qrcodeViewModel: QRCodeURLViewModel,
    private val margin8: Dp,
    private val coroutineScope: CoroutineScope,
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val isFocus: MutableState<Boolean>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // Skip recomposition when the inputs are unchanged
        if (((flags and 0xb) xor 2) == 0 && composer.skipping) {
            // Reuses the group's previous output, and the return stops any child from being
            // emitted a second time.
            composer.skipToGroupEnd()
            return
        }
        // The hash is read before reset so the end of invoke can tell whether this pass changed
        // the layout's helpers.
        val contentHash = scope.helpersHashCode
        // Clears the references from the last pass so createRefs hands out references in the same
        // order on every composition.
        scope.reset()
        // The order qr, sep, txf must match how the constraints below refer to each child.
        val (qr, sep, txf) = scope.createRefs()

        with(scope) {
            Image(
                modifier = Modifier
                    .constrainAs(qr) {
                        // Linking both the top and the bottom to the parent centers the icon
                        // vertically, 16 dp in from the start when margin16 holds that value.
                        start.linkTo(parent.start, margin = margin16)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .clickable {
                        // Only starts the scan, and whatever result it produces is handled inside
                        // the view model.
                        qrcodeViewModel.startQRCodeOperation()
                    },
                painter = painterResource(id = R.drawable.menu_qr_code_icon),
                contentDescription = null,
                contentScale = ContentScale.Fit,
            )
            Spacer(
                modifier = Modifier
                    .height(height = dimensionResource(id = R.dimen.dp_16))
                    .width(width = dimensionResource(id = R.dimen.dp_1))
                    .background(colorResource(id = R.color.subtitle_text))
                    .constrainAs(sep) {
                        // Anchoring to qr.end is what forms the horizontal chain, so moving the
                        // icon also moves the separator and the field.
                        start.linkTo(qr.end, margin = margin16)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            )

            // Each keystroke is written back to editURLContentState, and the decoration box reads
            // that same value. The transparent indicator colors leave the rounded theme background
            // as the field's only outline.
            BasicTextField(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_38))
                    .fillMaxWidth()
                    .background(
                        EarthComposeTheme.colors.contentBackground,
                        RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                    )
                    .onFocusEvent { focus ->
                        if (focus.isFocused) {
                            // onFocusEvent can fire more than once while the field is focused, so
                            // each such event launches its own delayed scroll coroutine.
                            coroutineScope.launch {
                                // Waits 500 ms after gaining focus before asking the requester to
                                // scroll this field into view.
                                delay(timeMillis = 500)
                                bringIntoViewRequester.bringIntoView()
                            }
                        }
                    }
                    .onFocusChanged { focusState ->
                        isFocus.value =
                            focusState.isFocused
                    }
                    .constrainAs(txf) {
                        // The field fills the space from 8 dp after the separator (when margin8 is
                        // 8 dp) to 8 dp before the parent's end.
                        start.linkTo(sep.end, margin = margin8)
                        end.linkTo(parent.end, margin = margin8)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                value = qrcodeViewModel.editURLContentState.value,
                onValueChange = { value ->
                    qrcodeViewModel.editURLContentState.value = value
                },
                cursorBrush = SolidColor(colorResource(id = R.color.text_light_blue)),
                textStyle = TextStyle(
                    color = colorResource(id = R.color.title_text),
                    fontSize = dimensionResource(id = R.dimen.dp_14).value
                        .sp,
                    fontStyle = EarthComposeTheme.typography.avenir_regular.fontStyle
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Go
                ),
                keyboardActions = KeyboardActions(onGo = {
                    qrcodeViewModel.updateURLContentToDatastore()
                }),
                singleLine = true,
                decorationBox = { innerTextField ->
                    TextFieldDefaults.DecorationBox(
                        value = qrcodeViewModel.editURLContentState.value,
                        innerTextField = innerTextField,
                        enabled = true,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = remember { MutableInteractionSource() },
                        contentPadding = PaddingValues(start = margin8),
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent
                        ),
                    )
                },
            )
        }
        // Nothing is called when the helpers are unchanged, so the caller does extra work only
        // when the constraints actually differ.
        if (contentHash != scope.helpersHashCode) {
            onHelpersChanged()
        }
    }
}
