// Stand-in for the missing SDK: a credential for portal resources, kept for its server.
package com.sytenix.httpcore.authentication

/**
 * A credential for the resources under [serverContext]; [username] is the signed-in user of the
 * local users list.
 */
public abstract class ArcGISCredential internal constructor(
    public val serverContext: String,
    public val username: String
)
