/*
 * Shows an editable antenna height for a GNSS receiver, with a label that carries the current
 * elevation unit and a hint line below. The field starts from the height the selected provider
 * device reports and keeps its text in local Compose state. Each edit is checked and mirrored into
 * the view model's settingInput as a string, so the view model holds the latest accepted text
 * rather than a number.
 */
package com.esri.earth.settings.gnss

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import java.math.BigDecimal

@Composable
fun PropertySettingsView(modifier: Modifier = Modifier, viewModel: GNSSViewModel) {
    // The remember block runs only on first composition, so later changes to the provider's height
    // don't refresh the field. The cast needs settingProvider to hold a GNSSProviderDevice; any
    // other value throws. stripTrailingZeros with toPlainString trims the double's text, so 2.0
    // shows as "2". A height of 100.0 becomes 1E+2 after stripping, and toPlainString turns that
    // back into "100" instead of scientific notation.
    var antennaHeightValue by remember {
        mutableStateOf(
            BigDecimal.valueOf((viewModel.settingProvider.value as GNSSProviderDevice).getAntennaHeight()).stripTrailingZeros().toPlainString()
        )
    }
    // The TextFieldValue is rebuilt on every recomposition with the selection collapsed at the
    // end. So after each change the cursor goes back to the end of the text, even if the user had
    // moved it.
    val antennaHeightTextValue = TextFieldValue(
        text = antennaHeightValue,
        selection = TextRange(antennaHeightValue.length)
    )

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.main_background))
            .padding(
                start = dimensionResource(id = R.dimen.dp_16),
                top = dimensionResource(id = R.dimen.dp_24),
                end = dimensionResource(id = R.dimen.dp_16)
            )
    ) {
        // The label's format argument is the abbreviation of GlobalSettingsManager.elevationUnits.
        // The unit shown follows the global elevation setting, while the number is passed on as
        // typed.
        Text(
            text = stringResource(
                id = R.string.antenna_height,
                GlobalSettingsManager.getLinearUnitAbbr(GlobalSettingsManager.elevationUnits)
            ),
            color = colorResource(id = R.color.content),
            fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
            style = EarthComposeTheme.typography.avenir_demibold
        )

        OutlinedTextField(
            value = antennaHeightTextValue,
            onValueChange = { newValue ->
                // Only non-negative numbers are accepted; anything else clears the input
                if (newValue.text.toDoubleOrNull() != null && newValue.text.toDouble() >= 0) {
                    antennaHeightValue = newValue.text
                    // The view model gets the text as typed, not the parsed double.
                    viewModel.settingInput.value = antennaHeightValue
                } else {
                    antennaHeightValue = ""
                    // The view model is cleared along with the field, so a rejected edit leaves no
                    // stale earlier value in settingInput.
                    viewModel.settingInput.value = ""
                }
            },
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_16))
                .fillMaxWidth()
                .wrapContentHeight()
                .heightIn(min = dimensionResource(id = R.dimen.dp_40)),
            textStyle = EarthComposeTheme.typography.avenir_regular,
            placeholder = {},
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            maxLines = 1,
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = EarthComposeTheme.colors.titleText,
                unfocusedTextColor = EarthComposeTheme.colors.titleText,
                focusedBorderColor = colorResource(id = R.color.no_select_font),
                unfocusedBorderColor = colorResource(id = R.color.no_select_font),
                focusedContainerColor = EarthComposeTheme.colors.mainBackground,
                unfocusedContainerColor = EarthComposeTheme.colors.mainBackground,
                cursorColor = EarthComposeTheme.colors.contentSelected
            )
        )

        Text(
            text = stringResource(id = R.string.set_antenna_height),
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_8))
                .fillMaxWidth()
                .wrapContentHeight(),
            color = colorResource(id = R.color.subtitle_text),
            fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
            lineHeight = dimensionResource(id = R.dimen.dp_18).dpToSp(),
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
}
