package com.esri.earth.legend

/**
 * Define null value for the contentType lambda.
 */
internal object LegendContentNullType : (LegendGroup) -> Nothing? {

    /**
     * Always null, so every group shares one content type.
     */
    override fun invoke(value: LegendGroup): Nothing? = null

}
