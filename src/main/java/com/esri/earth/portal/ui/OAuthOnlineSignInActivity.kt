package com.esri.earth.portal.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent

private const val KEY_INTENT_EXTRA_AUTHORIZE_URL = "INTENT_EXTRA_KEY_AUTHORIZE_URL"

private const val KEY_INTENT_EXTRA_REDIRECT_URL = "KEY_INTENT_EXTRA_REDIRECT_URL"

/**
 * Custom result codes; they differ from Activity.RESULT_OK (-1) and RESULT_CANCELED (0).
 */
const val RESULT_CODE_SUCCESS = 1

const val RESULT_CODE_CANCELED = 2

private const val KEY_INTENT_EXTRA_CUSTOM_TABS_WAS_LAUNCHED =
    "KEY_INTENT_EXTRA_CUSTOM_TABS_WAS_LAUNCHED"

private const val KEY_INTENT_EXTRA_OAUTH_RESPONSE_URI = "KEY_INTENT_EXTRA_OAUTH_RESPONSE_URI"

/**
 * The OAuth sign-in screen: opens the portal's authorize page in a Custom Tab and finishes with
 * the redirect the browser sends back to the app (RESULT_CODE_SUCCESS), or RESULT_CODE_CANCELED
 * when the user comes back without signing in.
 */
class OAuthOnlineSignInActivity : Activity() {
    private var customTabsWasLaunched = false
    private var resumedSinceLaunch = false

    companion object {
        fun createIntent(context: Context, authorizeUrl: String, redirectUrl: String): Intent =
            Intent(context, OAuthOnlineSignInActivity::class.java)
                .putExtra(KEY_INTENT_EXTRA_AUTHORIZE_URL, authorizeUrl)
                .putExtra(KEY_INTENT_EXTRA_REDIRECT_URL, redirectUrl)

        /** The redirect URI a successful sign-in returned, or null. */
        fun responseUri(data: Intent?): String? = data?.getStringExtra(KEY_INTENT_EXTRA_OAUTH_RESPONSE_URI)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customTabsWasLaunched =
            savedInstanceState?.getBoolean(KEY_INTENT_EXTRA_CUSTOM_TABS_WAS_LAUNCHED) ?: false
        // The redirect can also start this screen anew.
        if (intent.data != null) {
            finishWithResponse(intent.data.toString())
            return
        }
        val authorizeUrl = intent.getStringExtra(KEY_INTENT_EXTRA_AUTHORIZE_URL)
        if (authorizeUrl == null) {
            setResult(RESULT_CODE_CANCELED)
            finish()
            return
        }
        if (!customTabsWasLaunched) {
            customTabsWasLaunched = true
            CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(authorizeUrl))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.data?.let { finishWithResponse(it.toString()) }
    }

    override fun onResume() {
        super.onResume()
        // Resuming again after the Custom Tab opened without a redirect: the user closed it.
        if (customTabsWasLaunched && resumedSinceLaunch && !isFinishing) {
            setResult(RESULT_CODE_CANCELED)
            finish()
        }
        resumedSinceLaunch = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_INTENT_EXTRA_CUSTOM_TABS_WAS_LAUNCHED, customTabsWasLaunched)
    }

    private fun finishWithResponse(responseUri: String) {
        val redirectUrl = intent.getStringExtra(KEY_INTENT_EXTRA_REDIRECT_URL)
        val isRedirect = redirectUrl == null || responseUri.startsWith(redirectUrl.trimEnd('/'))
        setResult(
            if (isRedirect) RESULT_CODE_SUCCESS else RESULT_CODE_CANCELED,
            Intent().putExtra(KEY_INTENT_EXTRA_OAUTH_RESPONSE_URI, responseUri)
        )
        finish()
    }
}
