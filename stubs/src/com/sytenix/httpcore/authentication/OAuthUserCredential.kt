// Stand-in for the missing SDK: the credential of a user who signed in through OAuth, checked against the local users list.
package com.sytenix.httpcore.authentication

import com.sytenix.exceptions.ArcGISAuthenticationException
import com.sytenix.internal.localdata.LocalData
import java.net.URLDecoder
import java.util.concurrent.CancellationException

/** The credential of a user signed in to [oAuthUserConfiguration]'s portal. */
public class OAuthUserCredential private constructor(
    public val oAuthUserConfiguration: OAuthUserConfiguration,
    username: String
) : ArcGISCredential(oAuthUserConfiguration.portalUrl.trimEnd('/'), username) {

    public companion object {
        /**
         * Starts a sign-in: [handleOAuthUserSignIn] receives the pending [OAuthUserSignIn] to show,
         * and the result follows once it is completed or cancelled. A user name and password not
         * in the local users list fail with [ArcGISAuthenticationException].
         */
        public suspend fun create(
            configuration: OAuthUserConfiguration,
            handleOAuthUserSignIn: (OAuthUserSignIn) -> Unit
        ): Result<OAuthUserCredential> = runCatching {
            val signIn = OAuthUserSignIn(configuration)
            handleOAuthUserSignIn(signIn)
            val redirect = signIn.result.await()
                ?: throw ArcGISAuthenticationException("User canceled the OAuth sign-in.")
            val query = redirect.substringAfter('?', "").split('&').filter { it.contains('=') }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val user = LocalData.checkCredentials(query["username"].orEmpty(), query["password"].orEmpty())
                ?: throw ArcGISAuthenticationException("Invalid username or password.")
            OAuthUserCredential(configuration, user.username)
        }.onFailure { if (it is CancellationException) throw it }
    }
}
