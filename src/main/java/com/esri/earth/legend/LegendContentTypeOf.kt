package com.esri.earth.legend

/**
 * Define contentType lambda to use non-optional type for the argument.
 */
internal class LegendContentTypeOf(
    val contentType: (LegendGroup) -> Any?,
    val items: List<LegendGroup>
) : (Int) -> Any? {

    /**
     * Index must be valid for items, else items[index] throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])

}
