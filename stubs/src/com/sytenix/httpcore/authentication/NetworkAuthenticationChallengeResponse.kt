// Stand-in for the missing SDK: the answers a handler gives to a network authentication challenge.
package com.sytenix.httpcore.authentication

/** The answer to a [NetworkAuthenticationChallenge]. */
public sealed class NetworkAuthenticationChallengeResponse {
    /** Retry the request with [authCredentials]. */
    public data class ContinueWithCredential(public val authCredentials: NetworkCredential) :
        NetworkAuthenticationChallengeResponse()

    public data object ContinueAndFail : NetworkAuthenticationChallengeResponse()

    public data object Cancel : NetworkAuthenticationChallengeResponse()
}
