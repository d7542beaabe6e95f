// Stand-in for the missing SDK: the KML value types over the stand-in's core values (altitude modes, orientation, scale, list and refresh modes).
package com.sytenix.mapping.kml

import com.sytenix.internal.jni.CoreKMLAltitudeMode
import com.sytenix.internal.jni.CoreKMLListItemType
import com.sytenix.internal.jni.CoreKMLOrientation
import com.sytenix.internal.jni.CoreKMLRefreshMode
import com.sytenix.internal.jni.CoreKMLScale
import com.sytenix.internal.jni.CoreKMLViewRefreshMode

public sealed class KmlAltitudeMode(internal val coreKmlAltitudeMode: CoreKMLAltitudeMode, internal val kml: String) {
    public object ClampToGround : KmlAltitudeMode(CoreKMLAltitudeMode.CLAMPTOGROUND, "clampToGround")
    public object RelativeToGround : KmlAltitudeMode(CoreKMLAltitudeMode.RELATIVETOGROUND, "relativeToGround")
    public object Absolute : KmlAltitudeMode(CoreKMLAltitudeMode.ABSOLUTE, "absolute")
    public object ClampToSeaFloor : KmlAltitudeMode(CoreKMLAltitudeMode.CLAMPTOSEAFLOOR, "clampToSeaFloor")
    public object RelativeToSeaFloor : KmlAltitudeMode(CoreKMLAltitudeMode.RELATIVETOSEAFLOOR, "relativeToSeaFloor")

    internal companion object {
        fun of(kml: String?): KmlAltitudeMode =
            listOf(ClampToGround, RelativeToGround, Absolute, ClampToSeaFloor, RelativeToSeaFloor)
                .firstOrNull { it.kml == kml?.removePrefix("gx:") } ?: ClampToGround
    }
}

public class KmlOrientation internal constructor(internal val coreKmlOrientation: CoreKMLOrientation) {
    public constructor(heading: Double, tilt: Double, roll: Double) : this(CoreKMLOrientation(heading, tilt, roll))

    public val heading: Double get() = coreKmlOrientation.heading
    public val tilt: Double get() = coreKmlOrientation.tilt
    public val roll: Double get() = coreKmlOrientation.roll

    internal object Factory {
        fun convertToPublic(core: CoreKMLOrientation?): KmlOrientation? = core?.let(::KmlOrientation)
    }
}

public class KmlScale internal constructor(internal val coreKmlScale: CoreKMLScale) {
    public constructor(x: Double, y: Double, z: Double) : this(CoreKMLScale(x, y, z))

    public val x: Double get() = coreKmlScale.x
    public val y: Double get() = coreKmlScale.y
    public val z: Double get() = coreKmlScale.z

    internal object Factory {
        fun convertToPublic(core: CoreKMLScale?): KmlScale? = core?.let(::KmlScale)
    }
}

public sealed class KmlListItemType(internal val coreKmlListItemType: CoreKMLListItemType) {
    public object Check : KmlListItemType(CoreKMLListItemType.CHECK)
    public object CheckOffOnly : KmlListItemType(CoreKMLListItemType.CHECKOFFONLY)
    public object CheckHideChildren : KmlListItemType(CoreKMLListItemType.CHECKHIDECHILDREN)
    public object RadioFolder : KmlListItemType(CoreKMLListItemType.RADIOFOLDER)

    internal object Factory {
        fun convertToPublic(core: CoreKMLListItemType): KmlListItemType =
            listOf(Check, CheckOffOnly, CheckHideChildren, RadioFolder).first { it.coreKmlListItemType == core }
    }
}

public sealed class KmlRefreshMode(internal val coreKmlRefreshMode: CoreKMLRefreshMode) {
    public object OnChange : KmlRefreshMode(CoreKMLRefreshMode.ONCHANGE)
    public object OnInterval : KmlRefreshMode(CoreKMLRefreshMode.ONINTERVAL)
    public object OnExpire : KmlRefreshMode(CoreKMLRefreshMode.ONEXPIRE)

    internal object Factory {
        fun convertToPublic(core: CoreKMLRefreshMode): KmlRefreshMode =
            listOf(OnChange, OnInterval, OnExpire).first { it.coreKmlRefreshMode == core }
    }
}

public sealed class KmlViewRefreshMode(internal val coreKmlViewRefreshMode: CoreKMLViewRefreshMode) {
    public object Never : KmlViewRefreshMode(CoreKMLViewRefreshMode.NEVER)
    public object OnRequest : KmlViewRefreshMode(CoreKMLViewRefreshMode.ONREQUEST)
    public object OnStop : KmlViewRefreshMode(CoreKMLViewRefreshMode.ONSTOP)
    public object OnRegion : KmlViewRefreshMode(CoreKMLViewRefreshMode.ONREGION)

    internal object Factory {
        fun convertToPublic(core: CoreKMLViewRefreshMode): KmlViewRefreshMode =
            listOf(Never, OnRequest, OnStop, OnRegion).first { it.coreKmlViewRefreshMode == core }
    }
}
