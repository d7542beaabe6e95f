/*
 * Renders only the text of a TextFieldValue and ignores its selection and composition ranges. The
 * text is wrapped to its content width and centred, with a rounded, themed background behind it.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * Shows the typed title text, centred on the content background.
 */
@Composable
inline fun TitleTextFieldText(textFieldValue: TextFieldValue) {
    // Clip comes before background so the fill takes the rounded shape. The font size reuses the
    // dimension's numeric dp value as sp, so it scales with the user's font size.
    Text(text = textFieldValue.text, modifier = Modifier
        .wrapContentWidth()
        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
        .background(EarthComposeTheme.colors.contentBackground),
        color = colorResource(R.color.subtitle_text),
        fontSize = dimensionResource(R.dimen.dp_14).value.sp,
        textAlign = TextAlign.Center,
        style = EarthComposeTheme.typography.avenir_regular
    )
}
