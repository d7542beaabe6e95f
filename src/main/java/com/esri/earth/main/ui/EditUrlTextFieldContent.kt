/*
 * Decorates a single-line URL text field that is backed by a QR code URL view model. It wraps the
 * caller's inner text field with Material 3 decoration: a "URL" placeholder, theme colours and a
 * trailing clear icon. The shown value and the icon's visibility both come from the view model's
 * editURLContentState. Tapping the icon calls clearEditURLContent on that same view model, so
 * clearing happens through the view model and not in local state. The class is itself the
 * composable lambda, so an instance fits a BasicTextField decorationBox parameter.
 */
package com.esri.earth.main.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * margin8 is read as a dp count for the icon's end margin; for example, 8f leaves an 8.dp gap from
 * the trailing box's right edge.
 */
internal class EditUrlTextFieldContent(
    private val qrcodeViewModel: QRCodeURLViewModel,
    private val margin8: Float,
) : @Composable (innerTextField: @Composable () -> Unit) -> Unit {

    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        // DecorationBox only places decoration around innerTextField and holds no text itself, so
        // value must agree with what the field shows; here both read editURLContentState, which
        // keeps the placeholder and colours in step with the field's contents.
        TextFieldDefaults.DecorationBox(
            value = qrcodeViewModel.editURLContentState.value,
            innerTextField = innerTextField,
            enabled = true,
            visualTransformation = VisualTransformation.None,
            singleLine = true,
            interactionSource = remember { MutableInteractionSource() },
            colors = TextFieldDefaults.colors(
                focusedLabelColor = EarthComposeTheme.colors.white,
                cursorColor = EarthComposeTheme.colors.contentBackground,
                focusedTextColor = EarthComposeTheme.colors.contentBackground,
                focusedContainerColor = EarthComposeTheme.colors.contentBackground,
                unfocusedContainerColor = EarthComposeTheme.colors.contentBackground,
                disabledContainerColor = EarthComposeTheme.colors.contentBackground,
            ),
            label = null,
            placeholder = { Text(text = "URL") },
            leadingIcon = null,
            trailingIcon = {
                // The clear button is only shown while there is text to clear
                AnimatedVisibility(
                    visible = qrcodeViewModel.editURLContentState.value.isNotEmpty()
                ) {
                    // The box takes the full field height and a fixed dp_50 width, so the trailing
                    // slot keeps a set size while the icon is positioned inside it.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(R.dimen.dp_50))
                    ) {
                        ConstraintLayout(
                            modifier = Modifier
                                .fillMaxSize()
                                .align(Alignment.Center)
                        ) {
                            // The icon's end is linked to the parent end with the margin8 gap, and
                            // it is centred vertically, so it sits against the right side of the
                            // 50-wide box.
                            val clearIcon = createRef()
                            Icon(
                                imageVector = Icons.Filled.Clear,
                                contentDescription = null,
                                modifier = Modifier
                                    .constrainAs(clearIcon) {
                                        end.linkTo(
                                            anchor = parent.end,
                                            margin = margin8.dp
                                        )
                                        centerVerticallyTo(parent)
                                    }
                                    .clickable {
                                        // Once this empties editURLContentState, the
                                        // AnimatedVisibility above sees an empty value and hides
                                        // the icon again.
                                        qrcodeViewModel.clearEditURLContent()
                                    },
                                tint = EarthComposeTheme.colors.white
                            )
                        }
                    }
                }
            },
            contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.dp_8))
        )
    }

}
