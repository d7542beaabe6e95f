/*
 * Compose popups for the app's dialogs: a one-row text editor, a two-button option dialog with a
 * text-only variant, a single-button tip, and an upload form. Each wraps its content in a
 * focusable Popup that ignores the platform default width, and all except SingleTipPopup turn off
 * dismissal by back press and outside touch, so they stay until the caller stops composing them.
 * EditPopup and UploadPopup take caller-owned MutableState holders and pass them into layout
 * helpers, so edits and the upload flag flow back without extra callbacks. Those two also call
 * PackTools.setWindowDim on the host Activity, with 0.5f while showing and 1f when closing.
 */
package com.esri.toolkit.widget

import android.app.Activity
import android.graphics.Bitmap
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.delay

//edit text popup
@Composable
fun EditPopup(
    inputString: MutableState<String>,
    popupAlignment: Alignment,
    isChangeWindowAlpha: Boolean = true,
    onEditDone: () -> Unit
    ) {

    // Remembered so the same requester survives recomposition; it is handed to
    // editPopupLayoutContent, and the delayed requestFocus below acts on whatever that helper
    // binds it to.
    val focusRequester = remember {
        FocusRequester()
    }

    // May be null when no keyboard controller is available, hence the safe call when showing the
    // keyboard.
    val keyboardController = LocalSoftwareKeyboardController.current

    // focus the input and show the keyboard after a short delay
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time EditPopup enters composition and is cancelled
        // if it leaves first; focus and keyboard are requested only after the 500 ms wait, once
        // the Popup window is in place.
        delay(500)
        focusRequester.requestFocus()
        keyboardController?.show()
    }


    // Rebuilt from inputString on every recomposition with the selection collapsed at the end of
    // the text, so the cursor starts after the last character; for "abc" the selection is
    // TextRange(3).
    var textFieldValue = TextFieldValue(
        inputString.value, selection = TextRange(inputString.value.length)
    )

    // The cast throws ClassCastException when LocalContext is not an Activity, so this composable
    // must be hosted directly inside an Activity's content.
    val activity = LocalContext.current as Activity

    // Runs during composition, so setWindowDim(activity, 0.5f) is called again on each
    // recomposition while the flag is true; the matching 1f call sits in onDismissRequest.
    if (isChangeWindowAlpha) {
        PackTools.setWindowDim(activity, 0.5f)
    }

    // Back press and outside touch are both disabled, so this popup closes only when the caller
    // stops composing it; focusable = true lets the text field inside receive keyboard input.
    Popup(alignment = popupAlignment, onDismissRequest = {
        if (isChangeWindowAlpha) {
            PackTools.setWindowDim(activity, 1f)
        }
    }, properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Full-width bar whose height comes from the dp_61 dimension; the ConstraintLayout scope
        // is passed on as conScope so the helper can constrain its children inside it.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_61))
                .background(EarthComposeTheme.colors.mainBackground)
        ) {

            // Gets both the textFieldValue snapshot and the inputString holder, plus the same
            // activity and isChangeWindowAlpha pair used for setWindowDim above, and onEditDone.
            editPopupLayoutContent(
                conScope = this,
                inputText = textFieldValue,
                focusRequester = focusRequester,
                keyboardController = keyboardController,
                isChangeWindowAlpha = isChangeWindowAlpha,
                activity = activity,
                onEditDone = onEditDone,
                inputString = inputString
            )
        }
    }
}




/**
 * Generic two-button dialog: optional title and content slots stacked above a row of two
 * fixed-width buttons, left then right. Because content is the last parameter, a trailing lambda
 * at the call site fills content while title keeps its empty default, as OptionTextPopup does.
 * Neither button closes the popup by itself; the click handlers must drop it from composition.
 */
@Composable
fun OptionPopup(
    popupAlignment: Alignment = Alignment.Center,
    leftOption: String,
    onLeftOptionClick: (() -> Unit),
    rightOption: String,
    onRightOptionClick: (() -> Unit),
    title: @Composable () -> Unit = {},
    content: @Composable () -> Unit = {}
) {
    val mutableInteractionSource = MutableInteractionSource()

    val isPressed by mutableInteractionSource.collectIsPressedAsState()

    // onDismissRequest is empty and back or outside dismissal is off, so only the caller can close
    // this dialog.
    Popup(
        alignment = popupAlignment,
        onDismissRequest = {},
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {

        // Width is fixed by dp_328 and height wraps the children; clip comes before background so
        // the fill follows the rounded corners, and padding comes last so it insets the slots
        // inside the coloured area.
        Column(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_328))
                .wrapContentHeight()
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                .background(EarthComposeTheme.colors.mainBackground)
                .padding(dimensionResource(id = R.dimen.dp_24)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Slots are drawn in order, title then content, each defaulting to an empty lambda, so
            // either can be left out.
            title()

            content()


            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_24)))

            // Button row height is fixed by dp_40, and each button Box fills that height with
            // fillMaxHeight.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_40)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            )
            {
                // Left button; clickable comes after clip and background, so its ripple is clipped
                // to the rounded shape.
                Box(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_128))
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                        .background(
                            if (isPressed) colorResource(id = R.color.dialog_pressed) else EarthComposeTheme.colors.contentBackground
                        )
                        .clickable(onClick = { onLeftOptionClick() }),
                    contentAlignment = Alignment.Center
                )
                {

                    // The font size reuses the dimension's number as sp, so a 14dp dimension gives
                    // 14.sp and the label scales with the user's font setting; one line with
                    // ellipsis keeps a long label from overflowing the fixed-width box.
                    Text(
                        text = leftOption,
                        modifier = Modifier.wrapContentSize(),
                        color = EarthComposeTheme.colors.contentText,
                        fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = EarthComposeTheme.typography.avenir_demibold
                    )
                }

                // Gap between the two buttons, sized by the same dp_24 dimension as the column
                // padding.
                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_24)))

                // Right button mirrors the left one; only its label and callback differ.
                Box(modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_128))
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                    .background(
                        if (isPressed) colorResource(id = R.color.dialog_pressed) else EarthComposeTheme.colors.contentBackground
                    )
                    .clickable(onClick = { onRightOptionClick() }),
                    contentAlignment = Alignment.Center
                )
                {

                    Text(
                        text = rightOption,
                        modifier = Modifier.wrapContentSize(),
                        color = EarthComposeTheme.colors.contentText,
                        fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = EarthComposeTheme.typography.avenir_demibold
                    )
                }
            }
        }
    }
}


/**
 * Fills OptionPopup's content slot with one centred text block and leaves title empty. Arguments
 * are passed positionally in the same order as OptionPopup's first five parameters, and both
 * labels are Strings, so reordering either signature would swap them without a compile error.
 */
@Composable
fun OptionTextPopup(
    contentString: String,
    popupAlignment: Alignment = Alignment.Center,
    leftOption: String,
    onLeftOptionClick: (() -> Unit),
    rightOption: String,
    onRightOptionClick: (() -> Unit),
) {

    // The trailing lambda binds to content, the last parameter; lineHeight from dp_20 uses the
    // same dp-number-as-sp conversion as the font size.
    OptionPopup(
        popupAlignment,
        leftOption,
        onLeftOptionClick,
        rightOption,
        onRightOptionClick
    ) {
        //content
        Text(
            text = contentString,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            color = EarthComposeTheme.colors.contentText,
            fontSize = dimensionResource(id = R.dimen.dp_13).value.sp,
            textAlign = TextAlign.Center,
            lineHeight = dimensionResource(id = R.dimen.dp_20).value.sp,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }

}

/**
 * Tip popup with a confirm event
 * @param title string resource id of the tip text
 * @param onConfirmEvent confirm action
 * @param onDismissEvent invoked when the popup is dismissed
 */
@Composable
fun SingleTipPopup(
    @StringRes title: Int,
    onConfirmEvent: () -> Unit,
    onDismissEvent: (() -> Unit)? = null
) {
    // Back press is enabled here, unlike in the other popups, and routes to onDismissEvent when
    // one is given; with a null handler it calls nothing, and the Popup stays until the caller
    // removes it.
    Popup(alignment = Alignment.Center, onDismissRequest = {
        onDismissEvent?.invoke()
    }, properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Fixed card sized by dp_328 and dp_150; background is drawn with the rounded shape, and
        // clip then trims the children to the same corners.
        Box(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_328))
                .height(dimensionResource(id = R.dimen.dp_150))
                .background(
                    color = colorResource(id = R.color.content_background),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))
                )
                .clip(shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))),
            contentAlignment = Alignment.Center
        ) {
            // Resolved once here and passed to singleTipLayoutContent together with the title id
            // and confirm handler.
            val buttonHeight = dimensionResource(id = R.dimen.dp_40)
            val buttonHorizontalMargin = dimensionResource(id = R.dimen.dp_24)
            // matchParentSize takes the Box's size without changing it, so the fixed card
            // dimensions set above still decide the layout.
            ConstraintLayout(
                modifier = Modifier
                    .matchParentSize()
                    .background(colorResource(id = R.color.content_background))
            ) {
                singleTipLayoutContent(
                    conScope = this,
                    titleId = title,
                    buttonHeight = buttonHeight,
                    buttonHorizontalMargin = buttonHorizontalMargin,
                    onConfirmEvent = onConfirmEvent
                )
            }
        }
    }
}


/**
 * Upload form: a title, a thumbnail row, summary and description fields, then Cancel and Upload
 * buttons, with a progress indicator over the card while isUploading is true. All inputs are
 * caller-owned MutableState, so typed text is read back by the caller from summaryInput and
 * descriptionInput. While uploading, both fields and both buttons are disabled through
 * !isUploading.value.
 */
@Composable
fun UploadPopup(
    thumbnail: Bitmap,
    fileTitle: MutableState<String>,
    summaryInput: MutableState<String>,
    descriptionInput: MutableState<String>,
    isHighlightTitle: MutableState<Boolean>,
    isUploading: MutableState<Boolean>,
    onEditTitleClick: () -> Unit,
    onUploadClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    val mutableInteractionSource = MutableInteractionSource()

    val isPressed by mutableInteractionSource.collectIsPressedAsState()

    isHighlightTitle.value = false

    val context = LocalContext.current

    // Same Activity cast precondition as EditPopup; it runs during composition, so it repeats on
    // each recomposition. The 1f restore is in onDismissRequest and in the Cancel handler, not in
    // Upload.
    PackTools.setWindowDim(context as Activity, 0.5f)

    Popup(alignment = Alignment.Center,
        onDismissRequest = {
            PackTools.setWindowDim(context as Activity, 1f)
        },
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    )
    {

        // Shadow is drawn first, then clip and background form the rounded card, and padding
        // insets the column; BottomCenter alignment places the progress indicator at the bottom
        // centre of the padded area, over the button row.
        Box(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_328))
                .wrapContentHeight()
                .shadow(dimensionResource(id = R.dimen.dp_4))
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_6)))
                .background(colorResource(id = R.color.main_background))
                .padding(
                    start = dimensionResource(id = R.dimen.dp_16),
                    top = dimensionResource(id = R.dimen.dp_24),
                    end = dimensionResource(id = R.dimen.dp_16),
                    bottom = dimensionResource(id = R.dimen.dp_24)
                ),
            contentAlignment = Alignment.BottomCenter
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {
                Text(
                    text = stringResource(id = R.string.upload_title),
                    modifier = Modifier.wrapContentSize(),
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = dimensionResource(id = R.dimen.dp_18).value.sp,
                    textAlign = TextAlign.Center,
                    style = EarthComposeTheme.typography.avenir_demibold
                )

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_24)))

                // Holds the thumbnail row; uploadPopupThumbnailLayout gets this scope along with
                // the highlight flag, isUploading and the edit-title callback.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                ) {
                    uploadPopupThumbnailLayout(
                        conScope = this,
                        thumbnail = thumbnail,
                        fileTitle = fileTitle,
                        isHighlight = isHighlightTitle,
                        isUploading = isUploading,
                        onEditTitleClick = onEditTitleClick
                    )
                }

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_24)))

                Text(
                    text = stringResource(id = R.string.summary),
                    modifier = Modifier.wrapContentSize(),
                    color = EarthComposeTheme.colors.titleText,
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    textAlign = TextAlign.Center,
                    style = EarthComposeTheme.typography.avenir_demibold
                )

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)))

                // The second argument is !isUploading.value, so this field follows the upload
                // flag; the colour argument is a fresh mutableStateOf holding a colour resource
                // id, created again on each composition.
                EarthOutlinedTextField(Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_75)),
                    !isUploading.value,
                    summaryInput.value,
                    androidx.compose.runtime.mutableStateOf(R.color.content),
                    stringResource(id = R.string.enter_summary),
                    onValueChange = {
                        if (summaryInput.value != it) {
                            // Written only when the text differs, so a callback carrying the
                            // current value leaves the caller's state untouched.
                            summaryInput.value = it
                        }
                    }
                )

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_24)))

                Text(
                    text = stringResource(id = R.string.description),
                    modifier = Modifier.wrapContentSize(),
                    color = EarthComposeTheme.colors.titleText,
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    textAlign = TextAlign.Center,
                    style = EarthComposeTheme.typography.avenir_demibold
                )

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)))

                // Same wiring as the summary field, bound to descriptionInput and its own
                // placeholder string.
                EarthOutlinedTextField(Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_75)),
                    !isUploading.value,
                    descriptionInput.value,
                    androidx.compose.runtime.mutableStateOf(R.color.content),
                    stringResource(id = R.string.enter_description),
                    onValueChange = {
                        if (descriptionInput.value != it) {
                            descriptionInput.value = it
                        }
                    }
                )

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_24)))

                // Inside the card's dp_16 side padding, the row adds dp_8 on each side and holds
                // two dp_128 buttons with a dp_24 gap between them.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_40))
                        .padding(
                            start = dimensionResource(id = R.dimen.dp_8),
                            end = dimensionResource(id = R.dimen.dp_8)
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                )
                {
                    // Cancel resets the window dim to 1f before calling onCancelClick, so the
                    // caller's handler runs with the window already restored; clicks are ignored
                    // while isUploading is true.
                    Box(
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.dp_128))
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                            .background(
                                if (isPressed) colorResource(id = R.color.dialog_pressed) else EarthComposeTheme.colors.contentBackground
                            )
                            .clickable(
                                enabled = !isUploading.value,
                                onClick = {
                                    PackTools.setWindowDim(context as Activity, 1f)
                                    onCancelClick()
                                }
                            ),
                        contentAlignment = Alignment.Center
                    )
                    {

                        Text(
                            text = stringResource(id = R.string.cancel),
                            modifier = Modifier.wrapContentSize(),
                            color = EarthComposeTheme.colors.contentText,
                            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = EarthComposeTheme.typography.avenir_demibold
                        )
                    }

                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_24)))

                    // Upload uses the selected colour instead of the content background and does
                    // not touch the window dim; once the caller sets isUploading to true, both
                    // buttons and both fields are disabled and the indicator appears.
                    Box(
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.dp_128))
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                            .background(
                                if (isPressed) colorResource(id = R.color.dialog_blue_pressed) else EarthComposeTheme.colors.contentSelected
                            )
                            .clickable(
                                enabled = !isUploading.value,
                                onClick = { onUploadClick() }
                            ),
                        contentAlignment = Alignment.Center
                    )
                    {

                        Text(
                            text = stringResource(id = R.string.upload),
                            modifier = Modifier.wrapContentSize(),
                            color = EarthComposeTheme.colors.contentText,
                            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = EarthComposeTheme.typography.avenir_demibold
                        )
                    }
                }
            }

            // Drawn as the Box's second child, so it sits above the column; it does not consume
            // touches itself, and input is stopped by the enabled flags above.
            if (isUploading.value) {
                CircularProgressIndicator(
                    color = colorResource(id = R.color.no_select_font),
                    strokeWidth = dimensionResource(id = R.dimen.dp_4),
                )
            }
        }

    }
}
