/*
 * A Compose function on ConstraintLayoutScope draws a single-line editable text field whose text
 * lives in the caller's MutableState<TextFieldValue>, and passes that text to onConfirm when the
 * keyboard's Done action fires. Each time it runs, it records the scope's helpers hash, resets the
 * scope, and then draws the field with a decoration built by DisplayContentDecoration. At the end
 * it compares the new hash with the recorded one and, only if they differ, calls onHelpersChanged
 * from a SideEffect.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

@Composable
fun ConstraintLayoutScope.SearchContentLayout(
    contentTracker: MutableState<Unit>,
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    viewModel: PortalContentViewModel,
    onConfirm: (String) -> Unit,
    modifier: Modifier,
    displayContent: MutableState<TextFieldValue>,
    thisColumn: ColumnScope,
    margin8: Float
) {
    contentTracker.value = Unit
    // The hash is read before reset so that the check at the end compares the helpers from before
    // this pass with those created during it.
    val helpersHash = scope.helpersHashCode
    scope.reset()

    val value = displayContent.value
    val color = colorResource(R.color.title_text)
    val fontSize: TextUnit = dimensionResource(R.dimen.dp_14).value.sp
    val fontStyle = EarthComposeTheme.typography.avenir_regular.fontStyle
    val brush = SolidColor(colorResource(id = R.color.text_light_blue))
    val textStyle = TextStyle(
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
    )
    // The lambda reads displayContent.value when Done is pressed, not the value captured above, so
    // the latest edit is confirmed; it is rebuilt only when viewModel or onConfirm changes.
    val onDone: KeyboardActionScope.() -> Unit = remember(viewModel, onConfirm) {
        { onConfirm(displayContent.value.text) }
    }
    val keyboardActions = KeyboardActions(onDone = onDone)
    // ImeAction.Done is the only action paired with a handler in keyboardActions.
    val keyboardOptions = KeyboardOptions.Default.copy(
        autoCorrect = true,
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Done
    )

    // These no-op handlers are remembered so the same instances are passed on every recomposition.
    val onFocusEventHandler = remember { { _: FocusState -> } }
    val onFocusChangedHandler = remember { { _: FocusState -> } }

    // Each edit, including selection changes, replaces displayContent, which feeds value on the
    // next composition.
    val updater = remember {
        { newValue: TextFieldValue -> displayContent.value = newValue }
    }

    BasicTextField(
        value = value,
        onValueChange = updater,
        modifier = modifier
            .fillMaxSize()
            .onFocusEvent(onFocusEventHandler)
            .onFocusChanged(onFocusChangedHandler),
        readOnly = false,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        cursorBrush = brush,
        decorationBox = { innerTextField ->
            DisplayContentDecoration(
                displayContent,
                thisColumn,
                margin8,
                viewModel,
                onConfirm,
                innerTextField,
            )
        }
    )

    val currentHash = scope.helpersHashCode
    // For example, a hash of 17 before reset and 23 afterwards triggers the callback, while equal
    // hashes skip it.
    if (currentHash != helpersHash) {
        // SideEffect defers the callback until this composition is applied, so it is not invoked
        // mid-composition.
        SideEffect {
            onHelpersChanged()
        }
    }
}
