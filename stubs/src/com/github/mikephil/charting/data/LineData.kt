// Stand-in for the chart library (MPAndroidChart): the data a line chart draws, as points with labels.
package com.github.mikephil.charting.data

public open class Entry(public var x: Float, public var y: Float)

public class LineDataSet(public val values: List<Entry>, public val label: String) {
    public var color: Int = 0xFF008DDF.toInt()
    /**
     * MPAndroidChart's default line width is 2.5, not 2.
     */
    public var lineWidth: Float = 2f
}

public class LineData(vararg dataSets: LineDataSet) {
    public val dataSets: MutableList<LineDataSet> = dataSets.toMutableList()
}
