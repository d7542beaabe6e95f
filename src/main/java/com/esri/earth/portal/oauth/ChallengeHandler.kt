/*
 * Contract for a handler in the shared list, with one answer for ArcGIS challenges and one for
 * network challenges.
 */
package com.esri.earth.portal.oauth

import com.sytenix.httpcore.authentication.ArcGISAuthenticationChallenge
import com.sytenix.httpcore.authentication.NetworkAuthenticationChallenge

interface ChallengeHandler {

    /**
     * Return ContinueWithNextHandler to let the next handler answer.
     */
    suspend fun handleChallenge(challenge: ArcGISAuthenticationChallenge): ChallengeResponse

    suspend fun handleNetworkChallenge(challenge: NetworkAuthenticationChallenge): NetworkChallengeResponse
}
