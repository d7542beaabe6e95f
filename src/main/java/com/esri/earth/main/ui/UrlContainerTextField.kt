/*
 * Draws the Material 3 decoration around the URL text field: a "URL" placeholder, themed colours,
 * horizontal padding and a trailing clear icon. An instance is built from the view model and a
 * margin, then invoked with the inner text field that BasicTextField hands to its decorationBox.
 * The decoration's value and the icon's visibility both read editURLContentState. Tapping the icon
 * writes an empty string back to that same state, which hides the icon and lets the placeholder
 * show again.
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
import com.esri.resources.ui.theme.EarthComposeTheme

internal class UrlContainerTextField(

    private val qrcodeViewModel: QRCodeURLViewModel,
    private val margin8: Float,
) {

    @Composable
    operator fun invoke(
        it: @Composable (() -> Unit)
    ) {
        // DecorationBox uses this value to choose between the placeholder and the text. It matches
        // what BasicTextField shows because both read the same state.
        val value = qrcodeViewModel.editURLContentState.value

        // enabled, singleLine and visualTransformation are set to match the BasicTextField this
        // decorates. Container colours are the same for focused, unfocused and disabled states,
        // and the horizontal content padding comes from the dp_8 dimension.
        TextFieldDefaults.DecorationBox(
            value = value,
            innerTextField = it,
            enabled = true,
            singleLine = true,
            visualTransformation = VisualTransformation.None,
            interactionSource = remember { MutableInteractionSource() },
            placeholder = { Text(text = "URL") },
            trailingIcon = {
                // Only shown while the URL field is not empty
                AnimatedVisibility(visible = qrcodeViewModel.editURLContentState.value.isNotEmpty()) {
                    // The icon slot has a fixed width taken from the dp_50 dimension and spans the
                    // decoration's full height.
                    Box(
                        modifier =
                        Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(com.esri.resources.R.dimen.dp_50))
                    ) {
                        // The constraint layout fills that slot so the icon can be pinned to its
                        // end edge and centred vertically.
                        ConstraintLayout(
                            modifier =
                            Modifier
                                .fillMaxSize()
                                .align(Alignment.Center)
                        ) {
                            val clear = createRef()
                            // Clicking the icon clears the URL by writing an empty string to the
                            // shared state. This also hides the icon through the visibility check
                            // above.
                            Icon(
                                imageVector = Icons.Filled.Clear,
                                contentDescription = null,
                                tint = EarthComposeTheme.colors.white,
                                modifier =
                                Modifier
                                    .constrainAs(clear) {
                                        // margin8 is converted to dp here. For example, 8f leaves
                                        // an 8 dp gap between the icon and the slot's end edge.
                                        end.linkTo(parent.end, margin = margin8.dp)
                                        centerVerticallyTo(parent)
                                    }
                                    .clickable { qrcodeViewModel.editURLContentState.value = "" },
                            )
                        }
                    }
                }
            },
            colors =
            TextFieldDefaults.colors(
                focusedLabelColor = EarthComposeTheme.colors.white,
                cursorColor = EarthComposeTheme.colors.contentBackground,
                focusedTextColor = EarthComposeTheme.colors.contentBackground,
                focusedContainerColor = EarthComposeTheme.colors.contentBackground,
                unfocusedContainerColor = EarthComposeTheme.colors.contentBackground,
                disabledContainerColor = EarthComposeTheme.colors.contentBackground,
            ),
            contentPadding = PaddingValues(horizontal = dimensionResource(com.esri.resources.R.dimen.dp_8)),
        )
    }
}
