/*
 * Builds the body of a single-line edit popup inside a ConstraintLayout scope: a text field, plus
 * a done icon in a 50dp slot at the end. The text lives in a shared Ref. The change handler and
 * the decoration box read that Ref together with inputString. The keyboard Done action and the
 * icon click both receive the same keyboard, activity, window-alpha flag and onEditDone. Each
 * composition resets the scope, rebuilds the refs and the guideline, then compares helper hash
 * codes so the caller can re-run layout.
 */
package com.esri.toolkit.widget

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.resources.R
import com.esri.resources.stringEditInputDone
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlin.jvm.internal.Ref

/**
 * Invoking this object composes the popup body, so it must run within the composition whose
 * ConstraintLayout owns scope, because refs and guidelines are created on that scope.
 */
internal class EditPopupConstraintLayout(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val textFieldValue: Ref.ObjectRef<TextFieldValue>,
    private val requester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?,
    private val isChangeWindowAlpha: Boolean,
    private val activity: Activity,
    private val onEditDone: () -> Unit,
    private val inputString: MutableState<String>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Read before reset so the check at the end can tell whether the helpers created in this
        // pass differ from the previous pass.
        val contentHashCode = scope.helpersHashCode
        // Clears the state left by the previous composition so the refs and the guideline below
        // start fresh on every pass.
        scope.reset()
        with(scope) {

            createRefs().also {
                // createRefs returns a bundle of references; only the first two are destructured,
                // one for the field and one for the icon.
                val (inputField, doneIcon) = it
                // The guideline is dp_50 from the end, the same resource used for the icon's
                // width, and both constraint blocks receive it.
                val dpEnd = createGuidelineFromEnd(dimensionResource(id = R.dimen.dp_50))
                val verticalMargin = dimensionResource(id = R.dimen.dp_16)
                val horizontalMargin = dimensionResource(id = R.dimen.dp_4)
                // The value is read from the shared Ref each composition. ImeAction.Done routes
                // the keyboard's done key to the handler below. The gradient uses two identical
                // colors, so the cursor is a solid contentSelected colour.
                BasicTextField(
                    value = textFieldValue.element,
                    onValueChange = EditPopupTextChange(textFieldValue, inputString),
                    modifier = Modifier
                        .height(dimensionResource(id = R.dimen.dp_40))
                        .background(
                            color = EarthComposeTheme.colors.contentBackground,
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                        )
                        .focusRequester(requester)
                        .constrainAs(ref = inputField, constrainBlock = remember(verticalMargin, dpEnd, horizontalMargin) {
                            // Keyed on the three measurements, so the same constraint block is
                            // reused until a dimension resource resolves differently.
                            EditPopupConstraints(
                                verticalMargin,
                                dpEnd,
                                horizontalMargin
                            )
                        }),
                    readOnly = false,
                    textStyle = EarthComposeTheme.typography.avenir_regular.copy(color = EarthComposeTheme.colors.white),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = EditPopupKeyboardActions(
                            requester = requester,
                            keyboard = keyboard,
                            isChangeWindowAlpha = isChangeWindowAlpha,
                            activity = activity,
                            onEditDone = onEditDone
                        )
                    ),
                    singleLine = true,
                    cursorBrush = Brush.verticalGradient(
                        listOf(
                            EarthComposeTheme.colors.contentSelected,
                            EarthComposeTheme.colors.contentSelected
                        )
                    ),
                    decorationBox = { EditPopupDecorationBox(textFieldValue, inputString)(it) }
                )
                // The icon fills the layout's height. Its click handler gets no focus requester,
                // unlike the keyboard Done handler.
                Image(
                    painter = painterResource(id = R.drawable.ic_done_icon),
                    contentDescription = stringEditInputDone,
                    modifier = Modifier
                        .width(width = dimensionResource(id = R.dimen.dp_50))
                        .fillMaxHeight()
                        .constrainAs(ref = doneIcon, constrainBlock = remember(dpEnd) { EditPopupDoneConstraints(dpEnd) })
                        .clickable(
                            onClick = EditPopupDoneAction(
                                keyboard = keyboard,
                                isChangeWindowAlpha = isChangeWindowAlpha,
                                activity = activity,
                                onEditDone = onEditDone
                            )
                        ),
                    contentScale = ContentScale.Inside
                )
            }

            // Helpers such as guidelines changed during composition: request a new layout pass
            if (contentHashCode != helpersHashCode) {
                // A changed hash means this pass produced different helpers, so the owner is told
                // in order to re-run layout with them.
                onHelpersChanged()
            }

        }
    }

}
