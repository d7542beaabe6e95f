/*
 * Wraps each value of the native `CoreBasemapStyle` enum in its own singleton object of a sealed
 * class, so callers pick a basemap style from a closed public set. Going from public to core is a
 * field read: each object stores its core value in `coreBasemapStyle`. Going from core to public
 * uses `Factory.convertToPublic`, a `when` that maps each core value back to the object built from
 * it. Nothing else is shared, and no call order is required. Adding a style means both declaring
 * an object and adding a matching branch to the `when`.
 */
package com.sytenix.mapping

import com.sytenix.internal.jni.CoreBasemapStyle

/**
 * The public facing, developer-friendly wrapper of the internal `CoreBasemapStyle` enum.
 * These values must be kept in sync so conversions from core types to public types
 * succeed.
 */
public sealed class BasemapStyle(internal val coreBasemapStyle: CoreBasemapStyle) {

  /**
   * Each style is an `object`, so there is one instance per style. Equality and `when` matching on
   * `BasemapStyle` therefore behave like identity checks. The single constructor argument is the
   * only state an instance holds.
   */
  object ArcGISImagery : BasemapStyle(CoreBasemapStyle.ARCGISIMAGERY)

  /**
   * The place of an object in this list has no effect on conversion, because `convertToPublic`
   * matches on the core value and not on position or ordinal.
   */
  object ArcGISImageryStandard : BasemapStyle(CoreBasemapStyle.ARCGISIMAGERYSTANDARD)

  object ArcGISImageryLabels : BasemapStyle(CoreBasemapStyle.ARCGISIMAGERYLABELS)

  object ArcGISLightGray : BasemapStyle(CoreBasemapStyle.ARCGISLIGHTGRAY)

  object ArcGISLightGrayBase : BasemapStyle(CoreBasemapStyle.ARCGISLIGHTGRAYBASE)

  object ArcGISLightGrayLabels : BasemapStyle(CoreBasemapStyle.ARCGISLIGHTGRAYLABELS)

  object ArcGISDarkGray : BasemapStyle(CoreBasemapStyle.ARCGISDARKGRAY)

  object ArcGISDarkGrayBase : BasemapStyle(CoreBasemapStyle.ARCGISDARKGRAYBASE)

  object ArcGISDarkGrayLabels : BasemapStyle(CoreBasemapStyle.ARCGISDARKGRAYLABELS)

  object ArcGISNavigation : BasemapStyle(CoreBasemapStyle.ARCGISNAVIGATION)

  object ArcGISNavigationNight : BasemapStyle(CoreBasemapStyle.ARCGISNAVIGATIONNIGHT)

  object ArcGISStreets : BasemapStyle(CoreBasemapStyle.ARCGISSTREETS)

  object ArcGISStreetsNight : BasemapStyle(CoreBasemapStyle.ARCGISSTREETSNIGHT)

  object ArcGISStreetsRelief : BasemapStyle(CoreBasemapStyle.ARCGISSTREETSRELIEF)

  /**
   * Each object passes a distinct core value. If two objects shared one, `convertToPublic` could
   * only return one of them, and the other would not survive a round trip through the core type.
   */
  object ArcGISTopographic : BasemapStyle(CoreBasemapStyle.ARCGISTOPOGRAPHIC)

  object ArcGISOceans : BasemapStyle(CoreBasemapStyle.ARCGISOCEANS)

  object ArcGISOceansBase : BasemapStyle(CoreBasemapStyle.ARCGISOCEANSBASE)

  object ArcGISOceansLabels : BasemapStyle(CoreBasemapStyle.ARCGISOCEANSLABELS)

  object ArcGISTerrain : BasemapStyle(CoreBasemapStyle.ARCGISTERRAIN)

  object ArcGISTerrainBase : BasemapStyle(CoreBasemapStyle.ARCGISTERRAINBASE)

  object ArcGISTerrainDetail : BasemapStyle(CoreBasemapStyle.ARCGISTERRAINDETAIL)

  object ArcGISCommunity : BasemapStyle(CoreBasemapStyle.ARCGISCOMMUNITY)

  object ArcGISChartedTerritory : BasemapStyle(CoreBasemapStyle.ARCGISCHARTEDTERRITORY)

  object ArcGISColoredPencil : BasemapStyle(CoreBasemapStyle.ARCGISCOLOREDPENCIL)

  object ArcGISNova : BasemapStyle(CoreBasemapStyle.ARCGISNOVA)

  object ArcGISModernAntique : BasemapStyle(CoreBasemapStyle.ARCGISMODERNANTIQUE)

  object ArcGISMidcentury : BasemapStyle(CoreBasemapStyle.ARCGISMIDCENTURY)

  object ArcGISNewspaper : BasemapStyle(CoreBasemapStyle.ARCGISNEWSPAPER)

  object ArcGISHillshadeLight : BasemapStyle(CoreBasemapStyle.ARCGISHILLSHADELIGHT)

  object ArcGISHillshadeDark : BasemapStyle(CoreBasemapStyle.ARCGISHILLSHADEDARK)

  /**
   * The `Osm` objects follow the same one-to-one pattern as the `ArcGIS` ones. The two prefixes
   * are only names; the code treats them the same.
   */
  object OsmStandard : BasemapStyle(CoreBasemapStyle.OSMSTANDARD)

  object OsmStandardRelief : BasemapStyle(CoreBasemapStyle.OSMSTANDARDRELIEF)

  object OsmStandardReliefBase : BasemapStyle(CoreBasemapStyle.OSMSTANDARDRELIEFBASE)

  object OsmStreets : BasemapStyle(CoreBasemapStyle.OSMSTREETS)

  object OsmStreetsRelief : BasemapStyle(CoreBasemapStyle.OSMSTREETSRELIEF)

  object OsmLightGray : BasemapStyle(CoreBasemapStyle.OSMLIGHTGRAY)

  object OsmLightGrayBase : BasemapStyle(CoreBasemapStyle.OSMLIGHTGRAYBASE)

  object OsmLightGrayLabels : BasemapStyle(CoreBasemapStyle.OSMLIGHTGRAYLABELS)

  object OsmDarkGray : BasemapStyle(CoreBasemapStyle.OSMDARKGRAY)

  object OsmDarkGrayBase : BasemapStyle(CoreBasemapStyle.OSMDARKGRAYBASE)

  object OsmDarkGrayLabels : BasemapStyle(CoreBasemapStyle.OSMDARKGRAYLABELS)

  /**
   * From here on, `Osm` and `ArcGIS` objects are mixed in the order they were added. That is
   * harmless, since nothing here relies on grouping or declaration order.
   */
  object OsmStreetsReliefBase : BasemapStyle(CoreBasemapStyle.OSMSTREETSRELIEFBASE)

  object ArcGISStreetsReliefBase : BasemapStyle(CoreBasemapStyle.ARCGISSTREETSRELIEFBASE)

  object ArcGISTopographicBase : BasemapStyle(CoreBasemapStyle.ARCGISTOPOGRAPHICBASE)

  object ArcGISChartedTerritoryBase : BasemapStyle(CoreBasemapStyle.ARCGISCHARTEDTERRITORYBASE)

  object ArcGISModernAntiqueBase : BasemapStyle(CoreBasemapStyle.ARCGISMODERNANTIQUEBASE)

  object ArcGISHumanGeography : BasemapStyle(CoreBasemapStyle.ARCGISHUMANGEOGRAPHY)

  object ArcGISHumanGeographyBase : BasemapStyle(CoreBasemapStyle.ARCGISHUMANGEOGRAPHYBASE)

  object ArcGISHumanGeographyDetail : BasemapStyle(CoreBasemapStyle.ARCGISHUMANGEOGRAPHYDETAIL)

  object ArcGISHumanGeographyLabels : BasemapStyle(CoreBasemapStyle.ARCGISHUMANGEOGRAPHYLABELS)

  object ArcGISHumanGeographyDark : BasemapStyle(CoreBasemapStyle.ARCGISHUMANGEOGRAPHYDARK)

  object ArcGISHumanGeographyDarkBase : BasemapStyle(CoreBasemapStyle.ARCGISHUMANGEOGRAPHYDARKBASE)

  object ArcGISHumanGeographyDarkDetail : BasemapStyle(CoreBasemapStyle.ARCGISHUMANGEOGRAPHYDARKDETAIL)

  object ArcGISHumanGeographyDarkLabels : BasemapStyle(CoreBasemapStyle.ARCGISHUMANGEOGRAPHYDARKLABELS)

  /**
   * Like every object above, this one has a branch in `convertToPublic` that returns it. Keep that
   * pairing for any object added below.
   */
  object OsmBlueprint : BasemapStyle(CoreBasemapStyle.OSMBLUEPRINT)

  object OsmHybrid : BasemapStyle(CoreBasemapStyle.OSMHYBRID)

  object OsmHybridDetail : BasemapStyle(CoreBasemapStyle.OSMHYBRIDDETAIL)

  object ArcGISOutdoor : BasemapStyle(CoreBasemapStyle.ARCGISOUTDOOR)

  object OsmNavigation : BasemapStyle(CoreBasemapStyle.OSMNAVIGATION)

  /**
   * Last declared style. For each of the objects above, the `when` in `Factory` has exactly one
   * branch that returns that same object.
   */
  object OsmNavigationDark : BasemapStyle(CoreBasemapStyle.OSMNAVIGATIONDARK)

  /**
   * `internal` keeps the core-to-public conversion visible only inside this module, just like the
   * `coreBasemapStyle` field it mirrors. Public callers only ever see `BasemapStyle` objects.
   */
  internal object Factory {
    // The result type is inferred as `BasemapStyle`, the common supertype of all branch results.
    // Example: passing `CoreBasemapStyle.OSMHYBRID` matches the `OSMHYBRID` branch and returns
    // `OsmHybrid`, whose `coreBasemapStyle` is again `OSMHYBRID`, so the round trip ends where it
    // started.
    fun convertToPublic(coreBasemapStyle: CoreBasemapStyle) = when (coreBasemapStyle) {
      // The branches are not listed in declaration order. A `when` on an enum subject compares by
      // equality, so branch order does not change the result as long as each core value appears
      // only once.
      CoreBasemapStyle.ARCGISIMAGERY -> ArcGISImagery
      CoreBasemapStyle.ARCGISLIGHTGRAY -> ArcGISLightGray
      CoreBasemapStyle.ARCGISDARKGRAY -> ArcGISDarkGray
      CoreBasemapStyle.ARCGISNAVIGATION -> ArcGISNavigation
      CoreBasemapStyle.ARCGISSTREETS -> ArcGISStreets
      CoreBasemapStyle.ARCGISTOPOGRAPHIC -> ArcGISTopographic
      CoreBasemapStyle.ARCGISOCEANS -> ArcGISOceans
      CoreBasemapStyle.ARCGISTERRAIN -> ArcGISTerrain
      CoreBasemapStyle.ARCGISCOMMUNITY -> ArcGISCommunity
      CoreBasemapStyle.ARCGISCHARTEDTERRITORY -> ArcGISChartedTerritory
      CoreBasemapStyle.ARCGISCOLOREDPENCIL -> ArcGISColoredPencil
      CoreBasemapStyle.ARCGISNOVA -> ArcGISNova
      CoreBasemapStyle.ARCGISMODERNANTIQUE -> ArcGISModernAntique
      CoreBasemapStyle.ARCGISMIDCENTURY -> ArcGISMidcentury
      CoreBasemapStyle.ARCGISNEWSPAPER -> ArcGISNewspaper
      CoreBasemapStyle.ARCGISHILLSHADELIGHT -> ArcGISHillshadeLight
      CoreBasemapStyle.ARCGISHILLSHADEDARK -> ArcGISHillshadeDark
      CoreBasemapStyle.ARCGISNAVIGATIONNIGHT -> ArcGISNavigationNight
      CoreBasemapStyle.ARCGISIMAGERYSTANDARD -> ArcGISImageryStandard
      CoreBasemapStyle.ARCGISSTREETSNIGHT -> ArcGISStreetsNight
      CoreBasemapStyle.ARCGISSTREETSRELIEF -> ArcGISStreetsRelief
      CoreBasemapStyle.ARCGISTERRAINDETAIL -> ArcGISTerrainDetail
      // The `...LABELS` and `...BASE` core values map to their own objects, never to the plain
      // style with the same prefix. For example, `ARCGISIMAGERYLABELS` returns
      // `ArcGISImageryLabels`, not `ArcGISImagery`.
      CoreBasemapStyle.ARCGISIMAGERYLABELS -> ArcGISImageryLabels
      CoreBasemapStyle.ARCGISDARKGRAYLABELS -> ArcGISDarkGrayLabels
      CoreBasemapStyle.ARCGISLIGHTGRAYLABELS -> ArcGISLightGrayLabels
      CoreBasemapStyle.ARCGISDARKGRAYBASE -> ArcGISDarkGrayBase
      CoreBasemapStyle.ARCGISLIGHTGRAYBASE -> ArcGISLightGrayBase
      CoreBasemapStyle.ARCGISOCEANSBASE -> ArcGISOceansBase
      CoreBasemapStyle.ARCGISTERRAINBASE -> ArcGISTerrainBase
      CoreBasemapStyle.ARCGISOCEANSLABELS -> ArcGISOceansLabels
      CoreBasemapStyle.ARCGISSTREETSRELIEFBASE -> ArcGISStreetsReliefBase
      CoreBasemapStyle.ARCGISTOPOGRAPHICBASE -> ArcGISTopographicBase
      CoreBasemapStyle.ARCGISCHARTEDTERRITORYBASE -> ArcGISChartedTerritoryBase
      CoreBasemapStyle.ARCGISMODERNANTIQUEBASE -> ArcGISModernAntiqueBase
      CoreBasemapStyle.ARCGISHUMANGEOGRAPHY -> ArcGISHumanGeography
      CoreBasemapStyle.ARCGISHUMANGEOGRAPHYBASE -> ArcGISHumanGeographyBase
      CoreBasemapStyle.ARCGISHUMANGEOGRAPHYDETAIL -> ArcGISHumanGeographyDetail
      CoreBasemapStyle.ARCGISHUMANGEOGRAPHYLABELS -> ArcGISHumanGeographyLabels
      CoreBasemapStyle.ARCGISHUMANGEOGRAPHYDARK -> ArcGISHumanGeographyDark
      CoreBasemapStyle.ARCGISHUMANGEOGRAPHYDARKBASE -> ArcGISHumanGeographyDarkBase
      CoreBasemapStyle.ARCGISHUMANGEOGRAPHYDARKDETAIL -> ArcGISHumanGeographyDarkDetail
      CoreBasemapStyle.ARCGISHUMANGEOGRAPHYDARKLABELS -> ArcGISHumanGeographyDarkLabels
      // The `Osm` branches map each `OSM...` core value to the object that was constructed with
      // that same value, mirroring the `ArcGIS` branches above.
      CoreBasemapStyle.OSMSTANDARD -> OsmStandard
      CoreBasemapStyle.OSMSTANDARDRELIEF -> OsmStandardRelief
      CoreBasemapStyle.OSMSTANDARDRELIEFBASE -> OsmStandardReliefBase
      CoreBasemapStyle.OSMSTREETS -> OsmStreets
      CoreBasemapStyle.OSMSTREETSRELIEF -> OsmStreetsRelief
      CoreBasemapStyle.OSMLIGHTGRAY -> OsmLightGray
      CoreBasemapStyle.OSMLIGHTGRAYBASE -> OsmLightGrayBase
      CoreBasemapStyle.OSMLIGHTGRAYLABELS -> OsmLightGrayLabels
      CoreBasemapStyle.OSMDARKGRAY -> OsmDarkGray
      CoreBasemapStyle.OSMDARKGRAYBASE -> OsmDarkGrayBase
      CoreBasemapStyle.OSMDARKGRAYLABELS -> OsmDarkGrayLabels
      CoreBasemapStyle.OSMSTREETSRELIEFBASE -> OsmStreetsReliefBase
      CoreBasemapStyle.OSMBLUEPRINT -> OsmBlueprint
      CoreBasemapStyle.OSMHYBRID -> OsmHybrid
      CoreBasemapStyle.OSMHYBRIDDETAIL -> OsmHybridDetail
      CoreBasemapStyle.ARCGISOUTDOOR -> ArcGISOutdoor
      CoreBasemapStyle.OSMNAVIGATION -> OsmNavigation
      // Any core value without its own branch falls through to the `else` below and throws
      // `IllegalArgumentException` instead of returning a default style. So a core value added
      // without a matching branch fails at conversion time, not at compile time.
      CoreBasemapStyle.OSMNAVIGATIONDARK -> OsmNavigationDark
      else -> throw IllegalArgumentException("Could not convert internal CoreBasemapStyle enum value to public type.")
    }
  }
}
