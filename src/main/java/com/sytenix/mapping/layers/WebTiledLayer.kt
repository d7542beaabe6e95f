package com.sytenix.mapping.layers

import com.sytenix.geometry.Envelope
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreWebTiledLayer

/**
 * A layer that can be created from a template URI pointing to a tiled web map service (WMS).
 * A tiled WMS is created using the template URI, subdomains (if any), tile info, and full extent.
 * Note that for constant WMS layers, you should use [WmsLayer] instead.
 */
public sealed class WebTiledLayer(
  internal val coreWebTiledLayer: CoreWebTiledLayer
) : ServiceImageTiledLayer(coreWebTiledLayer) {
  /**
   * The sub-domains used in the template URI.
   */
  public val subDomains: List<String> get() = coreWebTiledLayer.subDomains.convertToPublic()

  /**
   * The template URI used to access the tiles.
   */
  public val urlTemplate: String get() = coreWebTiledLayer.templateURI

  /**
   * Creates a copy of this [WebTiledLayer].
   */
  public override fun clone(): WebTiledLayer =
    Factory.convertToPublic(coreWebTiledLayer.clone() as CoreWebTiledLayer)!!

  /**
   * This companion is unnamed and holds only create. Conversion from a core layer goes through the
   * separate Factory object, as clone does. create always builds a CustomWebTiledLayer. Omitted
   * arguments mean no sub-domains and the tile info and full extent defaults from ImageTiledLayer.
   */
  public companion object {
    /**
     * Create a [WebTiledLayer] from a [urlTemplate] pointing to a tiled web map service.
     *
     * Example:
     * - `https://{subDomain}.server.com/{level}/{col}/{row}.png`
     * - Note that replacement tokens are: `"{subDomain}", "{level}", "{col}", and "{row}"`.
     *
     * @param urlTemplate an object representing the template URI to access the tiles
     * @param subDomains a list of the sub-domains referenced in the template URI, empty by default
     * @param tileInfo an object describing information about LOD, tile sizes, etc available in the layers,
     * defaults to [function ImageTiledLayer.getDefaultTileInfo]
     * @param fullExtent an object to represent the full extent of this layer, defaults to [function
     * ImageTiledLayer.getDefaultFullExtent]
     */
    public fun create(
      urlTemplate: String,
      subDomains: List<String> = emptyList(),
      tileInfo: TileInfo = ImageTiledLayer.defaultTileInfo,
      fullExtent: Envelope = ImageTiledLayer.defaultFullExtent
    ): WebTiledLayer = CustomWebTiledLayer(
      uri = urlTemplate,
      subDomains = subDomains,
      tileInfo = tileInfo,
      fullExtent = fullExtent
    )
  }

  /**
   * Factory object to create a [WebTiledLayer].
   */
  public object Factory : WebTiledLayerFactory()
}
