// Stand-in for the missing SDK: the answers a handler gives to an ArcGIS authentication challenge.
package com.sytenix.httpcore.authentication

/** The answer to an [ArcGISAuthenticationChallenge]. */
public sealed class ArcGISAuthenticationChallengeResponse {
    /** Retry the request with [credential]. */
    public data class ContinueWithCredential(public val credential: ArcGISCredential) :
        ArcGISAuthenticationChallengeResponse()

    /** Let the request fail with its authentication error. */
    public data object ContinueAndFail : ArcGISAuthenticationChallengeResponse()

    /** Cancel the request. */
    public data object Cancel : ArcGISAuthenticationChallengeResponse()
}
