// Stand-in for the missing SDK: the kinds of network (HTTP-level) authentication a server can ask for.
package com.sytenix.httpcore.authentication

/** The kind of network authentication a challenge asks for. */
public sealed class NetworkAuthenticationType {
    public data object UsernamePassword : NetworkAuthenticationType()
    public data object ClientCertificate : NetworkAuthenticationType()
    public data object ServerTrust : NetworkAuthenticationType()
}
