package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.esri.earth.androidview.CommonDialog
import com.esri.earth.components.dashedBorder
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

@Composable
internal fun EmptyContent() {

    // One shared source drives the border, icon and text colours, so all three switch together
    // while pressed.
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current
    val isPressed by interactionSource.collectIsPressedAsState()

    Column(
        modifier = Modifier
            .padding(top = dimensionResource(id = R.dimen.dp_128))
            .width(dimensionResource(id = R.dimen.dp_200))
            .height(dimensionResource(id = R.dimen.dp_179))
            .dashedBorder(
                width = dimensionResource(id = R.dimen.dp_2),
                color = colorResource(id = if (isPressed) R.color.dash_line_50 else R.color.dash_line),
                cornerRadius = dimensionResource(id = R.dimen.dp_2)
            )
            .clickable(interactionSource = interactionSource, indication = null, enabled = true) {
                // Show the create-tour entrance on the main screen and close this screen
                (mainViewModelThreadLocal.get() as MainViewModel).createTourEntranceVisitable.value = true
                (context as ComponentActivity).finish()
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = if (isPressed) R.drawable.ic_addtour_icon_n else R.drawable.ic_addtour_icon),
            contentDescription = null,
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_43))
                .width(dimensionResource(id = R.dimen.dp_48))
                .height(dimensionResource(id = R.dimen.dp_39)),
            contentScale = ContentScale.FillBounds
        )

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = dimensionResource(id = R.dimen.dp_16))
        )

        Text(
            text = stringResource(R.string.select_placemarks_or_photo),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = dimensionResource(id = R.dimen.dp_12), end = dimensionResource(id = R.dimen.dp_12)),
            color = colorResource(id = if (isPressed) R.color.no_select_font_50 else R.color.no_select_font),
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            textAlign = TextAlign.Center,
            lineHeight = dimensionResource(id = R.dimen.dp_21).value.sp,
            style = EarthComposeTheme.typography.avenir_medium
        )
    }
}

/**
 * Confirmation dialog for removing a tour. A null titleContent is formatted as the text "null".
 * Only the right option dismisses the dialog here.
 */
fun RemoveTourDialog(context: ComponentActivity, titleContent: String? = null, onSure: () -> Unit) {
    // Skips showing a window on an activity that is already finishing.
    if (!context.isFinishing) {
        val dialog = CommonDialog(context)
        dialog.show()
        dialog.setConfirmText(String.format(context.getString(R.string.whether_delete), titleContent.toString()))
        dialog.setCancelable(true)
        dialog.setOnButtonListener(object : CommonDialog.DialogClickListener {
            override fun leftOption() {
                onSure()
            }

            override fun rightOption() {
                dialog.dismiss()
            }
        })
    }
}
