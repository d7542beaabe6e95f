/*
 * Sets up sign-in by creating a user authentication handler for a portal URL and adding it to the
 * shared handler list that the challenge chain reads. The service republishes that handler's
 * pending sign-in through its own state flow, so a UI can watch a single source.
 */
package com.esri.earth.portal.oauth

import com.sytenix.httpcore.authentication.OAuthUserSignIn
import com.esri.earth.portal.handlers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AuthenticationService (private val scope: CoroutineScope) {

    /**
     * Starts as null and is reset to null on each configureNewUser call, so a stale sign-in is not
     * shown for the new user.
     */
    private val _pendingSignIn = MutableStateFlow<OAuthUserSignIn?>(null)
    val pendingSignIn: StateFlow<OAuthUserSignIn?> = _pendingSignIn.asStateFlow()

    fun configureNewUser(
        url: String,
        redirectUri: String = "arcgis-earth://auth/",
        clientID: String = "arcgisearthandroid"
    ) {
        // Clear any old state
        _pendingSignIn.value = null
        // Each call makes a new handler; handlers added by earlier calls stay in the list until
        // they are unregistered.
        val handler = UserAuthHandler(url, redirectUri, clientID)
        // Forward every pending sign-in of the handler to pendingSignIn
        handler.pendingChallenge.onEach {
            // The collection runs in the given scope until that scope is cancelled, so collectors
            // started by earlier calls can still write here.
            _pendingSignIn.value = it
        }.launchIn(scope)
        // This finally registers this handler with authenticationService so that
        // it can take over the authentication process
        registerForChallenges(handler)
    }
/**
 * Adding to the end makes this handler the first one the chain asks, because the chain walks the
 * list in reverse.
 */
fun registerForChallenges(handler: ChallengeHandler) {
    handlers.add(handler)
}

    fun unregisterChallengeHandler(handler: ChallengeHandler) {
        // Every entry equal to the handler is removed, not only the first one.
        handlers.removeIf { it == handler }
    }

    fun <T : ChallengeHandler> unregisterChallengeHandlersOfType(type: Class<T>) {
        // filterIsInstance also matches subclasses of the type, so those handlers are removed as
        // well.
        handlers.removeAll(handlers.filterIsInstance(type))
    }
}
