/*
 * Builds the add-data URL row inside a ConstraintLayout from three children: a QR-code icon, a
 * thin divider and a single-line URL field, each constrained relative to the one before it. Before
 * placing anything it writes contentTracker, saves the scope's helpers hash and resets the scope.
 * After placing, it compares the hash again and, if it changed, runs onHelpersChanged as a side
 * effect. Edits, the Go key and the decoration go through functions built around qrcodeViewModel.
 * Focus changes update isFocus, and gaining focus launches a bring-into-view request on
 * coroutineScope.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Must run as the content of the ConstraintLayout that owns scope; margin16 spaces the icon and
 * the divider, while margin8 spaces the field and is also passed in Dp value form to the
 * decoration box.
 */
@Composable
internal fun MenuAddDataURLContainersConstraintContent(
    contentTracker: MutableState<Unit>,
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    margin16: Dp,
    qrcodeViewModel: QRCodeURLViewModel,
    coroutineScope: CoroutineScope,
    bringIntoViewRequester: BringIntoViewRequester,
    margin8: Dp,
    isFocus: MutableState<Boolean>
) {
    // Writes contentTracker on every composition of this content, so code reading that state can
    // react to each pass.
    contentTracker.value = Unit

    // Captured before reset so it can be compared with the value left once this pass has declared
    // its references and constraints.
    val helpersHashCode = scope.helpersHashCode
    // Clears what the previous composition registered, so the createRefs call below starts from a
    // fresh set rather than adding to the old one.
    scope.reset()

    // The order matters only for naming: the divider is constrained against qrCodeIcon, and urlET
    // against divider.
    val (qrCodeIcon, divider, urlET) = scope.createRefs()
    // constrainAs is only reachable inside the ConstraintLayoutScope receiver, so every child is
    // declared within this block.
    with(scope) {
        // Tapping the icon opens the QR scanner for the URL; no content description is given.
        Image(
            modifier = Modifier.constrainAs(qrCodeIcon, AddDataMenuURLCenteredConstraints(margin16)).clickable { AddDataMenuURLPendingIntentAction(qrcodeViewModel)() },
            painter = painterResource(R.drawable.menu_qr_code_icon),
            contentDescription = null,
            contentScale = ContentScale.Fit
        )
        // Thin vertical bar placed after the icon by AddDataMenuURLQrCodeConstraints.
        Spacer(
            Modifier
                .height(dimensionResource(id = R.dimen.dp_16))
                .width(dimensionResource(id = R.dimen.dp_1))
                .background(colorResource(id = R.color.subtitle_text))
                .constrainAs(divider, AddDataMenuURLQrCodeConstraints(qrCodeIcon,margin16))
        )
        // Single-line field bound to editURLContentState; the Go key adds the URL as a layer, and
        // focus events drive scrolling and isFocus.
        BasicTextField(
            value = qrcodeViewModel.editURLContentState.value,
            onValueChange = { UrlTextChangeListener(qrcodeViewModel)(it) },
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.dp_38))
                .fillMaxWidth()
                .background(EarthComposeTheme.colors.contentBackground, shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                .onFocusEvent { if (it.isFocused) coroutineScope.launch(block = AddDataMenuURLBringIntoViewAction(bringIntoViewRequester)) }
                .onFocusChanged { state -> isFocus.value = state.isFocused }
                .constrainAs(urlET,AddDataMenuURLQrCodeConstraints(divider, margin8)),
            textStyle = TextStyle(
                color = colorResource(R.color.title_text),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                fontStyle = EarthComposeTheme.typography.avenir_regular.fontStyle
            ),
            cursorBrush = SolidColor(colorResource(R.color.text_light_blue)),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Go
            ),
            keyboardActions = KeyboardActions(onGo = AddDataMenuURLEditAction(qrcodeViewModel)),
            singleLine = true,
            decorationBox = @Composable { innerTextField ->
                UrlContainerTextField(qrcodeViewModel, margin8.value)(innerTextField)
            },
        )
    }
    // Equal hashes mean this pass produced the same helpers as before, so the callback is skipped;
    // any difference means the layout must pick up new helpers.
    if (scope.helpersHashCode != helpersHashCode) {
        // SideEffect defers onHelpersChanged until this composition has been applied, so the
        // callback never runs in the middle of composing.
        SideEffect(onHelpersChanged)
    }

}
