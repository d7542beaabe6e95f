/*
 * Wraps an optional map package and scene package, taking locator task and path from whichever is
 * set, preferring the map package.
 */
package com.esri.earth.scene

import com.sytenix.mapping.MobileMapPackage
import com.sytenix.mapping.MobileScenePackage
import com.sytenix.tasks.geocode.LocatorTask

class MobilePackage(override var mapPackage: MobileMapPackage? = null, override var scenePackage:MobileScenePackage? = null) : IMobileMapPackage, IMobileScenePackage {
    /**
     * Evaluated once at construction, so reassigning either package later leaves this and path
     * unchanged.
     */
    val locatorTask: LocatorTask? = when {
        mapPackage != null -> mapPackage!!.locatorTask
        scenePackage != null -> scenePackage!!.locatorTask
        else -> null
    }

    val path: String? = when {
        mapPackage != null -> mapPackage!!.path
        scenePackage != null -> scenePackage!!.path
        else -> null
    }
}
