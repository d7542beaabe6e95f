/*
 * Holds one chart point: its index and its x and y values, all mutable.
 */
package com.esri.earth.bean

class LineChartPoint {
    var index = 0
    var xValue = 0.0
    var yValue = 0.0

    constructor(index: Int, xValue: Double, yValue: Double) : super() {
        this.index = index
        this.xValue = xValue
        this.yValue = yValue
    }

}
