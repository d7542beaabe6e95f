package com.esri.earth.legend

/**
 * Define key lambda to use a non-optional type for the argument.
 */
internal class LegendContentKeyOf(
    val key: (LegendGroup) -> Any,
    val items: List<LegendGroup>
) : (Int) -> Any {

    /**
     * Maps an index to its group's key; index must lie within items.
     */
    override fun invoke(index: Int): Any = key(items[index])

}
