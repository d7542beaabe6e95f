/*
 * Answers network authentication challenges by asking the user through the activity: a sign-in
 * dialog for user name and password, or the system KeyChain picker for a client certificate. Each
 * challenge first clears the shared top-level cancelErrorNotice. A prompt that ends without input
 * writes the invalid-credentials message there for other code to read. Both prompts wrap a UI
 * callback in suspendCancellableCoroutine, so the challenge stays suspended until the user acts.
 * Server trust challenges fail the request, and any other challenge type cancels it.
 */
package com.esri.earth.portal.viewmodel

import android.app.Activity
import android.security.KeyChain
import com.sytenix.httpcore.authentication.CertificateCredential
import com.sytenix.httpcore.authentication.NetworkAuthenticationChallenge
import com.sytenix.httpcore.authentication.NetworkAuthenticationChallengeHandler
import com.sytenix.httpcore.authentication.NetworkAuthenticationChallengeResponse
import com.sytenix.httpcore.authentication.NetworkAuthenticationType
import com.sytenix.httpcore.authentication.PasswordCredential
import com.esri.earth.portal.ui.SignInDialog
import com.esri.resources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Handles network authentication challenges by prompting the user for credentials or a client
 * certificate. The [context] is the activity used to show the prompts.
 **/
class CustomAuthenticationHandler(val context: Activity) : NetworkAuthenticationChallengeHandler {

    /**
     * Picks the response by challenge type. When a prompt returns null, the user gave nothing.
     * That cancels a password challenge but continues-and-fails a certificate challenge, and both
     * cases leave the invalid-credentials text in cancelErrorNotice.
     */
    override suspend fun handleNetworkAuthenticationChallenge(
        challenge: NetworkAuthenticationChallenge
    ): NetworkAuthenticationChallengeResponse {

        // Cleared on every challenge so that a message left by an earlier challenge is not shown
        // for this one.
        cancelErrorNotice = ""

        return when (val networkAuthType = challenge.networkAuthenticationType) {
            is NetworkAuthenticationType.UsernamePassword -> {
                // Suspends until one of the dialog's buttons resumes it; the pair is (user name,
                // password).
                val authCredentials = oauthPicker(context)
                if (authCredentials != null) {
                    NetworkAuthenticationChallengeResponse.ContinueWithCredential(
                        authCredentials = PasswordCredential(authCredentials.first, authCredentials.second)
                    )
                } else {
                    cancelErrorNotice = context.getString(R.string.invalid_credentials)
                    NetworkAuthenticationChallengeResponse.Cancel
                }
            }

            is NetworkAuthenticationType.ClientCertificate -> {
                val keyAlias = showCertificatePicker(context)
                if (keyAlias != null) {
                    NetworkAuthenticationChallengeResponse.ContinueWithCredential(
                        authCredentials = CertificateCredential(keyAlias)
                    )
                } else {
                    cancelErrorNotice = context.getString(R.string.invalid_credentials)
                    // Unlike the password branch, a missing certificate lets the request go on and
                    // fail instead of cancelling it.
                    NetworkAuthenticationChallengeResponse.ContinueAndFail
                }
            }

            is NetworkAuthenticationType.ServerTrust -> {
                // Server certificates are never accepted through a prompt here, so a server trust
                // challenge fails the request.
                NetworkAuthenticationChallengeResponse.ContinueAndFail
            }

            else -> NetworkAuthenticationChallengeResponse.Cancel
        }
    }

    /**
     * Use Android's [KeyChain] to let the user pick a key alias for certificate based authentication.
     *
     * @param activityContext activity context used by choosePrivateKeyAlias().
     * @return The key alias of the entry in the key chain, or `null` if no certificate was selected.
     */
    private suspend fun showCertificatePicker(activityContext: Activity): String? {
        // The KeyChain callback delivers the chosen alias, or null when the user dismisses the
        // picker, and resuming with it ends the suspension. Null key types, issuers, host and
        // alias leave the picker unfiltered with nothing preselected.
        return suspendCancellableCoroutine { continuation ->
            KeyChain.choosePrivateKeyAlias(
                /* activity = */ activityContext,
                /* response = */ { alias ->
                    // Pass the selected alias (or null) along so the challenge handler can continue.
                    continuation.resume(
                        alias,
                        onCancellation = {}
                    )
                },
                /* keyTypes = */ null,
                /* issuers = */ null,
                /* uri = */ null,
                /* alias = */ null
            )
        }
    }

    /**
     * Runs the dialog code on the main thread through runBlocking on Dispatchers.Main and blocks
     * the calling thread until the dialog resolves. It returns (user name, password), or null when
     * the user cancels.
     */
    private suspend fun oauthPicker(activityContext: Activity): Pair<String, String>? {
        return runBlocking(Dispatchers.Main) {
            return@runBlocking suspendCancellableCoroutine { continuation ->
                SignInDialog(activityContext).apply {
                    show()
                    // Not cancellable, so back or outside taps cannot close the dialog without
                    // resuming the continuation; only the two buttons end it.
                    setCancelable(false)
                    setConfirmText(activityContext.getString(R.string.sign_in))
                    setOnButtonListener(object : SignInDialog.DialogClickListener {
                        // To cancel the challenge, send null credentials.
                        override fun leftOption() {
                            // Resuming with null makes the handler cancel the challenge. If the
                            // coroutine was already cancelled, the onCancellation hook dismisses
                            // the dialog instead.
                            continuation.resume(
                                null,
                                onCancellation = { this@apply.dismiss() }
                            )
                            dismiss()
                        }

                        override fun rightOption(username: String, password: String) {
                            // An empty field keeps the dialog open without resuming. The challenge
                            // stays suspended until both fields are filled or the user presses
                            // cancel.
                            if (username.isEmpty() || password.isEmpty()) {
                                return
                            }
                            continuation.resume(
                                Pair(username, password),
                                onCancellation = {
                                    this@apply.dismiss()
                                }
                            )
                            dismiss()
                        }
                    })
                }
            }
        }
    }
}
