// Stand-in for the missing SDK: holds the challenge handlers and credential stores, and asks for a credential when a portal needs one.
package com.sytenix.httpcore.authentication

import com.sytenix.exceptions.ArcGISAuthenticationException
import com.sytenix.internal.jni.CoreAuthenticationManager

/**
 * The challenge handlers and credential stores used by requests to secured resources.
 */
public class AuthenticationManager internal constructor() {

    internal val coreAuthenticationManager: CoreAuthenticationManager = CoreAuthenticationManager()

    public var arcGISAuthenticationChallengeHandler: ArcGISAuthenticationChallengeHandler? = null

    public var networkAuthenticationChallengeHandler: NetworkAuthenticationChallengeHandler? = null

    public val arcGISCredentialStore: ArcGISCredentialStore = ArcGISCredentialStore()

    public var networkCredentialStore: NetworkCredentialStore = NetworkCredentialStore()

    public var refererAppId: String = ""

    /**
     * The credential for [url]: a stored one, else the one the ArcGIS challenge handler gives
     * (which is then stored). No handler or ContinueAndFail fails with
     * [ArcGISAuthenticationException.TokenRequiredException]; Cancel fails with a cancel error.
     */
    internal suspend fun credentialFor(url: String): ArcGISCredential {
        arcGISCredentialStore.getCredential(url)?.let { return it }
        val handler = arcGISAuthenticationChallengeHandler
            ?: throw ArcGISAuthenticationException.TokenRequiredException()
        return when (val response = handler.handleArcGISAuthenticationChallenge(ArcGISAuthenticationChallenge(url))) {
            is ArcGISAuthenticationChallengeResponse.ContinueWithCredential ->
                response.credential.also { arcGISCredentialStore.add(it) }
            ArcGISAuthenticationChallengeResponse.ContinueAndFail ->
                throw ArcGISAuthenticationException.TokenRequiredException()
            ArcGISAuthenticationChallengeResponse.Cancel ->
                throw ArcGISAuthenticationException("User canceled the authentication challenge.")
        }
    }
}
