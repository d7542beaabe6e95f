package com.sytenix.http.internal

import com.sytenix.http.internal.pki.PkiKeyManager
import com.sytenix.httpcore.internal.AuthenticationDispatcher

import java.net.CookieManager

import javax.net.ssl.X509ExtendedKeyManager
import javax.net.ssl.X509TrustManager

import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * The authentication type for Basic Authentication.
 */
internal const val BASIC = "Basic"

/**
 * The authentication type for Integrated Windows Authentication.
 */
internal const val NTLM = "NTLM"

/**
 * Extension method which returns true if the authentication scheme of this response is [NTLM].
 */
internal fun Response.isAuthenticationSchemeNtlm(): Boolean {
    // OkHttp parses challenges only for 401 and 407 responses, and the scheme match is
    // case-sensitive.
    return challenges.any { challenge ->
        challenge.scheme == NTLM
    }
}

/**
 * Extension method which returns true if the authentication scheme of this response is
 * [BASIC]
 */
internal fun Response.isAuthenticationSchemeBasic(): Boolean {
    return challenges.any { challenge ->
        challenge.scheme == BASIC
    }
}

/**
 * Extension method which returns true if the authentication scheme of this response is
 * [BASIC] or [NTLM]
 */
internal fun Response.isAuthenticationSchemeSupported(): Boolean {
    // True when either scheme is offered, even if other schemes are offered too.
    return isAuthenticationSchemeNtlm() || isAuthenticationSchemeBasic()
}

/**
 * Extension method which configures the sslSocketFactory of an OKHttpClient Builder and
 * returns this Builder.
 */
internal fun OkHttpClient.Builder.configureSslSocketFactory(
    authenticationDispatcher: AuthenticationDispatcher
): OkHttpClient.Builder {
    // Supplies the client certificate during the TLS handshake, using the authentication
    // dispatcher.
    val keyManager: X509ExtendedKeyManager by lazy { PkiKeyManager(authenticationDispatcher) }

    // The null random source passed to init makes the default SecureRandom be used.
    val sslContext = javax.net.ssl.SSLContext.getInstance(TLS)
    val trustManager: X509TrustManager = SslUtils.ServerTrustManager(authenticationDispatcher)
    sslContext.init(
        arrayOf(keyManager),
        arrayOf(trustManager),
        null
    )

    // OkHttp needs the same trust manager that initialized the context, so both calls use one
    // instance.
    return this.sslSocketFactory(
        sslContext.socketFactory,
        trustManager
    )
}

/**
 * Extension method which configures the cookieStore of an OKHttpClient Builder and
 * returns this Builder.
 */
internal fun OkHttpClient.Builder.configureCookieStore(
    cookieManager: CookieManager
): OkHttpClient.Builder {
    // Cookies are stored in and read from the given CookieManager, so code that shares it sees the
    // same cookies.
    return this.cookieJar(JavaNetCookieJar(cookieManager))
}

/**
 * The WWW-Authenticate response-header field must be included in [401]
 * (unauthorized) response messages.
 */
internal const val WWW_AUTHENTICATE_HEADER = "WWW-Authenticate"

/**
 * [TLS] Authentication
 * Authentication feature required to perform TLS/SSL encryption for network traffic.
 */
internal const val TLS = "TLS"

/**
 * [ANDROID_CA_STORE]
 * The default Android Certificate Authority Store.
 */
internal const val ANDROID_CA_STORE = "AndroidCAStore"
