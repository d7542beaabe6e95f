// Stand-in for the missing SDK: the error a refused sign-in or a secured resource without credentials fails with.
package com.sytenix.exceptions

/**
 * An authentication error: a wrong user name or password, a cancelled sign-in, or a secured
 * resource requested without a token.
 */
public open class ArcGISAuthenticationException(message: String, cause: Throwable? = null) :
    Exception(message, cause) {

    /** The resource needs a token and no credential was given for it. */
    public class TokenRequiredException(message: String = "Token required.") :
        ArcGISAuthenticationException(message)
}
