// Stand-in for the missing SDK: the handler the app implements to answer ArcGIS authentication challenges.
package com.sytenix.httpcore.authentication

/** Answers ArcGIS authentication challenges, for example by signing the user in. */
public interface ArcGISAuthenticationChallengeHandler {
    public suspend fun handleArcGISAuthenticationChallenge(
        challenge: ArcGISAuthenticationChallenge
    ): ArcGISAuthenticationChallengeResponse
}
