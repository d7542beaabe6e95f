/*
 * Shows the title text held in a shared Kotlin Ref wrapper as a centred label on a background
 * clipped to rounded corners. The wrapper's element is a plain field, not Compose state. Writing
 * to it does not by itself cause recomposition, so the label shows whatever value the holder has
 * when the caller next recomposes.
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
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlin.jvm.internal.Ref

/**
 * Shows the current text of the title field on a rounded background.
 */
class TitleTextFieldContent(private val textFieldValue: Ref.ObjectRef<TextFieldValue>) {
    /**
     * Takes no parameters; the text comes from the Ref passed to the constructor.
     */
    @Composable
    operator fun invoke() {
        // The clip comes before the background so the background is drawn with rounded corners.
        // For the font size, the number stored in the dp_14 resource is reused as the same number
        // of sp.
        Text(text = textFieldValue.element.text,
            modifier = Modifier.wrapContentWidth()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                .background(color = EarthComposeTheme.colors.contentBackground),
            color = colorResource(R.color.subtitle_text),
            fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
}
