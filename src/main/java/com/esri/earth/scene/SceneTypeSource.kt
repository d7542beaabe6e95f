/*
 * Lists the kinds of scene source, each pairing a type string with a string resource for its
 * label; desc is empty unless given.
 */
package com.esri.earth.scene

import com.esri.resources.R

enum class SceneTypeSource(val type : String, val desc: String = "", val res: Int) {
    DefaultScene("DefaultScene", res = R.string.default_scene),

    MSPKScene("MSPK", res = R.string.mspk_title), WebScene("WebScene", res = R.string.web_scene), WebMap("WebMap", res = R.string.web_map);

    companion object {
        val default = DefaultScene
    }
}
