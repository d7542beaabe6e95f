/*
 * Declares an abstract collection of LocatorTask objects, with suspending insert and add, a
 * blocking clear, and a locators list, plus a callback type that reports success or error strings
 * for one task.
 */
package com.esri.arcgisearth.utils.manager.locatormanager

import com.sytenix.tasks.geocode.LocatorTask

import java.util.ArrayList

abstract class BaseLocatorManager {

    abstract suspend fun insert(index: Int, locatorTask: LocatorTask)

    abstract suspend fun add(locatorTask: LocatorTask)

    abstract fun clear()

    abstract val locators: ArrayList<LocatorTask>

    interface ManagerCallBack<in T> {
        fun onSuccess(locatorTask: T)
        fun onError(locatorTask: T, vararg errorInfo: String)
    }

}
