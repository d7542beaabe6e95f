/*
 * Draws an elevation-style chart: a stroked polyline over a filled area that fades from a fill
 * colour at the top to transparent at the bottom. Callers pass points to initData, which stores
 * them (sampling long lists) and requests a redraw. onDraw then works out the axis bounds, maps
 * each point to pixel coordinates in the shared coordinate arrays, and builds both paths from
 * those arrays.
 */
package com.esri.arcgisearth.app.views.trackchart

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.esri.earth.bean.LineChartPoint
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

class TrackElevationChartView : View {
    private val dm = DisplayMetrics()

    /**
     * Origin x coordinate of chart (left padding)
     */
    private var xOriCoordinates: Float = 0.0f

    /**
     * Origin y coordinate of chart (bottom of chart)
     */
    private var yOriCoordinates: Float = 0.0f

    /**
     * Minimum and maximum x values
     */
    private var xAxisMin: Double = 0.0
    private var xAxisMax: Double = 0.0

    /**
     * Minimum and maximum y values
     */
    private var yAxisMin: Double = 0.0
    private var yAxisMax: Double = 0.0

    /**
     * X coordinate array
     */
    private lateinit var xCoordinates: FloatArray

    /**
     * Y coordinate array
     */
    private lateinit var yCoordinates: FloatArray

    /**
     * Paint to draw chart line
     */
    private lateinit var linePaint: Paint

    /**
     * Paint to draw chart area
     */
    private lateinit var areaPaint: Paint

    /**
     * Path used to draw chart line
     */
    private val linePath: Path = Path()

    /**
     * Path used to draw chart area
     */
    private val areaPath: Path = Path()

    /**
     * Set only from EXACTLY measure specs, so with other modes the view keeps its earlier size,
     * which starts at zero.
     */
    private var chartWidth: Int = 0
    private var chartHeight: Int = 0

    /**
     * Shader used to draw chart area
     */
    private lateinit var areaShader: Shader

    /**
     * Line chart data
     */
    private var chartPointList = arrayListOf<LineChartPoint>()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        linePaint = Paint()
        linePaint.color = context.getColor(R.color.chart_line)
        linePaint.isAntiAlias = true
        // Stroke width comes from a dimension resource converted to pixels, and the round join
        // smooths the corners between segments.
        linePaint.strokeWidth = PackTools.dimen2px(context,R.dimen.dp_3).toFloat()
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeJoin = Paint.Join.ROUND
        areaPaint = Paint()
        areaPaint.isAntiAlias = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpec = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpec = MeasureSpec.getSize(heightMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        // For AT_MOST or UNSPECIFIED specs this branch is skipped and the stored width stays as it
        // was.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            chartWidth = widthSpec
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            chartHeight = heightSpec
        }
        setMeasuredDimension(chartWidth, chartHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Returning early matters because getMaxAndMinValues reads the first point with no check
        // of its own.
        if (chartPointList.size == 0) {
            return
        }
        xOriCoordinates = paddingLeft.toFloat()
        // Baseline of the filled area is the bottom edge of the chart.
        yOriCoordinates = chartHeight.toFloat()
        getMaxAndMinValues(chartPointList)
        // The arrays are allocated again on each draw so their length always matches the current
        // point count that drawLine indexes.
        xCoordinates = FloatArray(chartPointList.size)
        yCoordinates = FloatArray(chartPointList.size)
        getCoordinates()
        drawLine(canvas)
    }

    private fun drawLine(canvas: Canvas?) {
        linePath.reset()
        areaPath.reset()
        yCoordinates.forEachIndexed { index, _ ->
            if (index == 0) {
                areaPath.moveTo(xCoordinates[index], yCoordinates[index])
                linePath.moveTo(xCoordinates[index], yCoordinates[index])
            } else {
                areaPath.lineTo(xCoordinates[index], yCoordinates[index])
                linePath.lineTo(xCoordinates[index], yCoordinates[index])
            }
            canvas?.drawPath(linePath, linePaint)
        }
        // Drops from the last point down to the baseline and back under the first point, so the
        // fill covers everything below the curve.
        areaPath.lineTo(xCoordinates[yCoordinates.size - 1], yOriCoordinates)
        areaPath.lineTo(xCoordinates[0], yOriCoordinates)
        areaPath.close()
        // Vertical gradient from the top of the view down to the baseline; CLAMP keeps the end
        // colours past those bounds.
        areaShader = LinearGradient(xOriCoordinates, 0.0f, xOriCoordinates, yOriCoordinates, intArrayOf(
                context.getColor(R.color.chart_fillter), context.getColor(R.color.transparent)), null, Shader.TileMode.CLAMP)
        areaPaint.shader = areaShader
        canvas?.drawPath(areaPath, areaPaint)

    }

    /**
     * Sets the chart data; lists of 300 points or more are sampled down
     */
    fun initData(chartPointList: List<LineChartPoint>) {
        // Shorter lists are used directly through a cast rather than copied.
        if (chartPointList.size < 300) {
            this.chartPointList = chartPointList as ArrayList<LineChartPoint>
        } else {
            this.chartPointList = arrayListOf()
            // The stride is size / 300 + 1. For example, 1000 points gives a stride of 4, which
            // keeps indices 0, 4, …, 996 (250 points), so the last point is not always kept.
            for (i in 0..chartPointList.size - 1 step chartPointList.size / 300 + 1) {
                this.chartPointList.add(chartPointList[i])
            }
        }
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate()
    }


    /**
     * Get chart x and y coordinates
     */
    private fun getCoordinates() {

        for (i in 0 until chartPointList.size) {
            // x is scaled from 0 to xAxisMax across the space between the paddings. For example,
            // with width 1000, padding 20 on each side and xValue half of the maximum, x = 20 +
            // 0.5 × 960 = 500.
            xCoordinates[i] = (xOriCoordinates + (chartPointList[i].xValue / xAxisMax) * (width - paddingRight - xOriCoordinates)).toFloat()
        }

        for (i in 0 until chartPointList.size) {
            // The y axis is flipped so yAxisMax lands at 0 (top) and yAxisMin at height. For
            // example, with bounds 110 and 130, a value of 120 maps to half the height.
            yCoordinates[i] = ((1.0 - (chartPointList[i].yValue - yAxisMin) / (yAxisMax - yAxisMin)) * height).toFloat()
        }
    }

    /**
     * Get the maximum and minimum values of axis x and y
     */
    private fun getMaxAndMinValues(pointList: List<LineChartPoint>) {
        var maxX = pointList[0].xValue
        var maxY = pointList[0].yValue
        var minY = pointList[0].yValue
        for (i in 1 until pointList.size) {
            maxX = if (maxX < pointList[i].xValue) pointList[i].xValue else maxX
            maxY = if (maxY < pointList[i].yValue) pointList[i].yValue else maxY
            minY = if (minY > pointList[i].yValue) pointList[i].yValue else minY
        }
        xAxisMin = 0.0
        xAxisMax = maxX
        // Example: minY 123 gives 0.95 × 123 = 116.85, truncated to 116, integer-divided to 11,
        // giving 110. maxY 123 gives 12.3, truncated to 12, plus 1, giving 130.
        yAxisMin = (0.95 * minY).toInt() / 10 * 10.0
        yAxisMax = ((maxY / 10).toInt() + 1) * 10.0
        // Equal bounds would make the y scale divide by zero, so the range is widened by 5 on each
        // side.
        if (yAxisMin == yAxisMax) {
            yAxisMin -= 5
            yAxisMax += 5
        }
    }


}
