/*
 * Holds the current EarthAccountEntity in one lazily created, synchronized shared instance reached
 * through obin.
 */
package com.esri.earth.portal.repository

import kotlin.LazyThreadSafetyMode

class AccountManager {

    var earthAccount = EarthAccountEntity()

    companion object {
        val obin by lazy (LazyThreadSafetyMode.SYNCHRONIZED ){ AccountManager() }
    }
}
