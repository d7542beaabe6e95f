/*
 * Shows a full-width banner with a notice message and a right-aligned dismiss text, and sets
 * hasShownOfflineReminder on the shared main view model. The flag becomes true either after the
 * banner has stayed in composition for 8300 ms or when the dismiss text is tapped, whichever comes
 * first.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.delay

@Composable
fun OfflineReminder(modifier: Modifier = Modifier) {
    // The model is read from a thread-local, so this must compose on the same thread where the
    // main view model was stored.
    val model = mainViewModelThreadLocal.get()
    // Keyed on Unit, the timer starts once each time the banner enters composition and is not
    // restarted by recomposition; if the banner leaves composition before the delay ends, the
    // coroutine is cancelled and the flag is not set here.
    LaunchedEffect(Unit) {
        delay(8300)
        model.hasShownOfflineReminder.value = true
    }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(R.color.tip_background))
            .padding(dimensionResource(R.dimen.dp_16))) {
        // The text sizes take the number of a dp dimension and apply it as sp, so the text keeps
        // that figure but follows the user's font scale.
        Text(text = stringResource(R.string.no_net_notice),
            modifier = Modifier.fillMaxWidth().wrapContentHeight(), color = EarthComposeTheme.colors.loginFont,
            fontSize = dimensionResource(R.dimen.dp_12).value.sp, lineHeight = dimensionResource(R.dimen.dp_16).value.sp,
            style = EarthComposeTheme.typography.avenir_regular)
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
        // Only this text, not the whole banner, is clickable; a tap sets the flag early, the same
        // write the timer makes.
        Text(text = stringResource(R.string.dismiss_string),
            modifier = Modifier.fillMaxWidth().wrapContentHeight().clickable {
                model.hasShownOfflineReminder.value = true
            }, color = EarthComposeTheme.colors.loginFont,
            fontSize = dimensionResource(R.dimen.dp_14).value.sp, textAlign = TextAlign.End,
            style = EarthComposeTheme.typography.avenir_demibold)
    }
}
