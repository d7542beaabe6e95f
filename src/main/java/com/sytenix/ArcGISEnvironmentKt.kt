@file:JvmName("ArcGISEnvironmentKt")

package com.sytenix

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Whether [ArcGISEnvironment.initialize] sets up the runtime core. When it is false,
 * initialization is skipped.
 */
public val initializeCore: AtomicBoolean = AtomicBoolean(true)

/**
 * Returns the application context, or throws if it has not been set.
 */
public fun ArcGISEnvironment.checkApplicationContext(): Context {
    // Gives callers a non-null Context, or an IllegalStateException naming the property to set.
    return applicationContext
        ?: throw IllegalStateException("ArcGISEnvironment.applicationContext must be set")
}
