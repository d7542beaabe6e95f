// Stand-in for the missing SDK: a pending OAuth sign-in that the app's sign-in screen completes or cancels.
package com.sytenix.httpcore.authentication

import kotlinx.coroutines.CompletableDeferred

/**
 * A sign-in waiting for the user. The sign-in screen opens [authorizeUrl] and ends with
 * [complete] or [cancel]. In this stand-in there is no authorization server: the screen's
 * redirect carries the `username` and `password` the user typed as query parameters, and they
 * are checked against the local users list.
 */
public class OAuthUserSignIn internal constructor(
    public val oAuthUserConfiguration: OAuthUserConfiguration
) {
    public val authorizeUrl: String =
        "${oAuthUserConfiguration.portalUrl.trimEnd('/')}/sharing/rest/oauth2/authorize" +
            "?client_id=${oAuthUserConfiguration.clientId}&response_type=code" +
            "&redirect_uri=${oAuthUserConfiguration.redirectUrl}"

    public val redirectUrl: String get() = oAuthUserConfiguration.redirectUrl

    internal val result = CompletableDeferred<String?>()

    /** Completes the sign-in with the redirect URL the sign-in screen received. */
    public fun complete(redirectUrl: String) {
        result.complete(redirectUrl)
    }

    /** Cancels the sign-in. */
    public fun cancel() {
        result.complete(null)
    }
}
