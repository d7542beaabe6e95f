/*
 * Function object that ignores its Int argument and always returns 400.
 */
package com.esri.earth.main

import kotlin.jvm.internal.Lambda

internal object NavigationDrawerSpeed400Alt : Lambda<Int>(1), (Int) -> Int {
    override fun invoke(p1: Int): Int = 400
}
