/*
 * Emits the upload popup's three children inside a ConstraintLayout scope: a 64 dp rounded
 * thumbnail, a title of at most two lines, and an edit icon that can be tapped only while no
 * upload is running. On each composition it marks contentTracker and, at most once, the
 * composition source. It then resets the scope and creates fresh refs plus a 72 dp guideline. The
 * thumbnail, title and icon each get a remembered constraint object, keyed on the refs it depends
 * on, and attached through constrainAs. Once the composition commits, a side effect built from the
 * scope, start, end and channel runs.
 */
package com.esri.toolkit.widget

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

@Composable
@Suppress("FunctionName", "KotlinConstantConditions")
private fun UploadPopupContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<Any>,
    start: MutableState<Any>,
    end: MutableState<Any>,
    thumbnail: Bitmap,
    fileTitle: MutableState<String>,
    isHighlightTitle: MutableState<Boolean>,
    isUploading: MutableState<Boolean>,
    onEditTitleClick: () -> Unit
) {
    // Signals the measure policy that the content was recomposed
    contentTracker.value = Unit
    // The source moves from Unknown to Content only on the first pass; any other value already set
    // is left as it is.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clears the scope's state before the refs are created again, so each recomposition starts
    // from the same set.
    scope.reset()
    // The refs are, in order, the thumbnail, the title and the edit icon.
    val (constrainId0, constrainId1, constrainId2) = scope.createRefs()
    val dp4 = dimensionResource(id = R.dimen.dp_4)
    // The vertical guideline sits 72 dp from the start edge and is handed to both the title and
    // icon constraints.
    val constrainId3 = scope.createGuidelineFromStart(dimensionResource(id = R.dimen.dp_72))
    // The bitmap is wrapped again on every composition rather than remembered.
    val imageBitmap = thumbnail.asImageBitmap()
    val stringUploadTrackThumb = com.esri.resources.stringUploadTrackThumb
    val contentScale = ContentScale.FillBounds
    val modifier = androidx.compose.ui.Modifier
        .width(dimensionResource(id = R.dimen.dp_64))
        .height(dimensionResource(id = R.dimen.dp_64))
        .clip(androidx.compose.foundation.shape.RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
    // Remembered without keys, so the same constraint object is reused across recompositions.
    val measureRequester = remember {
        UploadPopupImageConstraints
    }
    Image(
        bitmap = imageBitmap,
        contentDescription = stringUploadTrackThumb,
        modifier = scope.constrainAs(modifier, constrainId0, measureRequester),
        contentScale = contentScale
    )
    val value = fileTitle.value
    // The title switches to the accuracy_error color while isHighlightTitle is true, and uses the
    // theme's content text color otherwise.
    val contentText = if (isHighlightTitle.value) {
        colorResource(id = R.color.accuracy_error)
    } else {
        EarthComposeTheme.colors.contentText
    }
    val avenir_demibold = EarthComposeTheme.typography.avenir_demibold
    // Takes the dimension's numeric value and reuses it as sp, so a dimension of 14 dp gives 14
    // sp, which then follows the font scale.
    val sp = dimensionResource(id = R.dimen.dp_14).value.sp
    val sp1 = dimensionResource(id = R.dimen.dp_21).value.sp
    kotlin.run {
        val modifier1 = androidx.compose.ui.Modifier
            .wrapContentHeight()
        // Rebuilt only when the guideline ref changes.
        val measureRequester1 = remember(constrainId3) {
            UploadPopupTitleConstraints(constrainId3)
        }
        // A long title is cut at two lines and ends with an ellipsis.
        Text(
            text = value,
            modifier = scope.constrainAs(modifier1, constrainId1, measureRequester1),
            color = contentText,
            fontSize = sp,
            textAlign = androidx.compose.ui.text.style.TextAlign.Start,
            lineHeight = sp1,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
            maxLines = 2,
            style = avenir_demibold
        )
    }
    val painter = painterResource(id = R.drawable.ic_edit_icon_n)
    val stringEditUploadedTrackName = com.esri.resources.stringEditUploadedTrackName
    val contentScale1 = ContentScale.Inside
    val alignment = Alignment.TopStart
    val modifier2 = androidx.compose.ui.Modifier
        .width(dimensionResource(id = R.dimen.dp_19))
        .height(dimensionResource(id = R.dimen.dp_22))
    // Rebuilt when the guideline, the title ref or the 4 dp spacing changes, so the icon stays
    // placed relative to the title.
    val measureRequester2 = remember(constrainId3, constrainId1, dp4) {
        UploadPopupIconConstraints(constrainId3, constrainId1, dp4)
    }
    val modifier3 = scope.constrainAs(modifier2, constrainId2, measureRequester2)
    // Title editing is disabled while an upload is running
    val enabled = !isUploading.value
    // Recreated only when the callback changes, so clickable receives the same object across
    // recompositions.
    val onClick = remember(onEditTitleClick) {
        UploadPopupEditClick(onEditTitleClick)
    }
    Image(
        painter = painter,
        contentDescription = stringEditUploadedTrackName,
        modifier = modifier3.clickable(
            enabled = enabled,
            onClick = onClick
        ),
        alignment = alignment,
        contentScale = contentScale1
    )
    // Keyed on scope and channel only.
    val onCommit = remember(scope, channel) {
        UploadPopupSideEffect(scope, start, end, channel)
    }
    SideEffect(onCommit)
}
