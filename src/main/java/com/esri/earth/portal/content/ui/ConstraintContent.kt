/*
 * Supplies the content of a constraint layout as a composable function object: a single-line text
 * field bound to displayContent, whose decoration and Done handling are built from the view model
 * and onConfirm. Each call writes contentTracker, which ConstraintMeasurePolicy reads while
 * measuring, marks the composition source as Content, resets the scope, then emits the field.
 * After the composition succeeds, a SideEffect hands the scope, the start and end states and the
 * channel to ConstraintSetCapture.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

/**
 * Convenience class for defining the [content] of the [ConstraintLayout]
 */
class ConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val viewModel: PortalContentViewModel,
    private val onConfirm: (String) -> Unit,
    private val modifier: Modifier,
    private val displayContent: MutableState<TextFieldValue>,
    private val thisColumn: ColumnScope,
    private val margin8: Float
    ): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The write shares contentTracker with ConstraintMeasurePolicy, whose measure reads the
        // same state, so each content pass is linked to the following measure.
        contentTracker.value = Unit
        // Only the first pass, while the source is still Unknown, sets Content; a source that is
        // already set is left unchanged.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Reset before any constraints are declared in this pass, so a recomposition starts from a
        // fresh scope instead of adding to the previous pass's state.
        scope.reset()
        // Reading the state here subscribes this composition to text changes, so each edit
        // recomposes the field with the new value.
        val display = displayContent.value
        // Submits the search when the keyboard's Done action is pressed
        val keyBoardActions = KeyboardActions(
            onDone = remember(viewModel, onConfirm) {
                // Keyed on viewModel and onConfirm, so a new action is built only when either
                // changes; displayContent is passed as the state object, so later text is still
                // visible to it.
                SubmitAction(viewModel, onConfirm, displayContent)
            }
        )
        // ImeAction.Done makes the keyboard show a Done key, which is what triggers the onDone
        // action above.
        val keyboardOptions = KeyboardOptions.Default.copy(
            imeAction = ImeAction.Done,
            keyboardType = KeyboardType.Text,
            autoCorrectEnabled = true
        )

        // The unkeyed remember calls create the updater and focus handlers once for this position
        // and keep them across recompositions.
        BasicTextField(
            value = display,
            onValueChange = remember { TextValueUpdater(displayContent) },
            modifier = modifier
                .fillMaxSize()
                .onFocusEvent(remember { FocusEventNoOp })
                .onFocusChanged(remember { FocusChangedNoOp }),
            readOnly = false,
            textStyle = TextStyle(
                color = colorResource(id = R.color.title_text),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                fontStyle = EarthComposeTheme.typography.avenir_regular.fontStyle
            ),
            keyboardActions = keyBoardActions,
            keyboardOptions = keyboardOptions,
            cursorBrush = SolidColor(colorResource(id = R.color.text_light_blue)),
            singleLine = true,
            decorationBox = TrailingContent(
                displayContent = displayContent,
                thisColumn = thisColumn,
                margin8 = margin8,
                viewModel = viewModel,
                onConfirm = onConfirm
            )
        )

        // SideEffect runs after every successful composition. Keyed on scope and channel only, so
        // new start or end states are not picked up unless one of those keys changes.
        SideEffect(remember(scope, channel) {
            ConstraintSetCapture(
                scope = scope,
                start = start,
                end = end,
                channel = channel
            )
        })
    }
}
