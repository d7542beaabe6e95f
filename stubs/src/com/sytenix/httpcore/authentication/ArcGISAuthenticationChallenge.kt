// Stand-in for the missing SDK: the challenge raised when a secured portal resource needs an ArcGIS credential.
package com.sytenix.httpcore.authentication

/** A request for an ArcGIS credential for [requestUrl]. */
public class ArcGISAuthenticationChallenge internal constructor(public val requestUrl: String)
