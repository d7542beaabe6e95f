// Stand-in for the missing SDK: the in-memory store of ArcGIS credentials.
package com.sytenix.httpcore.authentication

/** Holds ArcGIS credentials; a request uses the one whose server context its URL starts with. */
public class ArcGISCredentialStore internal constructor() {
    private val credentials = mutableListOf<ArcGISCredential>()

    public fun getCredentials(): List<ArcGISCredential> = synchronized(credentials) { credentials.toList() }

    /** Adds [credential], replacing one for the same server. */
    public fun add(credential: ArcGISCredential): Unit = synchronized(credentials) {
        credentials.removeAll { sameServer(it.serverContext, credential.serverContext) }
        credentials.add(credential)
    }

    public fun remove(credential: ArcGISCredential): Unit = synchronized(credentials) { credentials.remove(credential) }

    public fun removeAll(): Unit = synchronized(credentials) { credentials.clear() }

    /** The credential for [url], or null. */
    public fun getCredential(url: String): ArcGISCredential? = synchronized(credentials) {
        credentials.lastOrNull { sameServer(url, it.serverContext) || normalize(url).startsWith(normalize(it.serverContext) + "/") }
    }

    private fun normalize(url: String) = url.trimEnd('/').lowercase().replaceFirst("http://", "https://")
    private fun sameServer(a: String, b: String) = normalize(a) == normalize(b)
}
