/*
 * Gives null as the key for any index and reads no list.
 */
package com.esri.earth.portal.content

object ItemsNullKey : Function1<Int, Void?> {

    override fun invoke(index: Int): Void? = null
}
