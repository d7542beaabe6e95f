package com.esri.earth.measure

/**
 * 默认的内容类型，始终返回null
 */
internal val MeasureLocationInfoNull: ((item: Any?) -> Nothing?) = { null }
