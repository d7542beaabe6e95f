/*
 * Composable helpers that fill a ConstraintLayout scope, supplied by the caller, with the contents
 * of three popups. The edit and tip helpers only wrap their arguments and delegate to layout
 * classes that take the scope plus an empty lambda. The upload helper places its three children
 * itself against a shared start guideline. Its MutableState values are read during composition, so
 * a change to title, highlight or upload flag recomposes it.
 */
package com.esri.toolkit.widget

import android.app.Activity
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.resources.R
import com.esri.resources.stringEditUploadedTrackName
import com.esri.resources.stringUploadTrackThumb
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlin.jvm.internal.Ref

/**
 * The input field and done icon of EditPopup, laid out in [conScope].
 */
@Composable
internal fun editPopupLayoutContent(
    conScope: ConstraintLayoutScope,
    inputText: TextFieldValue,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    isChangeWindowAlpha: Boolean,
    activity: Activity,
    onEditDone: () -> Unit,
    inputString: MutableState<String>,
) {
    // The input value is passed inside a Kotlin Ref.ObjectRef, the holder type the layout takes,
    // rather than as the bare TextFieldValue.
    val textFieldValue = Ref.ObjectRef<TextFieldValue>().apply { element = inputText }
    // The trailing () invokes the built layout at once, composing it into conScope during this
    // call.
    EditPopupConstraintLayout(
        conScope, {}, textFieldValue, focusRequester, keyboardController,
        isChangeWindowAlpha, activity, onEditDone, inputString
    )()
}

/**
 * The title and OK button of SingleTipPopup, laid out in [conScope].
 */
@Composable
internal fun singleTipLayoutContent(
    conScope: ConstraintLayoutScope,
    titleId: Int,
    buttonHeight: androidx.compose.ui.unit.Dp,
    buttonHorizontalMargin: androidx.compose.ui.unit.Dp,
    onConfirmEvent: () -> Unit,
) {
    // Built and composed in one step via Content(), with an empty lambda as the second argument,
    // as for the edit popup.
    SingleTipPopupContent(conScope, {}, titleId, buttonHeight, buttonHorizontalMargin, onConfirmEvent)
        .Content()
}

/**
 * The thumbnail, title and edit-title icon of UploadPopup, laid out in [conScope]. A highlighted
 * title is drawn in the error colour; the icon is disabled while uploading.
 */
@Composable
internal fun uploadPopupThumbnailLayout(
    conScope: ConstraintLayoutScope,
    thumbnail: Bitmap,
    fileTitle: MutableState<String>,
    isHighlight: MutableState<Boolean>,
    isUploading: MutableState<Boolean>,
    onEditTitleClick: () -> Unit,
) = with(conScope) {
    // One reference per child, used to constrain image, title and edit icon against each other.
    val (image, title, editIcon) = createRefs()
    // Vertical guideline at dp_72 from the start; the title and icon constraints both receive it.
    val titleStart = createGuidelineFromStart(dimensionResource(id = R.dimen.dp_72))
    // FillBounds stretches the bitmap to the dp_64 square regardless of its aspect ratio; it is
    // then clipped to dp_2 rounded corners.
    Image(
        bitmap = thumbnail.asImageBitmap(),
        contentDescription = stringUploadTrackThumb,
        modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_64))
            .height(dimensionResource(id = R.dimen.dp_64))
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
            .constrainAs(image, UploadPopupStartConstraint),
        contentScale = ContentScale.FillBounds
    )
    // At most two lines, ellipsised. The numeric values of dp_14 and dp_21 are reused as sp for
    // size and line height, so the text still follows the user's font scale.
    Text(
        text = fileTitle.value,
        modifier = Modifier
            .wrapContentHeight()
            .constrainAs(title, UploadPopupDividerConstraint(titleStart)),
        color = if (isHighlight.value) colorResource(id = R.color.accuracy_error)
        else EarthComposeTheme.colors.contentText,
        fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
        textAlign = TextAlign.Start,
        lineHeight = dimensionResource(id = R.dimen.dp_21).value.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = EarthComposeTheme.typography.avenir_demibold
    )
    // Not clickable while isUploading is true. ContentScale.Inside with TopStart only shrinks the
    // drawable to fit the dp_19 by dp_22 box, never enlarges it, and anchors it top-left.
    Image(
        painter = painterResource(id = R.drawable.ic_edit_icon_n),
        contentDescription = stringEditUploadedTrackName,
        modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_19))
            .height(dimensionResource(id = R.dimen.dp_22))
            .constrainAs(
                editIcon,
                UploadPopupTitleConstraint(titleStart, title, dimensionResource(id = R.dimen.dp_4))
            )
            .clickable(enabled = !isUploading.value, onClick = UploadPopupEditTitleClick(onEditTitleClick)),
        alignment = Alignment.TopStart,
        contentScale = ContentScale.Inside
    )
}
