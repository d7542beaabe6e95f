/*
 * Holds a row's title plus an optional bitmap or an arbitrary type tag; each constructor sets the
 * title and leaves whichever of the other two it does not take as null.
 */
package com.esri.earth.identify.routemap

import android.graphics.Bitmap

class RouteDialogEntity {

    var title: String
    var bitmap: Bitmap? = null
    var type: Any? = null
    constructor(title: String) {
        this.title = title
        bitmap = null
    }

    constructor(title: String, bitmap: Bitmap?) {
        this.title = title
        this.bitmap = bitmap
    }

    constructor(title: String, type: Any?) {
        this.title = title
        this.type = type
    }

}
