/*
 * Opens the account sign-up page by starting a view intent from the activity held by the current
 * thread's main view model.
 */
package com.esri.earth

import android.content.Intent
import android.net.Uri

import com.esri.earth.portal.mainViewModelThreadLocal

internal object DrawerHeadSignUp : () -> Unit {
  override fun invoke() {
    val activity = mainViewModelThreadLocal.get().activity
    activity.startActivity(
      Intent(
        "android.intent.action.VIEW", Uri.parse("https://www.arcgis.com/sharing/rest/oauth2/signup?client_id=YOUR_CLIENT_ID&redirect_uri=arcgis-earth://auth/&response_type=token")
      )
    )
  }
}
