/*
 * A single-line Compose text field for entering a portal URL, backed by a TextFieldState that
 * holds the text and the focus flags. Typing calls onEditing and then stores the new text. Losing
 * focus turns error display on, and gaining focus turns it off. When the on-screen keyboard goes
 * away, a launched effect clears focus and resets the state's focus flags. A trailing close icon
 * and ok icon show only while the text is non-empty: close calls onClear and empties the text, and
 * ok runs the same callback as the keyboard's Done action.
 */
package com.esri.earth.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.foundation.layout.WindowInsets
import androidx.constraintlayout.compose.ConstraintLayout

import com.esri.earth.portal.ui.LoginEnterprise
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * Shown as the placeholder while the field's text is empty, to give an example of the expected URL
 * form.
 */
const val portalURLSample = "https://webadapter.example.com/arcgis"

/**
 * Renders the field and writes every change back into editPortalURLState, so the caller reads the
 * current text and error state from that object. onImeAction runs for both the keyboard Done
 * action and the ok icon, and onClear runs when the close icon is tapped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditPortalURL(
    modifier: Modifier = Modifier,
    editPortalURLState: TextFieldState,
    onImeAction: () -> Unit = {},
    onEditing: () -> Unit,
    onClear: () -> Unit
) {
    // Taken from the composition here because it is needed inside the LaunchedEffect below, which
    // is not a composable scope.
    val focusManager = LocalFocusManager.current
    // The keyboard counts as visible when the IME bottom inset in pixels is above zero. For
    // example, an inset of 0 while hidden gives false, and any positive height while shown gives
    // true.
    val isImeVisiblet = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    // Keyed on visibility, so the effect restarts only when the keyboard switches between shown
    // and hidden. It also runs on first composition, so a field composed with the keyboard hidden
    // starts with its focus cleared.
    LaunchedEffect(key1 = isImeVisiblet) {
        // Clear focus when the keyboard is dismissed
        if (!isImeVisiblet) {
            // isFocused is set false before focus is dropped. clearFocus then makes the field lose
            // focus, which reaches the onFocusChanged handler below and turns error display on.
            editPortalURLState.isFocused = false
            focusManager.clearFocus()
            // isFocusedDirty is reset last, after the other focus steps in this block.
            editPortalURLState.isFocusedDirty = false
        }
    }

    // Resolved here because dimensionResource is composable and cannot be called inside the
    // constrainAs block of the close icon.
    val margin8 = dimensionResource(R.dimen.dp_8)
    // Read from the state on each recomposition, so assigning to editPortalURLState.text is what
    // changes the displayed value.
    val value = editPortalURLState.text
    // The font size reuses the numeric value of a dp dimension as an sp value, so the text follows
    // the user's font scale instead of screen density alone.
    val textStyle = TextStyle(
        color = colorResource(R.color.title_text),
        fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
        fontStyle = EarthComposeTheme.typography.avenir_regular.fontStyle
    )

    // In onValueChange, onEditing runs before the new text is stored, so the callback still sees
    // the previous text in the state.
    BasicTextField(
        value = value,
        onValueChange = {
            onEditing.invoke()
            editPortalURLState.text = it
        },
        modifier = modifier
            .height(height = dimensionResource(R.dimen.dp_40))
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16))
            .background(EarthComposeTheme.colors.contentBackground, shape = RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
            .border(width = dimensionResource(R.dimen.dp_1), color = colorResource(R.color.no_select_font), shape = RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
            .onFocusEvent {
            }
            .onFocusChanged { focusStat ->
                editPortalURLState.onFocusChange(focusStat.isFocused)
                // Errors are shown once the user leaves the field, so validation feedback appears
                // only after editing has finished.
                if (!focusStat.isFocused) {
                    editPortalURLState.enableShowErrors()
                } else {
                    // While the field has focus, errors are hidden so they don't flag a URL that
                    // is still being typed.
                    editPortalURLState.closeShowErrors()
                }
            },
        readOnly = false,
        keyboardOptions = KeyboardOptions.Default.copy(
            autoCorrectEnabled = true,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = { onImeAction() }),
        singleLine = true,
        textStyle = textStyle,
        cursorBrush = SolidColor(colorResource(R.color.text_light_blue)),
        decorationBox = @Composable { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = editPortalURLState.text,
                visualTransformation = VisualTransformation.None,
                innerTextField = innerTextField,
                singleLine = true,
                enabled = true,
                isError = false,
                interactionSource = remember { MutableInteractionSource() },
                colors = TextFieldDefaults.colors(
                    focusedLabelColor = colorResource(R.color.main_background),
                    cursorColor = colorResource(R.color.main_background),
                    focusedTextColor = colorResource(R.color.main_background),
                    focusedContainerColor = colorResource(R.color.main_background),
                    unfocusedContainerColor = colorResource(R.color.main_background),
                    disabledContainerColor = colorResource(R.color.main_background),
                    errorContainerColor = colorResource(R.color.main_background),
                    errorCursorColor = colorResource(R.color.main_background),
                    focusedIndicatorColor = colorResource(R.color.main_background),
                    unfocusedIndicatorColor = colorResource(R.color.main_background),
                    disabledIndicatorColor = colorResource(R.color.main_background),
                    errorIndicatorColor = colorResource(R.color.main_background)
                ),
                contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.dp_8)),
                placeholder = { Text(text = portalURLSample) },
                trailingIcon = {
                    AnimatedVisibility(visible = editPortalURLState.text.length > 0) {
                        // Gives the trailing icons a fixed-width area with an end gap, so they
                        // don't shift as the text grows.
                        Box(modifier = Modifier
                            .fillMaxHeight()
                            .padding(end = dimensionResource(R.dimen.dp_16))
                            .width(dimensionResource(R.dimen.dp_50)),
                            contentAlignment = Alignment.TopStart) {
                            // Fills that box so the constraints below can center both icons
                            // vertically and pin them to its edges.
                            ConstraintLayout(modifier = Modifier
                                .fillMaxSize()
                                .align(Alignment.Center)
                            ) {
                                // close is placed relative to ok, so ok must be constrained to the
                                // parent for close to have an anchor.
                                val (close, ok) = createRefs()
                                // The close icon is 12 dp square and is stretched to fill those
                                // bounds.
                                Image(painter = painterResource(R.drawable.ic_close_icon),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .width(dimensionResource(R.dimen.dp_12))
                                        .height(dimensionResource(R.dimen.dp_12))
                                        .constrainAs(close) {
                                            top.linkTo(parent.top)
                                            bottom.linkTo(parent.bottom)
                                            // Keeps an 8 dp gap between the close icon's end and
                                            // the ok icon's start.
                                            this.end.linkTo(ok.start, margin = margin8)
                                        }
                                        .clickable {
                                            // onClear runs before the text is emptied, so the
                                            // caller still sees the old text while it handles the
                                            // clear.
                                            onClear.invoke()
                                            // Emptying the text also hides this trailing area,
                                            // because its visibility depends on a non-empty text.
                                            editPortalURLState.text = ""
                                        },
                                    contentScale = ContentScale.FillBounds
                                )
                                // The ok icon is pinned to the end of the trailing area and runs
                                // the same onImeAction as the keyboard's Done key.
                                Image(painter = painterResource(R.drawable.ic_ok_icon),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .width(dimensionResource(R.dimen.dp_16))
                                        .height(dimensionResource(R.dimen.dp_16))
                                        .constrainAs(ok) {
                                            top.linkTo(parent.top)
                                            bottom.linkTo(parent.bottom)
                                            // Anchors the ok icon to the right edge of the
                                            // trailing area, and close is placed to its left from
                                            // there.
                                            this.end.linkTo(parent.end)
                                        }
                                        .clickable { onImeAction() }
                                )
                            }
                        }
                    }
                }
            )
        }
    )
}


/**
 * A composable that only renders LoginEnterprise.
 */
@Composable fun test() {
    // Passes null and an empty string as LoginEnterprise's two arguments.
    LoginEnterprise(null, "")
}
