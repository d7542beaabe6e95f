// Stand-in for the missing SDK: the handler the app implements to answer network authentication challenges.
package com.sytenix.httpcore.authentication

/** Answers network authentication challenges. */
public interface NetworkAuthenticationChallengeHandler {
    public suspend fun handleNetworkAuthenticationChallenge(
        challenge: NetworkAuthenticationChallenge
    ): NetworkAuthenticationChallengeResponse
}
