// Stand-in for the AR scene renderer (Sceneform): a plain View with a solid background where the camera image and AR scene would be drawn.
package com.google.ar.sceneform

import android.content.Context
import android.util.AttributeSet
import android.view.View

public open class ArSceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    init {
        setBackgroundColor(0xFF202020.toInt())
    }
}
