package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.coreextensions.convertToPublic
import com.sytenix.internal.jni.CoreSnapSourceSettings
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Settings representing the configuration for one particular SnapSource.
 */
public class SnapSourceSettings internal constructor(
    internal val coreSnapSourceSettings: CoreSnapSourceSettings,
) {

    /**
     * Indicates if the snap source is enabled or disabled.
     */
    public var isEnabled: Boolean
        get() = coreSnapSourceSettings.isEnabled
        set(value) {
            coreSnapSourceSettings.isEnabled = value
        }

    /**
     * Caches the converted source after the first read, so later reads return the same SnapSource
     * instance instead of converting again.
     */
    private var _source: SnapSource? = null

    /**
     * Source to which the snap settings are applied.
     */
    public val source: SnapSource
        get() {
            _source?.let { return it }
            // The non-null assertion assumes the core settings always report a source; a null
            // throws NullPointerException here.
            val source: SnapSource = coreSnapSourceSettings.source.convertToPublic()!!
            _source = source
            return source
        }

    /**
     * Factory to create an [SnapSourceSettings] as a wrapper around an existing [CoreSnapSourceSettings].
     */
    internal object Factory :
        WrappingFactory<CoreSnapSourceSettings, SnapSourceSettings>(::SnapSourceSettings)
}
