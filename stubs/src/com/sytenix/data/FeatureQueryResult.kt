// Stand-in for the missing SDK: the features a table query returns.
package com.sytenix.data

/** The features found by a query, in order. */
public class FeatureQueryResult internal constructor(
    private val features: List<Feature>,
    public val fields: List<Field>
) : Iterable<Feature> {
    override fun iterator(): Iterator<Feature> = features.iterator()
}
