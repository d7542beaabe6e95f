/*
 * Shows the drawer header's sign-in or sign-out label, chosen from the portal view model's sign-in
 * state, as centered text sized from dimension resources.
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
import androidx.compose.ui.unit.sp

import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

@Composable
private fun RowScope.DrawerHeadSignLabel(portalViewModel: PortalViewModel) {
  // When the portal reports a signed-in session the label offers sign out; otherwise it offers
  // sign in.
  val text: String = if (portalViewModel.isPortalSignIn().value) {
    stringResource(id = R.string.sign_out)
  }
  else {
    stringResource(id = R.string.sign_in)
  }
  // The dp_84 minimum width keeps short labels from shrinking, and the font size reuses the dp_14
  // dimension's raw number as sp.
  Text(
    text = text,
    modifier = Modifier
      .wrapContentWidth()
      .widthIn(min = dimensionResource(id = R.dimen.dp_84))
      .wrapContentHeight()
      .padding(
        start = dimensionResource(id = R.dimen.dp_16),
        top = dimensionResource(id = R.dimen.dp_1),
        end = dimensionResource(id = R.dimen.dp_16),
        bottom = dimensionResource(id = R.dimen.dp_1)
      ),
    fontSize = dimensionResource(
      id = R.dimen.dp_14
    ).value.sp,
    textAlign = TextAlign.Center,
    style = EarthComposeTheme.typography.avenir_medium,
    color = EarthComposeTheme.colors.loginFont
  )
}
