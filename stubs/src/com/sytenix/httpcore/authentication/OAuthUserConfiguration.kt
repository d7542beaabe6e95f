// Stand-in for the missing SDK: the OAuth settings of a portal sign-in (the app's own client id and redirect URL).
package com.sytenix.httpcore.authentication

/** OAuth settings: the portal, the app's client id and its redirect URL. */
public class OAuthUserConfiguration(
    public val portalUrl: String,
    public val clientId: String,
    public val redirectUrl: String
)
