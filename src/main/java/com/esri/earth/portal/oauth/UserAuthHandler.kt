/*
 * Answers ArcGIS authentication challenges by running an OAuth user sign-in built from the
 * constructor's portal URL, client ID and redirect URL. Network challenges always get the default
 * behaviour. The OAuthUserSignIn handed to the create callback is published through
 * pendingChallenge, so an observer of that flow can present and complete the sign-in.
 */
package com.esri.earth.portal.oauth

import com.sytenix.httpcore.authentication.ArcGISAuthenticationChallenge
import com.sytenix.httpcore.authentication.ArcGISAuthenticationChallengeResponse
import com.sytenix.httpcore.authentication.ArcGISCredential
import com.sytenix.httpcore.authentication.NetworkAuthenticationChallenge
import com.sytenix.httpcore.authentication.OAuthUserConfiguration
import com.sytenix.httpcore.authentication.OAuthUserCredential
import com.sytenix.httpcore.authentication.OAuthUserSignIn
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 执行用户认证挑战处理程序
 */
class UserAuthHandler(
    val url: String,
    val redirectUrl: String,
    val clientID: String
) : ChallengeHandler {
    /**
     * Starts as null, and this class never resets it after a sign-in.
     */
    val pendingChallenge: MutableStateFlow<OAuthUserSignIn?> = MutableStateFlow(null)

    /**
     * Handles an ArcGIS Authentication challenge
     */
    override suspend fun handleChallenge(challenge: ArcGISAuthenticationChallenge): ChallengeResponse {
        // A fresh configuration and sign-in are made on every challenge, and no credential is
        // cached here.
        val authConfig = OAuthUserConfiguration(url, clientID, redirectUrl)
        val authResult = OAuthUserCredential.create(authConfig) { oAuthUserSignIn ->
            pendingChallenge.value = oAuthUserSignIn
        }
        return if (authResult.isSuccess) {
            // The cast assumes the created credential is an ArcGISCredential. A wrong type throws
            // here instead of failing the challenge.
            ChallengeResponse.UseResponse(
                ArcGISAuthenticationChallengeResponse.ContinueWithCredential(
                    credential = authResult.getOrThrow() as ArcGISCredential
                )
            )
        } else {
            // Any failed creation, including a cancelled sign-in, lets the request fail instead of
            // retrying.
            ChallengeResponse.AllowToFail
        }
    }

    /**
     * Handles an ArcGIS Network Authentication challenge
     */
    override suspend fun handleNetworkChallenge(challenge: NetworkAuthenticationChallenge) =
        NetworkChallengeResponse.UseDefault
}
