/*
 * Holds one tour's editable data: Compose state for its name, description and path color, a
 * snapshot list of its action items, and map overlays for its graphics and line. Both constructors
 * set the name and type and assign an id, generating a UID when none is given. The class is marked
 * Serializable, and its toString reports the check, name, overlay, color and tag fields.
 */
package com.esri.earth.tour.entity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sytenix.mapping.view.GraphicsOverlay
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import java.io.Serializable

class GraphicBean :Serializable {

    val tourName: MutableState<String> = mutableStateOf("")

    var isCheck = false

    constructor(tourName: String,type : CreateTourActionType,id: String? = null) {
        this.tourName.value = tourName
        this.type = type
        // A null or empty id yields a new UID from PackTools; otherwise the given id is kept
        // unchanged.
        if (StringHelper.isNullOrEmpty(id)) {
            this.id = PackTools.createUID()
        } else {
            this.id = id!!
        }
    }

    /**
     * Same as the other constructor, except that the type is always PictureAction.
     */
    constructor(tourName: String,id: String? = null) {
        this.tourName.value = tourName
        this.type = CreateTourActionType.PictureAction
        if (StringHelper.isNullOrEmpty(id)) {
            this.id = PackTools.createUID()
        } else {
            this.id = id!!
        }
    }

    var graphicsOverlay: GraphicsOverlay? = null
    var color = 0
    var isVisable: Boolean = false
    var graphicsOverlayLine: GraphicsOverlay?=null

    //颜色
    var symbolColor: String ="#008DDF"

    //tag值
    var tagNum: Int = 0

    /**
     * An observable list, so composables reading it recompose when action items are added or
     * removed.
     */
    var tourActionEntityList: SnapshotStateList<TourItemActionEntity> = mutableStateListOf<TourItemActionEntity>()

    //路径名称
    var pathName:String=""

    //曲线颜色
    var pathColor = mutableStateOf("#00000000")

    //曲线宽度
    var pathWidth = 2

    var type = CreateTourActionType.PictureAction

    var description = mutableStateOf("")

    var id = ""

    //时间
    var modifyDate: Double =0.0

    //版本
    var version:String =""

    override fun toString(): String {
        // Leaves out id, type, description, path and action fields.
        return "GraphicBean{" +
                "isCheck=" + isCheck +
                ", tourName='" + tourName + '\'' +
                ", graphicsOverlay=" + graphicsOverlay +
                ", color=" + color +
                ", visable=" + isVisable +
                ", graphicsOverlayLine=" + graphicsOverlayLine +
                ", symbolColor=" + symbolColor +
                ", tagNum=" + tagNum +
                "}"
    }
}
