// Stand-in for the missing SDK: network credentials (user name and password, client certificate, trusting a server).
package com.sytenix.httpcore.authentication

/** A credential for network authentication. */
public sealed class NetworkCredential

/** A user name and password for HTTP authentication. */
public class PasswordCredential(public val username: String, public val password: String) : NetworkCredential()

/** A client certificate from the Android key chain, named by its alias. */
public class CertificateCredential(public val alias: String) : NetworkCredential()

/** Trust in a server whose certificate is not trusted by the system. */
public data object ServerTrust : NetworkCredential()

/** Holds network credentials by host. */
public class NetworkCredentialStore internal constructor() {
    private val credentials = mutableMapOf<String, NetworkCredential>()

    public fun add(credential: NetworkCredential, host: String): Unit = synchronized(credentials) { credentials[host] = credential }

    public fun getCredential(host: String): NetworkCredential? = synchronized(credentials) { credentials[host] }

    public fun removeAll(): Unit = synchronized(credentials) { credentials.clear() }
}
