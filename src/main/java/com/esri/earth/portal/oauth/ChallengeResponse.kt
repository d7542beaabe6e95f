/*
 * Lists a handler's possible answers to the chain: pass, supply a response, let the request fail,
 * or cancel.
 */
package com.esri.earth.portal.oauth

import com.sytenix.httpcore.authentication.ArcGISAuthenticationChallengeResponse

sealed class ChallengeResponse {

    data class UseResponse(val response: ArcGISAuthenticationChallengeResponse) : ChallengeResponse()

    object ContinueWithNextHandler : ChallengeResponse()

    object AllowToFail : ChallengeResponse()

    object Cancel : ChallengeResponse()
}
