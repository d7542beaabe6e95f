/*
 * Renders a single-line text field inside a ConstraintLayout scope and keeps its text in a shared
 * MutableState, so that edits written by onValueChange are read back on the next recomposition.
 * The class takes the scope, focus requester, view model, margins and callbacks at construction
 * and does its work when invoked as a composable. Each invocation resets the scope, creates three
 * new references, constrains the field and passes the decoration to decorationContent along with
 * the other two references and the margins. The keyboard's Done action passes the view model,
 * onConfirm and the shared state to onDoneAction. After composing, it compares the scope's helper
 * hash with the value read before the reset and calls onHelpersChanged when the two differ.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

internal class SearchBarConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val requester: FocusRequester,
    private val displayContent: MutableState<String>,
    private val viewModel: PortalContentViewModel,
    private val onConfirm: (String) -> Unit,
    private val margin16: Float,
    private val margin8: Float,
) {
    @Composable
    operator fun invoke() {
        // This hash is read before the reset so that the check at the end can tell whether this
        // composition changed the constraint helpers.
        val helpersHash = scope.helpersHashCode
        // The reset makes createRefs start over instead of adding to the references made in
        // earlier compositions.
        scope.reset()
        val (srimage, textfield, badge) = scope.createRefs()
        // This value is read once per composition, and because typing writes displayContent, the
        // read brings a recomposition with the new text.
        val displayText = displayContent.value
        BasicTextField(
            modifier = with(scope) {
                Modifier
                    .fillMaxSize()
                    .constrainAs(srimage) {
                        // The field is attached to srimage yet ends at the start of textfield,
                        // while textfield and badge are only passed on to decorationContent.
                        end.linkTo(textfield.start)
                        centerVerticallyTo(parent)
                    }
            }
                .focusRequester(requester),
            value = displayText,
            onValueChange = remember { { value: String -> displayContent.value = value } },
            textStyle = TextStyle(
                color = colorResource(id = R.color.login_font),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                fontStyle = EarthComposeTheme.typography.avenir_regular.fontStyle
            ),
            keyboardOptions = KeyboardOptions.Default.copy(
                autoCorrectEnabled = true,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                onDoneAction(viewModel, onConfirm, displayContent)
            }),
            singleLine = true,
            cursorBrush = SolidColor(colorResource(id = R.color.text_light_blue)),
            decorationBox = { innerTextField ->
                decorationContent(
                    innerTextField = innerTextField,
                    displayContent = displayContent,
                    textfield = textfield,
                    start = margin16,
                    badge = badge,
                    end = margin8,
                    viewModel = viewModel,
                    onConfirm = onConfirm
                )
            }
        )
        // Constraint helpers changed during composition: ask the layout to re-measure.
        if (scope.helpersHashCode != helpersHash) {
            onHelpersChanged()
        }
    }

}
