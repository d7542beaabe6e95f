/*
 * Renders an elevation or speed track as a filled line chart on a SurfaceView, drawing one frame
 * on a background thread each time the surface is created. Callers set the data, showValues,
 * digits and type before the surface appears, because surfaceCreated is the only place that
 * computes the axis ranges and screen coordinates and starts the drawing thread.
 * getMaxAndMinValues fills the axis bounds, the average and the maximum point, and getCoordinates
 * maps each point into pixel arrays. run then locks the shared canvas and calls drawChart and,
 * when showValues is set, drawValues, which read those arrays and bounds. Values stay in meters or
 * meters per second and are converted to the user's units only for label text.
 */
package com.esri.arcgisearth.app.views.trackchart

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.esri.earth.bean.LineChartPoint
import com.esri.earth.bean.SpeedUnit
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.resources.R
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.PackTools

/**
 * The view is its own SurfaceHolder callback and the Runnable for its drawing thread, so creating
 * the surface triggers rendering; resizing or destroying it triggers nothing.
 */
class TrackChartView : SurfaceView, SurfaceHolder.Callback, Runnable {

    /**
     * These change only from EXACTLY measure specs in onMeasure; otherwise they keep their
     * previous value, which starts at 0.
     */
    private var chartWidth = 0
    private var chartHeight = 0
    private val dm = DisplayMetrics()

    /**
     * getMaxAndMinValues rounds these bounds to multiples of 10 and sets xAxisMin to 0; the x
     * scaling in getCoordinates assumes that origin.
     */
    private var yAxisMax = 0.0
    private var yAxisMin = 0.0
    private var xAxisMax = 0.0
    private var xAxisMin = 0.0
    private var yAvgValue = 0.0
    /**
     * This is the pixel origin of the plot. xOriCoordinates is shifted right by the label gutter
     * valueWidth, and yOriCoordinates is the baseline, half a label height above the bottom edge.
     */
    private var xOriCoordinates = 0f
    private var yOriCoordinates = 0f
    private var xOri = 0f
    private var yOri = 0f
    /**
     * These are the label gutter sizes; both are 0 when showValues is false, so the plot fills the
     * view.
     */
    private var valueWidth = 0
    private var valueHeight = 0
    /**
     * This is the vertical pixel span between the lowest and highest axis values, chartHeight
     * minus two label heights.
     */
    private var coorHeight = 0f
    /**
     * surfaceCreated sizes these arrays to dataList, and index i holds the pixel position of
     * dataList[i].
     */
    private lateinit var xCoordinates: FloatArray
    private lateinit var yCoordinates: FloatArray
    /**
     * run sets the canvas and the draw helpers use it; it is valid only between lockCanvas and
     * unlockCanvasAndPost.
     */
    private lateinit var canvas: Canvas
    private val linePath = Path()
    private val areaPath = Path()
    private var areaShader: Shader? = null
    /**
     * This is the number of dashed grid lines, counting the baseline and the top line.
     */
    private val dotLineSize = 5
    private var dataList = mutableListOf<LineChartPoint>()
    /**
     * This is the number of decimal places passed to PackTools.DecimalFormatFormat for every
     * label.
     */
    var digits = 0
    /**
     * This turns on the grid lines, axis labels, average line and max label, and it reserves the
     * left gutter for the labels.
     */
    var showValues = false
    /**
     * This selects which conversion convertValue applies before values are shown.
     */
    var type = ChartType.ELEVATION

    /**
     * Index 0 colors the line, and the whole array forms the vertical fill gradient from y 0 down
     * to the baseline.
     */
    var gradientColorArray = intArrayOf(context.getColor(R.color.chart_fillter), context.getColor(R.color.transparent))
        set(value) {
            field = value
        }

    /**
     * These hold the value and index of the first point reaching the maximum y, since an equal
     * later value does not replace it; drawValues anchors the max label there.
     */
    private var yMaxValue = 0.0
    private var yMaxIndex = 0

    enum class ChartType {
        ELEVATION,
        SPEED
    }

    /**
     * All three constructors build the same paints and register this view as the holder callback,
     * which is what makes surfaceCreated run.
     */
    constructor(context: Context?) : super(context) {
        linePaint = Paint()
        linePaint.isAntiAlias = true
        linePaint.strokeWidth = PackTools.dimen2px(this.context, R.dimen.dp_3).toFloat()
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeJoin = Paint.Join.ROUND

        areaPaint = Paint()
        areaPaint.isAntiAlias = true

        dotPaint = Paint()
        dotPaint.color = this.context.getColor(R.color.divide)
        dotPaint.strokeWidth = PackTools.dimen2px(this.context, R.dimen.dp_1).toFloat()
        dotPaint.style = Paint.Style.STROKE
        dotPaint.strokeJoin = Paint.Join.ROUND
        // The grid lines use a dashed stroke, 3 px on and 3 px off.
        dotPaint.pathEffect = DashPathEffect(floatArrayOf(3f, 3f), 0f)

        coordPaint = Paint()
        coordPaint.color = this.context.getColor(R.color.text_card_black)
        coordPaint.textSize = PackTools.dimen2px(this.context, R.dimen.dp_9).toFloat()
        coordPaint.typeface = Typeface.createFromAsset(this.context.assets, "fonts/Avenir-Demi.otf")

        valuePaint = Paint()
        valuePaint.color = this.context.getColor(R.color.white_color)
        valuePaint.textSize = PackTools.dimen2px(this.context, R.dimen.dp_9).toFloat()
        valuePaint.typeface = Typeface.createFromAsset(this.context.assets, "fonts/Avenir-Demi.otf")

        avgLinePaint = Paint()
        avgLinePaint.color = this.context.getColor(R.color.chart_avg_line)
        avgLinePaint.strokeWidth = PackTools.dimen2px(this.context, R.dimen.dp_1).toFloat()
        avgLinePaint.style = Paint.Style.STROKE
        avgLinePaint.strokeJoin = Paint.Join.ROUND

        textBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        val wm = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)

        holder.addCallback(this)
    }

    private val linePaint: Paint
    private val areaPaint: Paint
    private val dotPaint: Paint
    private val coordPaint: Paint
    private val valuePaint: Paint
    private val avgLinePaint: Paint
    private val textBgPaint: Paint

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        linePaint = Paint()
        linePaint.isAntiAlias = true
        linePaint.strokeWidth = PackTools.dimen2px(this.context, R.dimen.dp_3).toFloat()
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeJoin = Paint.Join.ROUND

        areaPaint = Paint()
        areaPaint.isAntiAlias = true

        dotPaint = Paint()
        dotPaint.color = this.context.getColor(R.color.divide)
        dotPaint.strokeWidth = PackTools.dimen2px(this.context, R.dimen.dp_1).toFloat()
        dotPaint.style = Paint.Style.STROKE
        dotPaint.strokeJoin = Paint.Join.ROUND
        dotPaint.pathEffect = DashPathEffect(floatArrayOf(3f, 3f), 0f)

        coordPaint = Paint()
        coordPaint.color = this.context.getColor(R.color.text_card_black)
        coordPaint.textSize = PackTools.dimen2px(this.context, R.dimen.dp_9).toFloat()
        coordPaint.typeface = Typeface.createFromAsset(this.context.assets, "fonts/Avenir-Demi.otf")

        valuePaint = Paint()
        valuePaint.color = this.context.getColor(R.color.white_color)
        valuePaint.textSize = PackTools.dimen2px(this.context, R.dimen.dp_9).toFloat()
        valuePaint.typeface = Typeface.createFromAsset(this.context.assets, "fonts/Avenir-Demi.otf")

        avgLinePaint = Paint()
        avgLinePaint.color = this.context.getColor(R.color.chart_avg_line)
        avgLinePaint.strokeWidth = PackTools.dimen2px(this.context, R.dimen.dp_1).toFloat()
        avgLinePaint.style = Paint.Style.STROKE
        avgLinePaint.strokeJoin = Paint.Join.ROUND

        textBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        val wm = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)

        holder.addCallback(this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        linePaint = Paint()
        linePaint.isAntiAlias = true
        linePaint.strokeWidth = PackTools.dimen2px(this.context, R.dimen.dp_3).toFloat()
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeJoin = Paint.Join.ROUND

        areaPaint = Paint()
        areaPaint.isAntiAlias = true

        dotPaint = Paint()
        dotPaint.color = this.context.getColor(R.color.divide)
        dotPaint.strokeWidth = PackTools.dimen2px(this.context, R.dimen.dp_1).toFloat()
        dotPaint.style = Paint.Style.STROKE
        dotPaint.strokeJoin = Paint.Join.ROUND
        dotPaint.pathEffect = DashPathEffect(floatArrayOf(3f, 3f), 0f)

        coordPaint = Paint()
        coordPaint.color = this.context.getColor(R.color.text_card_black)
        coordPaint.textSize = PackTools.dimen2px(this.context, R.dimen.dp_9).toFloat()
        coordPaint.typeface = Typeface.createFromAsset(this.context.assets, "fonts/Avenir-Demi.otf")

        valuePaint = Paint()
        valuePaint.color = this.context.getColor(R.color.white_color)
        valuePaint.textSize = PackTools.dimen2px(this.context, R.dimen.dp_9).toFloat()
        valuePaint.typeface = Typeface.createFromAsset(this.context.assets, "fonts/Avenir-Demi.otf")

        avgLinePaint = Paint()
        avgLinePaint.color = this.context.getColor(R.color.chart_avg_line)
        avgLinePaint.strokeWidth = PackTools.dimen2px(this.context, R.dimen.dp_1).toFloat()
        avgLinePaint.style = Paint.Style.STROKE
        avgLinePaint.strokeJoin = Paint.Join.ROUND

        textBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        val wm = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)

        holder.addCallback(this)
    }

    /**
     * This replaces the points but does not redraw; new data shows only when the surface is next
     * created. An empty list leaves dataList empty, which makes surfaceCreated skip drawing.
     */
    fun setDataList(value: List<LineChartPoint>) {
        dataList.clear()
        when {
            value.isEmpty() -> {
                return
            }
            value.size < 300 -> {
                dataList.addAll(value)
            }
            else -> {
                // Thin out large tracks to roughly 300 points
                val step = value.size / 300 + 1
                // For 1000 points the step is 4, which keeps indices 0, 4, …, 996, so 250 points;
                // the first point is always kept, but the last one only when it falls on a step.
                for (index in 0..value.size - 1 step step) {
                    dataList.add(value[index])
                }
            }
        }
    }

    /**
     * This returns the backing list itself, so a caller's reference reflects later setDataList
     * calls.
     */
    fun getDataList(): List<LineChartPoint> {
        return dataList
    }

    /**
     * Only EXACTLY specs update the stored size; with other modes the previous chartWidth and
     * chartHeight are reported, which start at 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)

        if (wMode == MeasureSpec.EXACTLY) {
            chartWidth = width
        }
        if (hMode == MeasureSpec.EXACTLY) {
            chartHeight = height
        }
        setMeasuredDimension(chartWidth, chartHeight)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        if (dataList.isEmpty()) {
            return
        }
        // This must run before the label is measured, because it sets yMaxValue, and before
        // getCoordinates, because it sets the axis bounds.
        getMaxAndMinValues(dataList)
        if (showValues) {
            // The gutter width comes from the max value's label, padded with spaces, plus dp_5.
            val yAxis = " " + PackTools.DecimalFormatFormat(convertValue(yMaxValue), digits) + " "
            val ltv = valuePaint.measureText(yAxis).toInt()
            valueWidth = ltv + PackTools.dimen2px(context, R.dimen.dp_5)
            valueHeight = PackTools.dimen2px(context, R.dimen.dp_9)
        } else {
            valueWidth = 0
            valueHeight = 0
        }

        // For example, with chartHeight 200 and valueHeight 20, yOriCoordinates is 190 and
        // coorHeight is 160, so the plot spans y 30 to 190.
        xOri = paddingLeft.toFloat()
        yOri = chartHeight.toFloat()
        xOriCoordinates = xOri + valueWidth
        yOriCoordinates = (yOri - valueHeight * 0.5).toFloat()
        coorHeight = (chartHeight - valueHeight * 2).toFloat()
        xCoordinates = FloatArray(dataList.size)
        yCoordinates = FloatArray(dataList.size)

        // The coordinates must be filled before the thread starts, because run only reads the
        // arrays.
        getCoordinates()
        // A new thread per surface creation draws one frame and then ends.
        Thread(this).start()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {

    }

    /**
     * Draws a single frame and posts it. Any exception is printed, and a locked canvas is still
     * posted.
     */
    override fun run() {
        try {
            canvas = holder.lockCanvas()
            try {
                linePaint.color = gradientColorArray[0]
                drawChart()
                if (showValues) {
                    drawValues()
                }
            } finally {
                holder.unlockCanvasAndPost(canvas)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The line path is drawn again after each new segment. The area path is then closed down to
     * the baseline and filled after the line, so the fill is painted over it.
     */
    private fun drawChart() {
        linePath.reset()
        areaPath.reset()
        for (i in yCoordinates.indices) {
            if (i == 0) {
                areaPath.moveTo(xCoordinates[i], yCoordinates[i])
                linePath.moveTo(xCoordinates[i], yCoordinates[i])
            } else {
                areaPath.lineTo(xCoordinates[i], yCoordinates[i])
                linePath.lineTo(xCoordinates[i], yCoordinates[i])
            }
            canvas.drawPath(linePath, linePaint)
        }
        // The area drops from the last point to the baseline and returns to the first point's x,
        // so the fill sits under the curve.
        areaPath.lineTo(xCoordinates[yCoordinates.size - 1], yOriCoordinates)
        areaPath.lineTo(xCoordinates[0], yOriCoordinates)
        areaPath.close()
        areaShader = LinearGradient(xOriCoordinates, 0f, xOriCoordinates, yOriCoordinates, gradientColorArray, null, Shader.TileMode.CLAMP)
        areaPaint.shader = areaShader
        canvas.drawPath(areaPath, areaPaint)
    }

    private fun drawValues() {
        // With coorHeight 160 the five lines are 40 px apart; with bounds 110 and 460 the labels
        // step by 87.5 (110, 197.5, 285, 372.5, 460) before unit conversion.
        val dotLineSpace = coorHeight / (dotLineSize - 1)
        val valueSpace = (yAxisMax - yAxisMin) / (dotLineSize - 1)
        for (i in 0 until dotLineSize) {
            canvas.drawLine(xOriCoordinates, yOriCoordinates - dotLineSpace * i, xCoordinates[xCoordinates.size - 1], yOriCoordinates - dotLineSpace * i, dotPaint)
            val value = convertValue(yAxisMin + valueSpace * i)
            val text = PackTools.DecimalFormatFormat(value, digits)
            val ltv = coordPaint.measureText(text)
            val xPosition = xOriCoordinates - ltv
            // Each label is right-aligned to end dp_4 left of the plot origin, inside the gutter
            // that valueWidth reserved.
            canvas.drawText(text, xPosition - PackTools.dimen2px(context, R.dimen.dp_4), yOri - dotLineSpace * i - 3, coordPaint)
        }

        // draw avg line
        val avgHeightScale = ((yAvgValue - yAxisMin) / (yAxisMax - yAxisMin)).toFloat()

        // This uses the same mapping as getCoordinates, so the average line lines up with the
        // curve.
        val avgPosition = (coorHeight * (1 - avgHeightScale) + valueHeight * 1.5).toFloat()
        canvas.drawLine(xOriCoordinates, avgPosition, xCoordinates[xCoordinates.size - 1], avgPosition, avgLinePaint)
        var text = " " + PackTools.DecimalFormatFormat(convertValue(yAvgValue), digits) + " "
        var ltv = valuePaint.measureText(text)
        val avgBgBitmap = BitmapHelper.getBitmapFromVectorDrawable(context, R.drawable.ic_value_bg_green)
        // The background bitmap is stretched to the text width and keeps its own height.
        val avgBgScaledBitmap = BitmapHelper.bitmapScale(avgBgBitmap!!, ltv.toInt(), avgBgBitmap.height)
        // The average label is right-aligned to the last point's x and placed just below the
        // average line.
        val xPosition = xCoordinates[xCoordinates.size - 1] - avgBgScaledBitmap.width.toFloat()
        canvas.drawBitmap(avgBgScaledBitmap, xPosition, avgPosition + PackTools.dimen2px(context, R.dimen.dp_4), textBgPaint)
        canvas.drawText(text, xCoordinates[xCoordinates.size - 1] - avgBgScaledBitmap.width, avgPosition + avgBgBitmap.height + PackTools.dimen2px(context, R.dimen.dp_1), valuePaint)

        // draw max value
        text = " " + PackTools.DecimalFormatFormat(convertValue(yMaxValue), digits) + " "
        ltv = valuePaint.measureText(text)
        val maxValueBgBitmap = BitmapHelper.getBitmapFromVectorDrawable(context, R.drawable.ic_value_bg)
        val maxValueBgScaledBitmap = BitmapHelper.bitmapScale(maxValueBgBitmap!!, ltv.toInt(), maxValueBgBitmap.height)
        // The max label is centered on the highest point and sits directly above it.
        canvas.drawBitmap(maxValueBgScaledBitmap, (xCoordinates[yMaxIndex] - maxValueBgScaledBitmap.width * 0.5).toFloat(), yCoordinates[yMaxIndex] - maxValueBgScaledBitmap.height, textBgPaint)
        canvas.drawText(text, (xCoordinates[yMaxIndex] - ltv * 0.5).toFloat(), yCoordinates[yMaxIndex] - PackTools.dimen2px(context, R.dimen.dp_5), valuePaint)
    }

    private fun getCoordinates() {
        for (i in dataList.indices) {
            // x runs from xOriCoordinates at xValue 0 to width minus paddingRight at xAxisMax; the
            // values are not offset by xAxisMin.
            xCoordinates[i] = (xOriCoordinates + dataList[i].xValue / xAxisMax * (width - paddingRight - xOriCoordinates)).toFloat()
        }
        for (i in dataList.indices) {
            val yHeightScale = ((dataList[i].yValue - yAxisMin) / (yAxisMax - yAxisMin)).toFloat()
            // The axis is inverted because screen y grows downward: scale 0 gives coorHeight + 1.5
            // valueHeight, which equals yOriCoordinates, and scale 1 gives 1.5 valueHeight, the
            // top of the plot.
            yCoordinates[i] = (coorHeight * (1 - yHeightScale) + valueHeight * 1.5).toFloat()
        }

    }

    /**
     * Needs at least one point, because index 0 seeds every running value. surfaceCreated skips
     * this when setDataList was given an empty list.
     */
    private fun getMaxAndMinValues(pointList: List<LineChartPoint>) {
        var xMax = pointList[0].xValue
        var yMax = pointList[0].yValue
        var yMin = pointList[0].yValue
        var yAvg = pointList[0].yValue
        yMaxValue = yMax
        yMaxIndex = 0
        for (i in 1 until pointList.size) {
            val point = pointList[i]
            if (xMax < point.xValue) {
                xMax = point.xValue
            }
            // yAvg starts with point 0 and adds every later point; the count divides it after the
            // loop.
            yAvg += point.yValue
            if (yMax < point.yValue) {
                yMax = point.yValue
                yMaxValue = yMax
                yMaxIndex = i
            }
            if (yMin > point.yValue) {
                yMin = point.yValue
            }
        }
        xAxisMin = 0.0
        xAxisMax = xMax
        // With yMin 123 and yMax 456, 116.85 truncates to 116 and then to 110, and 45.6 truncates
        // to 45, giving 460, so yAxisMax lies above yMax.
        yAxisMin = ((yMin * 0.95).toInt() / 10 * 10).toDouble()
        yAxisMax = ((yMax / 10).toInt() + 1).toDouble() * 10
        // The bounds can coincide; for example, yMin = yMax = -10 gives 0 for both, because toInt
        // truncates toward zero. Widening them by 5 keeps yAxisMax - yAxisMin from being zero in
        // the scale divisions.
        if (yAxisMin == yAxisMax) {
            yAxisMin = yAxisMin - 5
            yAxisMax = yAxisMax + 5
        }
        yAvgValue = yAvg / pointList.size

    }

    /**
     * Elevations are read as meters and speeds as meters per second, then converted to the units
     * chosen in GlobalSettingsManager, for display only.
     */
    private fun convertValue(value: Double): Double {
        when (type) {
            ChartType.ELEVATION -> return LinearUnit(LinearUnitId.Meters).convertTo(LinearUnit(GlobalSettingsManager.elevationUnits), value)
            ChartType.SPEED -> return SpeedUnit(SpeedUnit.SpeedUnitId.MPS).convertTo(GlobalSettingsManager.speedUnits, value.toFloat()).toDouble()
        }
    }
}
