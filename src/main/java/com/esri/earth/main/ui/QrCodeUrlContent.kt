/*
 * Composes a constraint layout scope's content: a close image and an OK image, each tied to its
 * own reference and constraint object, with click handlers built from the view model. It first
 * writes the content tracker and resets the scope, saving the helpers hash code beforehand. After
 * the children are declared, a changed hash code schedules the helpers callback to run once the
 * composition is applied.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel
import com.esri.resources.R

@Composable
internal fun QrCodeUrlContent(
    contentTracker: MutableState<Unit>,
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    margin8: Float,
    qrcodeViewModel: QRCodeURLViewModel
) {
    // Writing the tracker invalidates any measure policy that reads it, so the new content is
    // measured again.
    contentTracker.value = Unit
    val helpersHashCode = scope.helpersHashCode
    scope.reset()
    val elementsScope = scope

    with(elementsScope) {
        // Remembered without keys, so both references keep their identity across recompositions
        // instead of being created anew.
        val (refCloseBtn, refOkBtn) = remember { createRefs() }
        Image(
            painter = painterResource(id = R.drawable.ic_close_icon),
            contentDescription = "",
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_12))
                .height(dimensionResource(id = R.dimen.dp_12))
                .constrainAs(
                    refCloseBtn,
                    remember(refOkBtn, margin8) { CloseIconConstraints(refOkBtn, margin8) }
                )
                .clickable(onClick = remember(qrcodeViewModel) { CloseIconClickHandler(qrcodeViewModel) }),
            contentScale = ContentScale.FillBounds
        )
        Image(
            painter = painterResource(id = R.drawable.ic_ok_icon),
            contentDescription = "",
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_16))
                .height(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(
                    refOkBtn,
                    remember { OkIconConstraints }
                )
                .clickable(onClick = remember(qrcodeViewModel) { OkIconClickHandler(qrcodeViewModel) })
        )
    }

    // Notify once the composition is applied if the helpers changed
    if (scope.helpersHashCode != helpersHashCode) {
        SideEffect(onHelpersChanged)
    }
}
