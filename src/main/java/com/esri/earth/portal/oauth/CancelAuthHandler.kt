/*
 * Declines every challenge, both ArcGIS and network. In the chain, its Cancel ends the loop at
 * once and shows the invalid-credentials notice.
 */
package com.esri.earth.portal.oauth

import com.sytenix.httpcore.authentication.ArcGISAuthenticationChallenge
import com.sytenix.httpcore.authentication.NetworkAuthenticationChallenge

/**
 * Simple AuthHandler that always calls cancel.
 */
class CancelAuthHandler : ChallengeHandler {
    /**
     * Because the chain asks newer handlers first, registering this handler blocks every older
     * handler from answering.
     */
    override suspend fun handleChallenge(challenge: ArcGISAuthenticationChallenge): ChallengeResponse {
        return ChallengeResponse.Cancel
    }

    override suspend fun handleNetworkChallenge(challenge: NetworkAuthenticationChallenge)
            : NetworkChallengeResponse {
        return NetworkChallengeResponse.CancelChallenge
    }
}
