/*
 * Supplies the sign-in or sign-out button label as a composable RowScope lambda. The portal view
 * model's sign-in flag picks the text, which is drawn centred with theme colour and typography and
 * with sizes from dimension resources.
 */
package com.esri.earth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

class SignInOutLabel(private val portalViewModel: PortalViewModel) :@Composable (RowScope.() -> Unit) {
    @Composable
    override fun invoke(p1: RowScope) {
        // A true isPortalSignIn means a user is signed in, so the sign-out string is shown;
        // otherwise the sign-in string is shown.
        val signInOut =
                if (portalViewModel.isPortalSignIn.value) stringResource(R.string.sign_out)
                else stringResource(R.string.sign_in)
        Text(
                text = signInOut,
                modifier = Modifier
                        .wrapContentWidth()
                        .widthIn(min = dimensionResource(R.dimen.dp_84))
                        .wrapContentHeight()
                        .padding(
                                start = dimensionResource(R.dimen.dp_16),
                                top = dimensionResource(R.dimen.dp_1),
                                end = dimensionResource(R.dimen.dp_16),
                                bottom = dimensionResource(R.dimen.dp_1),
                        ),
                color = EarthComposeTheme.colors.loginFont,
                fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_medium,
        )
    }
}
