// Stand-in for the missing SDK: a challenge for network credentials (user/password, client certificate, server trust).
package com.sytenix.httpcore.authentication

/** A request for network credentials for [hostname]. */
public class NetworkAuthenticationChallenge internal constructor(
    public val hostname: String,
    public val networkAuthenticationType: NetworkAuthenticationType
)
