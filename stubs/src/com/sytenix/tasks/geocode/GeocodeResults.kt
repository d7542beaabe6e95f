// Stand-in for the missing SDK: geocoding parameters and results (answered from the local gazetteer).
package com.sytenix.tasks.geocode

import com.sytenix.geometry.Envelope
import com.sytenix.geometry.Point

/** Information about a locator. */
public class LocatorInfo internal constructor(public val name: String, public val description: String)

/** Options of a geocode: the attributes to return (empty or "*" for all) and the number of results. */
public class GeocodeParameters {
    public val resultAttributeNames: MutableList<String> = mutableListOf()
    public var maxResults: Int = 5
}

/** Options of a reverse geocode. */
public class ReverseGeocodeParameters {
    public val resultAttributeNames: MutableList<String> = mutableListOf()
    public var maxResults: Int = 1
}

/** Options of a suggestion. */
public class SuggestParameters {
    public var maxResults: Int = 5
}

/** A suggested completion of partly typed text. */
public class SuggestResult internal constructor(public val label: String, public val isCollection: Boolean)

/** A place found by geocoding, with its attributes (PlaceName, StAddr, City, Region, Country, ...). */
public class GeocodeResult internal constructor(
    public val label: String,
    public val displayLocation: Point?,
    public val inputLocation: Point?,
    public val routeLocation: Point?,
    public val attributes: Map<String, Any?>,
    public val score: Double,
    public val extent: Envelope?
)
