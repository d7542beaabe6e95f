/*
 * Shows the current text of the shared field value, or the search string resource when that text
 * is empty, as one gray line. The line starts at the leading edge and is ellipsized when it is too
 * long.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

class SearchPlaceholderText(private val displayContent: MutableState<TextFieldValue>): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The text is a non-null String, so this acts as an emptiness check; the "" written by the
        // clear icon selects the hint.
        val placeholderText = if (displayContent.value.text.isNullOrEmpty()) stringResource(id = R.string.search) else displayContent.value.text
        // The number behind the dimension is reused as sp, so a dimension of, say, 14 dp gives 14
        // sp.
        Text(text = placeholderText, color = colorResource(id = R.color.tv_hint_gray),
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
            textAlign = TextAlign.Start,
            style = EarthComposeTheme.typography.avenir_regular, maxLines = 1,
            overflow = TextOverflow.Ellipsis)
    }
}
