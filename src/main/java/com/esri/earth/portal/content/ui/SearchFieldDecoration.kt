/*
 * Builds the decoration around a single-line search text field: a Material 3 decoration box with a
 * placeholder, trailing action buttons and one flat colour. The invoke operator takes the inner
 * text field composable and wraps it, so an instance can fill a decoration-box parameter. All
 * shown state comes from displayContent, which is read for the text and for whether the actions
 * appear, and which is also handed to the placeholder and action helpers along with the view model
 * and onConfirm callback.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R

/**
 * columnScope is used only to host the trailing AnimatedVisibility, and margin8 is passed through
 * unchanged to SearchFieldActions.
 */
class SearchFieldDecoration(
    private val displayContent: MutableState<TextFieldValue>,
    private val columnScope: ColumnScope,
    private val margin8: Float,
    private val viewModel: PortalContentViewModel,
    private val onConfirm: (String) -> Unit
) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(
        innerTextField: @Composable () -> Unit
    ) {
        // The value passed is the plain text of displayContent, and the box shows the placeholder
        // only while that text is empty.
        TextFieldDefaults.DecorationBox(
            value = displayContent.value.text,
            innerTextField = innerTextField,
            enabled = true,
            singleLine = true,
            visualTransformation = VisualTransformation.None,
            interactionSource = remember { MutableInteractionSource() },
            placeholder = SearchFieldPlaceholder(displayContent = displayContent),
            trailingIcon = {
                // Action buttons are only shown once something has been typed
                columnScope.AnimatedVisibility(
                    visible = displayContent.value.text.isNotEmpty(),
                    content = SearchFieldActions(
                        margin8 = margin8,
                        viewModel = viewModel,
                        onConfirm = onConfirm,
                        displayContent = displayContent
                    )
                )
            },
            colors = TextFieldDefaults.colors(
                focusedTextColor = colorResource(R.color.main_background),
                focusedContainerColor = colorResource(R.color.main_background),
                unfocusedContainerColor = colorResource(R.color.main_background),
                disabledContainerColor = colorResource(R.color.main_background),
                errorContainerColor = colorResource(R.color.main_background),
                cursorColor = colorResource(R.color.main_background),
                errorCursorColor = colorResource(R.color.main_background),
                focusedIndicatorColor = colorResource(R.color.main_background),
                unfocusedIndicatorColor = colorResource(R.color.main_background),
                disabledIndicatorColor = colorResource(R.color.main_background),
                errorIndicatorColor = colorResource(R.color.main_background),
                focusedLabelColor = colorResource(R.color.main_background)
            ),
            contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.dp_8))
        )
    }
}
