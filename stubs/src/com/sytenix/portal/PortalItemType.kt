// Stand-in for the missing SDK: the types of portal items, by the type name the portal uses.
package com.sytenix.portal

/** The type of a portal item; [encoding] is the portal's type name. */
public sealed class PortalItemType(public val encoding: String) {
    public data object WebMap : PortalItemType("Web Map")
    public data object WebScene : PortalItemType("Web Scene")
    public data object Kml : PortalItemType("KML")
    public data object KmlCollection : PortalItemType("KML Collection")
    public data object MapService : PortalItemType("Map Service")
    public data object FeatureService : PortalItemType("Feature Service")
    public data object ImageService : PortalItemType("Image Service")
    public data object SceneService : PortalItemType("Scene Service")
    public data object VectorTileService : PortalItemType("Vector Tile Service")
    public data object Ogc3dTilesService : PortalItemType("3DTiles Service")
    public data object MobileScenePackage : PortalItemType("Mobile Scene Package")
    public data object ScenePackage : PortalItemType("Scene Package")
    public data object TilePackage : PortalItemType("Tile Package")
    public data object GeoPackage : PortalItemType("GeoPackage")

    /** A type this list does not name. */
    public class Unknown(encoding: String) : PortalItemType(encoding)

    internal companion object {
        private val known by lazy {
            listOf(WebMap, WebScene, Kml, KmlCollection, MapService, FeatureService, ImageService, SceneService,
                VectorTileService, Ogc3dTilesService, MobileScenePackage, ScenePackage, TilePackage, GeoPackage)
        }

        fun fromEncoding(encoding: String): PortalItemType =
            known.firstOrNull { it.encoding.equals(encoding, ignoreCase = true) } ?: Unknown(encoding)
    }
}
