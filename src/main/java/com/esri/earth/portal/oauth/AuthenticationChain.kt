/*
 * Answers ArcGIS authentication challenges by asking the shared list of registered challenge
 * handlers in turn. Handlers are taken in reverse order of registration, so the latest registered
 * one is asked first. The first answer that is not ContinueWithNextHandler decides the response. A
 * Cancel answer also puts the invalid-credentials text into the shared cancelErrorNotice, which is
 * emptied at the start of each challenge.
 */
package com.esri.earth.portal.oauth

import com.sytenix.ArcGISEnvironment
import com.sytenix.httpcore.authentication.ArcGISAuthenticationChallenge
import com.sytenix.httpcore.authentication.ArcGISAuthenticationChallengeHandler
import com.sytenix.httpcore.authentication.ArcGISAuthenticationChallengeResponse
import com.sytenix.httpcore.authentication.NetworkAuthenticationChallenge
import com.sytenix.httpcore.authentication.NetworkAuthenticationChallengeHandler
import com.sytenix.httpcore.authentication.NetworkAuthenticationChallengeResponse
import com.sytenix.httpcore.authentication.NetworkAuthenticationType
import com.sytenix.httpcore.authentication.ServerTrust
import com.esri.earth.app.EarthApplication
import com.esri.earth.portal.handlers
import com.esri.earth.portal.viewmodel.cancelErrorNotice
import com.esri.resources.R

class AuthenticationChain : ArcGISAuthenticationChallengeHandler, NetworkAuthenticationChallengeHandler {

    val earthCredentialChainManager: EarthCredentialChainManager =
        EarthCredentialChainManager.instance

    init {
        // Building an instance installs it as the environment's global ArcGIS challenge handler,
        // so creating a second one replaces the first.
        ArcGISEnvironment.authenticationManager.arcGISAuthenticationChallengeHandler = this
    }

    override suspend fun handleArcGISAuthenticationChallenge(challenge: ArcGISAuthenticationChallenge):
            ArcGISAuthenticationChallengeResponse {

        // Emptying the notice first means an invalid-credentials message from an earlier challenge
        // does not stay visible after a later challenge.
        cancelErrorNotice = ""

        // loop through the registered authentication handlers until the challenge is successfully handled
        handlers.reversed().forEach { handler ->
            when (val result = handler.handleChallenge(challenge)) {
                // Passing here lets an earlier-registered handler try the same challenge; if every
                // handler passes, or none are registered, the fallback below cancels it.
                ChallengeResponse.ContinueWithNextHandler -> {// continue the loop with the next handler }
                }

                is ChallengeResponse.UseResponse -> {
                    // The first handler to supply a response ends the loop, so handlers registered
                    // before it are never asked.
                    return result.response
                }

                ChallengeResponse.AllowToFail -> {
                    // Unlike Cancel, this path leaves cancelErrorNotice empty.
                    return ArcGISAuthenticationChallengeResponse.ContinueAndFail
                }

                ChallengeResponse.Cancel -> {
                    val string = EarthApplication.getInstance().applicationContext.getString(
                        R.string.invalid_credentials
                    )
                    // The text is read from the application context because this handler holds no
                    // context of its own.
                    cancelErrorNotice = string
                    return ArcGISAuthenticationChallengeResponse.Cancel
                }
            }
        }

        // fallback response if a credential has still not been returned
        return ArcGISAuthenticationChallengeResponse.Cancel
    }

    // Every network challenge is cancelled; the server trust response is built but not returned.
    override suspend fun handleNetworkAuthenticationChallenge(challenge: NetworkAuthenticationChallenge): NetworkAuthenticationChallengeResponse {
        if (challenge.networkAuthenticationType is NetworkAuthenticationType.ServerTrust) {
            NetworkAuthenticationChallengeResponse.ContinueWithCredential(ServerTrust)
        } else {
            NetworkAuthenticationChallengeResponse.Cancel
        }
        return NetworkAuthenticationChallengeResponse.Cancel
    }

}
