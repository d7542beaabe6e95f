/*
 * Owns the ARCore session and exposes it as a read-only state flow driven by lifecycle callbacks.
 * The session is created on the first resume, then reconfigured and resumed on every resume,
 * paused on pause, and closed and cleared on destroy. Collectors therefore see null before the
 * first resume and after destroy.
 */
package com.esri.earth.ar.internal

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.ar.core.Config
import com.google.ar.core.Session
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ArSessionWrapper(private val applicationContext: Context) : DefaultLifecycleObserver {

    private val _session = MutableStateFlow<Session?>(null)
    val session = _session.asStateFlow()

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        session.value?.close()
        _session.value = null
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        session.value?.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Reuses the session kept across a pause; a new one is created only when none exists, on
        // first resume or after onDestroy cleared it.
        val session = session.value ?: Session(applicationContext)
        configureSession(session)
        session.resume()
        // Published only after resume, so collectors receive a session that is already running.
        _session.value = session
    }

    private fun configureSession(session: Session) {
        session.run {
            // Edits the session's current config, then passes it back to configure.
            config.apply {
                lightEstimationMode = Config.LightEstimationMode.ENVIRONMENTAL_HDR
                planeFindingMode = Config.PlaneFindingMode.HORIZONTAL
            }.also { configure(it) }
        }
    }
}
