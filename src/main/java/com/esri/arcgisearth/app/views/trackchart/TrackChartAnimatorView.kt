/*
 * Draws a filled line chart on a SurfaceView and animates a highlighted line that sweeps from the
 * first point to the last. When the surface is created, it computes the axis bounds and maps each
 * point to pixel coordinates. It then builds the full line and area paths, starts a ValueAnimator
 * that moves index across the point range, and starts a background thread that redraws while the
 * animator runs. Each frame splits the area into a left part up to index and a right remainder,
 * and fills each with its own gradient. It also extends aniLinePath only by the points added since
 * the previous frame. setDataList and duration are read in surfaceCreated, so they must be set
 * before the surface exists.
 */
package com.esri.arcgisearth.app.views.trackchart

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import com.esri.earth.bean.LineChartPoint
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

/**
 *Track Chart Animator View
 *
 * 动画轨迹
 */
class TrackChartAnimatorView : SurfaceView, SurfaceHolder.Callback,Runnable {

    /**
     * Set only when onMeasure gets an EXACTLY width; otherwise it keeps its previous value,
     * starting at 0.
     */
    private var chartWidth =0//图表宽度
    private var chartHeight =0//图标高度

    /**
     * 横坐标轴最大值和最小值
     * chart_x axis max and min value
     */
    private var xAxisMax:Double=0.0
    private var xAxisMin:Double=0.0

    /**
     * 纵坐标轴最大值和最小值（注意：该值为绘图的最大值与最小值，非最终展示值）
     * chart_y axis max and min value(NOTE:This value is the maximum and minimum values of the drawing, not the final display value)
     */
    private var yAxisMax:Double=0.0
    private var yAxisMin:Double=0.0

    /**
     * Read once, when the surface is created, by drawLineAnimator; changing it afterwards does not
     * affect a running animation.
     */
    var duration :Long=0//动画时长

    /**
     * Written by the animator's update listener and read on the drawing thread as the right edge
     * of the highlighted region.
     */
    private var index:Int=0//当前已绘制的点
    /**
     * Index of the last point already appended to aniLinePath, so each frame appends only the new
     * segments.
     */
    private var lastIndex:Int=0//上一帧已经绘画的点位

    private var xOriCoordinates = 0F//坐标轴原点坐标x
    private var yOriCoordinates = 0F//坐标轴原点坐标y

    private lateinit var animator: ValueAnimator//动画控制器
    private lateinit var canvas: Canvas//画布

    private val dm = DisplayMetrics()//屏幕信息

    private val linePath : Path = Path()//线条
    private val areaPath : Path = Path()//区域

    /**
     * Sized to dataList.size in surfaceCreated, one entry per point.
     */
    private lateinit var xCoordinates:FloatArray//坐标数组x 数量根据点位数量调整
    private lateinit var yCoordinates:FloatArray//坐标数组y

    //数据集合
    val dataList= mutableListOf<LineChartPoint>()
    //动画路径
    private var aniLinePath :Path = Path()
    //线条画笔
    private  lateinit var linePaint: Paint
    //动画线条画笔
    private  lateinit var aniLinePaint: Paint

    //区域画笔
    private  lateinit var leftAreaPaint: Paint
    private  lateinit var rightAreaPaint: Paint

    //区域颜色渐变
    private var leftAreaShader:Shader? = null
    private var rightAreaShader:Shader? = null



    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        //获取屏幕信息
        val wm = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        //初始化画笔
        linePaint = Paint().apply{
            color =getContext().getColor(R.color.chart_bg)
            isAntiAlias = true
            strokeWidth = PackTools.dimen2px(context,R.dimen.dp_3).toFloat()
            style = Paint.Style.STROKE
            //让折线或曲线变得光滑平润
            strokeJoin = Paint.Join.ROUND
        }
        aniLinePaint = Paint().apply{
            color =context.getColor(R.color.chart_fillter)
            isAntiAlias = true
            strokeWidth = PackTools.dimen2px(context,R.dimen.dp_3).toFloat()
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
        }
        leftAreaPaint = Paint().apply{
            isAntiAlias = true
        }
        rightAreaPaint = Paint().apply{
            isAntiAlias = true
        }
        //CallBack
        holder.addCallback(this)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    /**
     * Inputs of 300 points or more are thinned to every (size/300+1)-th point; for example, 1000
     * points give a step of 4, which keeps indices 0, 4, ..., 996 (250 points). An empty input
     * just clears the list.
     */
    fun setDataList(value: List<LineChartPoint>)
    {
        dataList.clear()
        if(value.size==0)return
        if(value.size<300)dataList.addAll(value) else
        dataList.addAll(value.slice(0..value.size-1 step value.size/300+1))
    }

    /**
     * Only EXACTLY measure modes update the chart size; other modes reuse the last size, which is
     * initially 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize: Int = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize: Int = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode: Int = MeasureSpec.getMode(heightMeasureSpec)
        if (widthMode == MeasureSpec.EXACTLY) {
            chartWidth = widthSize
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            chartHeight = heightSize
        }
        setMeasuredDimension(chartWidth, chartHeight)
    }


    /**
     * The order matters: the shaders need chartHeight, the coordinates need the axis bounds, and
     * the animator must be running before the thread starts, or run() exits at once. Resetting the
     * paths and indices lets a re-created surface restart from the beginning. dataList must not be
     * empty, because getMaxAndMinValues reads element 0.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        xOriCoordinates = paddingLeft.toFloat()
        yOriCoordinates = chartHeight.toFloat()
        // A vertical gradient from the top (0) to the baseline, fading to transparent at the
        // bottom.
        leftAreaShader=LinearGradient(
            xOriCoordinates,
            0f,
            xOriCoordinates,
            yOriCoordinates, intArrayOf(context.getColor(R.color.chart_fillter), context.getColor(R.color.transparent)),null, Shader.TileMode.CLAMP)
        leftAreaPaint.shader = leftAreaShader
        rightAreaShader=LinearGradient(
            xOriCoordinates,
            0f,
            xOriCoordinates,
            yOriCoordinates, intArrayOf(context.getColor(R.color.chart_bg_65), context.getColor(R.color.transparent)),null, Shader.TileMode.CLAMP)
        rightAreaPaint.shader = rightAreaShader
        getMaxAndMinValues(dataList)
        xCoordinates = FloatArray(dataList.size)
        yCoordinates = FloatArray(dataList.size)
        getCoordinates()
        linePath.reset()
        areaPath.reset()
        aniLinePath.reset()
        index = 0
        lastIndex = 0
        drawLineAnimator()
        initChart()
        Thread(this).start()

    }

    /**
     * Stopping the animator makes isRunning false, which ends the loop in run().
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        animator.end()
        animator.cancel()
    }

    /**
     * Redraws as often as lockCanvas allows while the animator runs; any exception stops the loop
     * and is printed.
     */
    override fun run() {
        try {
            while (animator.isRunning) {
                    drawChart()
            }
        }catch (e:Exception)
        {
            e.printStackTrace()
        }
    }

    /**
     * 初始化统计图
     * init chart
     */
    private fun initChart(){

        // linePath and areaPath follow the same polyline through every point.
        for (i in yCoordinates.indices){
            //绘制曲线
            if(i==0){
                areaPath.moveTo(xCoordinates[i],yCoordinates[i])
                linePath.moveTo(xCoordinates[i],yCoordinates[i])
            }else {
                areaPath.lineTo(xCoordinates[i],yCoordinates[i])
                linePath.lineTo(xCoordinates[i],yCoordinates[i])
            }

        }
        // Drops from the last point to the baseline and returns to the first x, so areaPath
        // encloses the region under the line.
        areaPath.lineTo(xCoordinates[yCoordinates.size-1],yOriCoordinates)
        areaPath.lineTo(xCoordinates[0],yOriCoordinates)
        areaPath.close()
    }


    /**
     * Runs on the background thread; it draws the two area parts, then the full line, then the
     * animated line on top.
     */
    private fun drawChart(){
        canvas = holder.lockCanvas()
        /**
         * 创建一个已绘制区域的Path
         */
        val leftPath = Path()
        leftPath.moveTo(xOriCoordinates,yOriCoordinates)
        leftPath.lineTo(xOriCoordinates,0f)
        leftPath.lineTo(xCoordinates[index],0f)
        leftPath.lineTo(xCoordinates[index],yOriCoordinates)
        leftPath.close()
        val leftTmpPath = Path()
        leftTmpPath.addPath(leftPath)
        leftTmpPath.op(areaPath, Path.Op.INTERSECT)
        leftTmpPath.close()

        /**
         * 创建未绘制区域的Path
         * leftTmpPath=leftPath ∩ areaPath
         * rightTmpPath=areaPath-leftTmpPath
         */
        var rightTmpPath :Path= Path();
        // Subtracting the drawn part from the whole area leaves the part not yet reached.
        rightTmpPath.addPath(areaPath)
        rightTmpPath.op(leftTmpPath, Path.Op.DIFFERENCE)
        rightTmpPath.close()
        //把画布清空
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        //绘制
        canvas.drawPath(leftTmpPath,leftAreaPaint)
        canvas.drawPath(rightTmpPath,rightAreaPaint)
        canvas.drawPath(linePath, linePaint)
        // The first frame starts the path at point 0; later frames lineTo lastIndex, which is
        // already the current end of the path.
        if(lastIndex==0)
        {
            aniLinePath.moveTo(xCoordinates[lastIndex],yCoordinates[lastIndex])
        }
        else
        {
            aniLinePath.lineTo(xCoordinates[lastIndex],yCoordinates[lastIndex])
        }
        // Appends points lastIndex+1 through index; for example, lastIndex=3 and index=6 add
        // points 4, 5 and 6.
        for(i in 0 until index-lastIndex)
        {
            aniLinePath.lineTo(xCoordinates[lastIndex+i+1],yCoordinates[lastIndex+i+1])
        }
        lastIndex=index
        canvas.drawPath(aniLinePath,aniLinePaint)
        holder.unlockCanvasAndPost(canvas)
    }




    fun drawLineAnimator() {
        // A linear animation over 0..size-1, so index grows in proportion to elapsed time.
        animator = ValueAnimator.ofInt(0, dataList.size - 1)
        animator.interpolator = LinearInterpolator()
        animator.duration = duration
        animator.addUpdateListener {
            index = it.animatedValue as Int
        }
        animator.start()
    }


    /**
     *获取绘制的坐标集合
     * get point coordinate
     */
    private fun getCoordinates(){
        /**
         * 横坐标点(x)
         * x axis point
         */
        for (i in dataList.indices){
            // Maps xValue from 0..xAxisMax onto paddingLeft..width-paddingRight; for example, with
            // xAxisMax=100, paddingLeft=10, width=310 and no right padding, x=50 gives
            // 10+0.5*300=160.
            xCoordinates[i]=(xOriCoordinates+(dataList[i].xValue/xAxisMax*(width-paddingRight-xOriCoordinates))).toFloat()
        }

        /**
         * 纵坐标点(y)
         * y axis point
         */
        for (i in dataList.indices){
            // Flips the y axis so that yAxisMin lands at the bottom (height) and yAxisMax at the
            // top (0); for example, with min 0, max 100 and height 200, y=25 gives
            // (1-0.25)*200=150.
            yCoordinates[i]=((1-(dataList[i].yValue-yAxisMin)/(yAxisMax-yAxisMin))*height).toFloat()

        }

    }

    /**
     * 获取y轴最大最小值
     * get max and min value for y axis
     * @param pointList
     */
    private fun getMaxAndMinValues(pointList: List<LineChartPoint>){
        // Seeds the search with the first point, so the list must have at least one element.
        var maxX = pointList[0].xValue
        var maxValue = pointList[0].yValue
        var minValue = pointList[0].yValue
        for (i in 1 until pointList.size) {
            if (maxX < pointList[i].xValue) {
                maxX = pointList[i].xValue
            }
            if (maxValue < pointList[i].yValue) {
                maxValue = pointList[i].yValue
            }
            if (minValue > pointList[i].yValue) {
                minValue = pointList[i].yValue
            }
        }

        xAxisMin = 0.0
        xAxisMax = maxX

        // Takes 95% of the minimum, truncates it, and rounds down to a multiple of 10 by integer
        // division; for example, 57 becomes 54.15, then 54, then 50.
        yAxisMin = (((minValue*0.95).toInt()) / 10 * 10).toDouble()
        // Rounds the maximum up to the next multiple of 10; for example, 57 gives (5+1)*10=60.
        yAxisMax = ((maxValue / 10).toInt() + 1) * 10.toDouble()
        // Widens equal bounds by 5 on each side, so the y mapping never divides by a zero range.
        if (yAxisMin == yAxisMax) {
            yAxisMin -= 5
            yAxisMax += 5
        }

    }

    /**
     * Size changes are ignored; the coordinates are computed only in surfaceCreated.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }


}
