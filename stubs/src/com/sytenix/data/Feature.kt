// Stand-in for the missing SDK: a feature of a feature table (attributes and geometry held in memory).
package com.sytenix.data

import com.sytenix.geometry.Geometry
import com.sytenix.mapping.GeoElement

/** A row of [featureTable]: its attribute values by field name, and its geometry. */
public class Feature internal constructor(
    override val attributes: MutableMap<String, Any?>,
    override val geometry: Geometry?,
    public val featureTable: FeatureTable?
) : GeoElement
