/*
 * A custom View for picking a color as HSV plus a 0–100 alpha percentage, drawn as three panels: a
 * hue bar at the top, an alpha bar below it, and a saturation-value area anchored to the bottom.
 * The whole selection lives in mHue, mSat, mVal and mAlp. Touches, trackball moves, setColor and
 * setAlpha change those fields, and onDraw repaints every panel from them. onSizeChanged must run
 * before onDraw, because it builds the lateinit drawingRect, the panel rects and their enlarged
 * hit areas, which both drawing and the point conversions read. Listeners get the opaque RGB color
 * and the alpha percentage as separate values.
 */
package com.esri.earth.androidview.palette

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.IntDef
import androidx.core.graphics.drawable.toBitmap
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

/***
 * Creates a new color picker
 *
 * @param context The Context the view is running in, through which it can
 * access the current theme, resources, etc.
 */
class PaletteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        View(context, attrs, defStyle) {

    //height
    private var alpPanelHeight = 12f
    /**
     * Width and height of the percentage label box drawn above the alpha tracker; init converts
     * them from dp to pixels.
     */
    private var alpTextTrackerWidth = 40f
    private var alpTextTrackerHeight = 20f
    /**
     * Extra gap between the hue bar and the alpha bar; setUpAlpRect adds it to the alpha panel's
     * top.
     */
    private var alpTopMargin = 32f
    private var huePanelHeight = 12f
    private var panelSpacing = 8f
    /**
     * These dp defaults are scaled by init, but init then overwrites both sat-val sizes with
     * values computed from the screen width and dimension resources.
     */
    private var satValPanelHeight = 80f
    //width
    private var satValPanelWidth = 168f

    /**
     * These sizes start in dp and are multiplied by density once in init; every later use treats
     * them as pixels.
     */
    private var satValPanelCornerRadius = 2f
    private var trackerRadius = 10f
    private var trackerStorkeWidth = 3f
    private var rectOffset = 2f
    /**
     * Added on every side of drawingRect in onSizeChanged.
     */
    private var drawingOffset = 0f
    /**
     * Stays 1 until init reads the display density.
     */
    private var density = 1f
    /**
     * default saturation.
     */
    private var mSat = 1f
    /**
     * default value of 'val'(luminance?...you'll figure out). Combined
     * with initial saturation, initial color of the view is red.
     */
    private var mVal = 1f
    /**
     * default alpha.
     */
    private var mAlp = 0
    /**
     * default hue(0-360). Combined with max sat and val, initial color
     * of the view is red.
     */
    private var mHue = 0f
    //default colors and styles
    private var sliderTrackerColor = -0xe3e3e4
    /**
     * Replaced in initPaintTools by a color resource before any drawing.
     */
    private var borderColor = -0x919192
    /**
     * Margin, in pixels after init, by which each panel's touch area is grown on all four sides,
     * so a press slightly outside a thin bar still selects it.
     */
    private var expandSize = 20f
    private lateinit var satValPaint: Paint
    private lateinit var satValTrackerPaint: Paint
    private lateinit var borderPaint: Paint
    private lateinit var huePaint: Paint
    private lateinit var hueTrackerPaint: Paint
    private lateinit var alpPaint: Paint
    private lateinit var alpTrackerPaint: Paint
    private lateinit var alpTextPaint: Paint
    private lateinit var alpBorderPaint: Paint
    /**
     * Position of the ACTION_DOWN that began the current gesture, or null between gestures. The
     * start point, not the current finger position, decides which panel a drag controls, so
     * dragging off a panel keeps adjusting it.
     */
    private var startTouchPoint: Point? = null
    //sat-val panel
    private lateinit var satValRect: RectF
    //hue panel
    private lateinit var hueRect: RectF
    //alp panel
    private lateinit var alpRect: RectF
    //panel with combined sat-val and hue
    private lateinit var drawingRect: RectF
    /**
     * Receives (opaque color, alpha percentage) after touch, trackball, setAlpha, or setColor with
     * callback set to true.
     */
    private var changedListener: OnColorChangedListener? = null
    /**
     * Vertical white-to-black gradient, built on the first draw from satValRect and reused
     * afterwards.
     */
    private var valShader: Shader? = null
    /**
     * Full hue spectrum gradient, built once in drawHuePanel and attached to huePaint.
     */
    private var hueShader: Shader? = null
    /**
     * Enlarged hit areas, rebuilt on each size change from the panel rects and expandSize.
     */
    private lateinit var expandSatValRect: RectF
    private lateinit var expandHueRect: RectF
    private lateinit var expandAlpRect: RectF
    /**
     * Panel that trackball moves adjust. It is set whenever a touch starts inside a panel's hit
     * area and defaults to the sat-val panel.
     */
    @PANEL
    private var lastTouchedPanel = PANEL.SAT_VAL

    /**
     * Set the color of current selection without alpha and callback
     */
    fun setColor(Color: Int) {
        // Besides dropping the callback, this overload resets alpha to 0.
        setColor(Color, 0, false)
    }

    /**
     * Set the color of current selection
     *
     * @param Color current color
     * @param alpha current alpha
     * @param callback If you want to get a callback to
     * `OnColorChangedListener
    ` * @see OnColorChangedListener
     */
    fun setColor(Color: Int, alpha: Int = 0, callback: Boolean) {
        // Stored without a range check; the rest of the view treats mAlp as a 0–100 percentage.
        mAlp = alpha
        val s = FloatArray(3)
        // colorToHSV ignores the alpha byte of the given color, so alpha comes only from the
        // parameter. For example, opaque red gives hue 0, saturation 1, value 1.
        android.graphics.Color.colorToHSV(Color, s)
        mHue = s[0]
        mSat = s[1]
        mVal = s[2]
        // HSVToColor always yields a fully opaque color, so the listener learns alpha only through
        // its second argument.
        if (callback && changedListener != null) {
            changedListener!!.onColorChanged(android.graphics.Color.HSVToColor(floatArrayOf(mHue, mSat, mVal)), mAlp)
        }
        invalidate()
    }

    /**
     * Rebuilt from the HSV fields, so the result is opaque even when mAlp is below 100; read alpha
     * through getAlpha.
     */
    fun getColor(): Int {
        return android.graphics.Color.HSVToColor(floatArrayOf(mHue, mSat, mVal))
    }

    /**
     * Unlike setColor, this notifies the listener whenever one is set and does not request a
     * redraw.
     */
    fun setAlpha(value: Int) {
        this.mAlp = value
        if (changedListener != null) {
            changedListener!!.onColorChanged(android.graphics.Color.HSVToColor(floatArrayOf(mHue, mSat, mVal)), mAlp)
        }
    }


    /**
     * Returns the 0–100 percentage held in mAlp.
     */
    @JvmName("getAlpha")
    fun getAlp(): Int {
        return mAlp
    }

    /**
     * Multiplies each dp field by density in place, so it must run exactly once. For example, at
     * density 2 trackerRadius becomes 20 and panelSpacing becomes 16.
     */
    private fun init() {
        val density: Float = context.getResources().getDisplayMetrics().density
        this.density = density

        trackerRadius = this.trackerRadius * density
        trackerStorkeWidth = this.trackerStorkeWidth * density
        rectOffset = this.rectOffset * density
        huePanelHeight = this.huePanelHeight * density
        alpPanelHeight = this.alpPanelHeight * density
        alpTextTrackerWidth = this.alpTextTrackerWidth * density
        alpTextTrackerHeight = this.alpTextTrackerHeight * density
        alpTopMargin = this.alpTopMargin * density
        panelSpacing = this.panelSpacing * density
        expandSize = this.expandSize * density
        satValPanelHeight = this.satValPanelHeight * density
        satValPanelWidth = this.satValPanelWidth * density

        // The sat-val width is the screen width minus two dimension resources in pixels. For
        // example, a 1080 px screen with 300 and 100 px dimensions gives 680.
        val screenWidth = PackTools.getScreenWidth(context)
        val spacing = PackTools.dimen2px(context, R.dimen.dp_136)
        val hueHeight = PackTools.dimen2px(context, R.dimen.dp_64)
        satValPanelWidth = (screenWidth - spacing - hueHeight).toFloat()
        satValPanelHeight = PackTools.dimen2px(context, R.dimen.dp_80).toFloat()

        satValPanelCornerRadius = this.satValPanelCornerRadius * density
        initPaintTools()
        //Needed for receiving trackball motion events.
        isFocusable = true
        // Focus in touch mode is allowed too, so the view can become focused without a trackball
        // or keyboard.
        isFocusableInTouchMode = true
    }

    /**
     * Shift the drawing a bit to let bigger trackers fit in the view
     */
    private fun calculateRequiredOffset(): Float {
        // Returns 1.5 times the larger of tracker radius and rect offset; the zero term never
        // wins. For example, radius 20 and offset 4 give 30.
        var offset: Float = Math.max(trackerRadius, rectOffset)
        offset = Math.max(offset, (0 * density))
        return offset * 1.5f
    }

    /**
     * Creates every Paint. Tracker paints start as anti-aliased strokes, but the draw methods
     * switch their style, color and stroke width on every frame.
     */
    private fun initPaintTools() {
        borderColor = resources.getColor(R.color.transparent)
        satValPaint = Paint()
        satValTrackerPaint = Paint()
        huePaint = Paint()
        hueTrackerPaint = Paint()
        alpPaint = Paint()
        alpTrackerPaint = Paint()
        alpTextPaint = Paint()
        borderPaint = Paint()
        alpBorderPaint = Paint()
        satValTrackerPaint.style = Paint.Style.STROKE
        satValTrackerPaint.strokeWidth = 2f * density
        satValTrackerPaint.isAntiAlias = true
        hueTrackerPaint.color = sliderTrackerColor
        hueTrackerPaint.style = Paint.Style.STROKE
        hueTrackerPaint.strokeWidth = 2f * density
        hueTrackerPaint.isAntiAlias = true
        alpTrackerPaint.color = sliderTrackerColor
        alpTrackerPaint.style = Paint.Style.STROKE
        alpTrackerPaint.strokeWidth = 2f * density
        alpTrackerPaint.isAntiAlias = true
    }

    /**
     * Ignores both measure modes and the offered height. Width is the offered size minus 8 dp, and
     * height is a fixed dimension resource; for example, 1000 px offered at density 2 measures
     * 984.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        width -= (8 * density).toInt()
        setMeasuredDimension(width, PackTools.dimen2px(context, R.dimen.dp_170).toInt())
    }

    /**
     * Returns early while the padded drawing area has no width or height. The panels are drawn
     * hue, then alpha with its label, then sat-val, so later panels cover any overlap.
     */
    override fun onDraw(canvas: Canvas) {

        if (drawingRect.width() <= 0 || drawingRect.height() <= 0) {
            return
        }
        drawHuePanel(canvas)
        drawAlpPanel(canvas)
        drawSatValPanel(canvas)
    }

    /**
     * Draw a `ComposeShader` (Hue and Saturation) in the given canvas
     */
    private fun drawSatValPanel(canvas: Canvas) {

        // BORDER_WIDTH is 0, so this border rect matches the panel exactly.
        val rect = satValRect
        borderPaint.color = borderColor
        canvas.drawRect(rect.left - BORDER_WIDTH, rect.top - BORDER_WIDTH, rect.right + BORDER_WIDTH,
                rect.bottom + BORDER_WIDTH, borderPaint)

        // The shader is rebuilt on every draw because its horizontal gradient depends on the
        // current hue.
        val shader = generateSVShader()
        satValPaint.shader = shader
        canvas.drawRoundRect(rect, satValPanelCornerRadius, satValPanelCornerRadius, satValPaint)
        // The tracker is a filled circle in the current color with alpha, then an outline ring
        // drawn over it at the same center.
        val p = satValToPoint(mSat, mVal)
        satValTrackerPaint.style = Paint.Style.FILL
        // The string from convertHexToARGB goes straight to Color.parseColor, so it must be a
        // color string that parseColor accepts.
        val color = PaletteHelper.convertHexToARGB(android.graphics.Color.HSVToColor(floatArrayOf(mHue, mSat, mVal)), mAlp)
        satValTrackerPaint.color = android.graphics.Color.parseColor(color)
        canvas.drawCircle(p.x.toFloat(), p.y.toFloat(), trackerRadius, satValTrackerPaint)
        satValTrackerPaint.style = Paint.Style.STROKE
        satValTrackerPaint.strokeWidth = trackerStorkeWidth
        satValTrackerPaint.color = resources.getColor(R.color.white_color_80)
        hueTrackerPaint.setShadowLayer(4f, 0f, 2f, resources.getColor(R.color.black_35))
        canvas.drawCircle(p.x.toFloat(), p.y.toFloat(), trackerRadius, satValTrackerPaint)
    }

    /**
     * Create the `ComposeShader` for the paint
     *
     * @return generated `ComposeShader` for Saturation-Value panel
     */
    private fun generateSVShader(): ComposeShader {
        // valShader goes white at the top to black at the bottom and is the same for every hue, so
        // it is cached.
        if (valShader == null) {
            //White to black gradient from top to bottom
            valShader = LinearGradient(satValRect.left, satValRect.top, satValRect.left, satValRect.bottom,
                    Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP)

        }
        //White to color gradient from left to right
        val rgb = android.graphics.Color.HSVToColor(floatArrayOf(mHue, 1f, 1f))
        // Multiplying white-to-hue by white-to-black gives white at the top-left, the pure hue at
        // the top-right and black along the bottom. For example, hue 120 at sat 0.5, val 0.5
        // multiplies (0.5, 1, 0.5) by 0.5, giving (0.25, 0.5, 0.25), which matches HSV (120, 0.5,
        // 0.5).
        val satShader = LinearGradient(satValRect.left, satValRect.top, satValRect.right, satValRect.top,
                Color.WHITE, rgb, Shader.TileMode.CLAMP)
        return ComposeShader(valShader!!, satShader, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Draw hue bar in given canvas
     */
    private fun drawHuePanel(canvas: Canvas) {
        // Same border step as the sat-val panel; it covers exactly the rect while BORDER_WIDTH is
        // 0.
        val rect = hueRect
        borderPaint.color = borderColor
        canvas.drawRect(rect.left - BORDER_WIDTH, rect.top - BORDER_WIDTH, rect.right + BORDER_WIDTH,
                rect.bottom + BORDER_WIDTH, borderPaint)

        if (hueShader == null) {
            // 361 stops for hues 0 through 360 inclusive, spread evenly because positions are
            // null, so both ends are red.
            val hue = IntArray(361)
            var count = 0
            for (i in hue.indices) {
                hue[i] = android.graphics.Color.HSVToColor(floatArrayOf(count.toFloat(), 1f, 1f))
                count++
            }

            hueShader = LinearGradient(rect.left, rect.top, rect.right, rect.top, hue, null,
                    Shader.TileMode.CLAMP)
            huePaint.shader = hueShader
        }

        // The corner radius of 30 is in raw pixels and is not scaled by density.
        canvas.drawRoundRect(rect, 30f, 30f, huePaint)
        // The hue tracker is filled with the full current color and alpha, not just the hue.
        val p = hueToPoint(mHue)

        hueTrackerPaint.style = Paint.Style.FILL
        val color = PaletteHelper.convertHexToARGB(android.graphics.Color.HSVToColor(floatArrayOf(mHue, mSat, mVal)), mAlp)
        hueTrackerPaint.color = android.graphics.Color.parseColor(color)
        canvas.drawCircle(p.x.toFloat(), p.y.toFloat(), trackerRadius, hueTrackerPaint)
        hueTrackerPaint.style = Paint.Style.STROKE
        hueTrackerPaint.strokeWidth = trackerStorkeWidth
        hueTrackerPaint.color = resources.getColor(R.color.white_color_80)
        hueTrackerPaint.setShadowLayer(4f, 0f, 2f, resources.getColor(R.color.black_35))
        canvas.drawCircle(p.x.toFloat(), p.y.toFloat(), trackerRadius, hueTrackerPaint)
    }


    /**
     * Draw alpha bar in given canvas
     */
    private fun drawAlpPanel(canvas: Canvas) {
        // The alpha panel first draws a bitmap resource, picked by PackTools.isTablet and decoded
        // on each call, stretched to fill the rect.
        val rect = alpRect
        alpBorderPaint.color = borderColor
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, alpBorderPaint)
        val bitmap: Bitmap = if (PackTools.isTablet(context)) {
            BitmapFactory.decodeResource(resources, R.mipmap.palette_alpha_tablet_bg)
        } else {
            BitmapFactory.decodeResource(resources, R.mipmap.palette_alpha_bg)
        }

        canvas.drawBitmap(bitmap, null, rect, null)

        // Prefixing "#FF" and "#00" only parses if convertHexToRGB returns six hex digits. The
        // gradient runs from the opaque current color on the left to the fully transparent one on
        // the right.
        val colors = intArrayOf(android.graphics.Color.parseColor("#FF" + PaletteHelper.convertHexToRGB(getColor())),
                android.graphics.Color.parseColor("#00" + PaletteHelper.convertHexToRGB(getColor())))
        //Opaque to transparent color gradient from left to right
        val shader = LinearGradient(rect.left, rect.top, rect.right,
                rect.top, colors, null, Shader.TileMode.CLAMP)


        alpPaint.shader = shader
        canvas.drawRoundRect(rect, 30f, 30f, alpPaint)
        // mAlp maps left to right, so 0 sits at the left edge and 100 at the right.
        val p = alpToPoint(mAlp)

        alpTrackerPaint.style = Paint.Style.FILL
        alpTrackerPaint.color = android.graphics.Color.parseColor(PaletteHelper.convertHexToARGB(android.graphics.Color.HSVToColor(floatArrayOf(mHue, mSat, mVal)), mAlp))
        canvas.drawCircle(p.x.toFloat(), p.y.toFloat(), trackerRadius, alpTrackerPaint)
        alpTrackerPaint.style = Paint.Style.STROKE
        alpTrackerPaint.strokeWidth = trackerStorkeWidth
        alpTrackerPaint.color = resources.getColor(R.color.white_color_80)
        hueTrackerPaint.setShadowLayer(4f, 0f, 2f, resources.getColor(R.color.black_35))
        canvas.drawCircle(p.x.toFloat(), p.y.toFloat(), trackerRadius, alpTrackerPaint)

        alpTextPaint.color = resources.getColor(R.color.gray_d8_14)

        val textRectF = RectF()
        // The label box sits above the tracker ring, with its bottom 4 px above the ring's top
        // edge. For example, at density 2 (radius 20, stroke 6, height 40, width 80) with p.y =
        // 200, the box spans top 134 to bottom 170 and is 80 wide, centered on p.x.
        textRectF.top = p.y - trackerRadius - trackerStorkeWidth - alpTextTrackerHeight
        textRectF.bottom = p.y - trackerRadius - trackerStorkeWidth - 4
        textRectF.left = p.x - alpTextTrackerWidth * 0.5f
        textRectF.right = p.x + alpTextTrackerWidth * 0.5f
        val bg = resources.getDrawable(R.drawable.ic_palette_text_bg)
        canvas.drawBitmap(bg.toBitmap(), null, textRectF, null)

        alpTextPaint.color = resources.getColor(R.color.white_color)
        alpTextPaint.textSize = PackTools.dimen2px(context, R.dimen.dp_12).toFloat()
        val fontMetrics = alpTextPaint.fontMetricsInt
        // The baseline centers the text's font-metric height inside the box and then lifts it 2
        // px; fm.top is negative. For example, a 36 px box with top -30 and bottom 8 gives box top
        // + (36 − 38) / 2 + 30 − 2 = box top + 27.
        val baseline: Float = textRectF.top +
                (textRectF.bottom - textRectF.top - fontMetrics.bottom + fontMetrics.top) / 2 -
                fontMetrics.top - 2
        alpTextPaint.textAlign = Paint.Align.CENTER
        // Shows the stored integer percentage, such as "45%".
        val text = "$mAlp%"
        val centerX: Float = textRectF.centerX()
        canvas.drawText(text, centerX, baseline, alpTextPaint)

    }

    /**
     * 色相转换为点
     */
    private fun hueToPoint(hue: Float): Point {
        // Maps hue linearly across the bar. For example, a bar 720 wide starting at x 40 puts hue
        // 180 at x 400. The vertical center uses huePanelHeight, which equals the rect height
        // while BORDER_WIDTH is 0.
        val rect = hueRect
        val width = rect.width()
        val p = Point()
        //点x坐标
        p.x = (hue * width / 360f + rect.left).toInt()
        //点y坐标
        p.y = (rect.top + huePanelHeight * 0.5f).toInt()
        return p
    }

    /**
     * 透明度转换为点
     */
    private fun alpToPoint(alp: Int): Point {
        // Maps 0–100 linearly across the bar. For example, 50 on a bar 720 wide at left 40 gives x
        // 400. y is measured up from the bottom edge.
        val rect = alpRect
        val width = rect.width()
        val p = Point()
        //点x坐标
        p.x = (alp * width / 100f + rect.left).toInt()
        //点y坐标
        p.y = (rect.bottom - alpPanelHeight * 0.5f).toInt()
        return p
    }

    /**
     * 饱和度和亮度转换为点
     */
    private fun satValToPoint(sat: Float,`val`: Float): Point {
        // Saturation grows to the right and value grows upward, so value 1 is the top edge. For
        // example, a rect at (40, 10) sized 680 × 160 puts sat 0.5, val 0.25 at (380, 130).
        val rect = satValRect
        val height = rect.height()
        val width = rect.width()
        val p = Point()
        //点x坐标
        p.x = (sat * width + rect.left).toInt()
        //点y坐标
        p.y = ((1 - `val`) * height + rect.top).toInt()
        return p
    }

    /**
     * 点translate to饱和度和亮度
     *
     * @param x
     * 触摸点x
     * @param y
     * 触摸点y
     * @return 返回float[sat, val]
     */
    private fun pointToSatVal(x: Float, y: Float): FloatArray {
        // Clamps coordinates outside the panel to its edges, then inverts satValToPoint. For
        // example, a touch right of the panel gives sat 1, and one above it gives val 1.
        val rect = satValRect
        val result = FloatArray(2)
        val width = rect.width()
        val height = rect.height()
        var xPos = x
        var yPos = y
        if (xPos < rect.left) {
            xPos = 0f
        } else if (xPos > rect.right) {
            xPos = width
        } else {
            xPos -= rect.left
        }
        if (yPos < rect.top) {
            yPos = 0f
        } else if (yPos > rect.bottom) {
            yPos = height
        } else {
            yPos -= rect.top
        }
        result[0] = 1.0f / width * xPos
        result[1] = 1.0f - 1.0f / height * yPos
        return result
    }

    /**
     * 点转换为色相 (0-360)
     */
    private fun pointToHue(x: Float): Float {
        // Clamps x to the bar, then scales to 0–360. For example, on a bar 720 wide at left 40, x
        // 400 gives 180 and x 0 gives 0.
        val rect = hueRect
        var xx = x
        val width = rect.width()
        if (xx < rect.left) {
            xx = 0f
        } else if (xx > rect.right) {
            xx = width
        } else {
            xx -= rect.left
        }
        return xx * 360f / width
    }

    /**
     * 点转换为透明度 (0-100)
     */
    private fun pointToAlp(x: Float): Float {
        // Clamps x to the bar, then scales to 0–100. Callers truncate with toInt, so 49.9 becomes
        // 49.
        val rect = alpRect
        var xx = x
        val width = rect.width()
        if (xx < rect.left) {
            xx = 0f
        } else if (xx > rect.right) {
            xx = width
        } else {
            xx -= rect.left
        }
        return xx * 100f / width
    }


    /**
     * Only ACTION_MOVE is handled; every other action goes to View.
     */
    override fun onTrackballEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        var update = false
        if (event.action == MotionEvent.ACTION_MOVE) {
            when (lastTouchedPanel) {
                PANEL.SAT_VAL -> {
                    var sat: Float
                    var `val`: Float
                    // Trackball offsets are divided by 50, so a move of x = 5 raises saturation by
                    // 0.1 before clamping to 0..1. Value moves opposite to y.
                    sat = mSat + x / 50f
                    `val` = mVal - y / 50f
                    if (sat < 0) {
                        sat = 0f
                    } else if (sat > 1) {
                        sat = 1f
                    }
                    if (`val` < 0) {
                        `val` = 0f
                    } else if (`val` > 1) {
                        `val` = 1f
                    }
                    mSat = sat
                    mVal = `val`
                    update = true
                }
                PANEL.HUE -> {
                    var hue: Float
                    // Hue falls by 10 per unit of x, so moving right lowers the hue, and the
                    // result is clamped to 0..360 without wrapping.
                    hue = mHue - x * 10f
                    if (hue < 0) {
                        hue = 0f
                    } else if (hue > 360) {
                        hue = 360f
                    }
                    mHue = hue
                    update = true
                }
                PANEL.ALP -> {
                    var alp: Float
                    // Alpha uses the same factor and direction as hue, is clamped to 0..100, then
                    // truncated to an Int.
                    alp = mAlp - x * 10f
                    if (alp < 0) {
                        alp = 0f
                    } else if (alp > 100) {
                        alp = 100f
                    }
                    mAlp = alp.toInt()
                    update = true
                }
                else -> return super.onTrackballEvent(event)
            }
        } else {
            return super.onTrackballEvent(event)
        }

        // Reached only after one of the three panels was adjusted, so the listener hears every
        // handled trackball move.
        if (changedListener != null) {
            changedListener!!.onColorChanged(android.graphics.Color.HSVToColor(floatArrayOf(mHue, mSat, mVal)), mAlp)
        }
        if (update) {
            invalidate()
            return true
        }
        return super.onTrackballEvent(event)
    }

    /**
     * ACTION_UP clears startTouchPoint before calling moveTrackersIfNeeded. That call then returns
     * false, so the release falls through to View and does not notify the listener.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var update = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startTouchPoint = Point(event.x.toInt(), event.y.toInt())
                // A press outside every hit area returns false here, so the rest of that gesture
                // is left to View.
                update = moveTrackersIfNeeded(event)
            }
            MotionEvent.ACTION_MOVE -> update = moveTrackersIfNeeded(event)
            MotionEvent.ACTION_UP -> {
                startTouchPoint = null
                update = moveTrackersIfNeeded(event)
            }
            else -> return super.onTouchEvent(event)
        }
        // The listener is notified on every handled down and move event, with the opaque color and
        // the alpha percentage.
        if (update) {
            if (changedListener != null) {
                changedListener!!.onColorChanged(android.graphics.Color.HSVToColor(floatArrayOf(mHue, mSat, mVal)), mAlp)
            }
            invalidate()
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Set the trackers position
     *
     * @param event
     * @return true if the event was handled, false if no panel was touched
     * (this is the case if the down click was outside the panels).
     */
    private fun moveTrackersIfNeeded(event: MotionEvent): Boolean {
        // The panel is chosen by the start point, tested in the order sat-val, hue, alpha. Where
        // the 20 dp margins of the hue and alpha hit areas overlap, the first match wins.
        if (startTouchPoint == null) {
            return false
        }
        var update = false
        val startX = startTouchPoint!!.x
        val startY = startTouchPoint!!.y
        if (expandSatValRect.contains(startX.toFloat(), startY.toFloat())) {
            lastTouchedPanel = PANEL.SAT_VAL
            val result = pointToSatVal(event.x, event.y)
            mSat = result[0]
            mVal = result[1]
            update = true
        } else if (expandHueRect.contains(startX.toFloat(), startY.toFloat())) {
            lastTouchedPanel = PANEL.HUE
            mHue = pointToHue(event.x)
            update = true
        } else if (expandAlpRect.contains(startX.toFloat(), startY.toFloat())) {
            lastTouchedPanel = PANEL.ALP
            mAlp = pointToAlp(event.x).toInt()
            update = true
        }
        return update
    }

    /**
     * Rebuilds every rect for the new size: padding and drawingOffset on all sides, plus a further
     * dp_20 resource on the left and right. The panel setup calls depend on drawingRect being set
     * first.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        drawingRect = RectF()
        drawingRect.left = drawingOffset + paddingLeft + PackTools.dimen2px(context, R.dimen.dp_20).toFloat()
        drawingRect.right = w - drawingOffset - paddingRight - PackTools.dimen2px(context, R.dimen.dp_20).toFloat()
        drawingRect.top = drawingOffset + paddingTop.toFloat()
        drawingRect.bottom = h - drawingOffset - paddingBottom
        setUpHueRect()
        setUpAlpRect()
        setUpSatValRect()
    }

    /**
     * Set the hue panel position.
     */
    private fun setUpHueRect() {
        // The hue bar sits panelSpacing below the drawing area's top. For example, at density 2 it
        // starts 16 px down and is 24 px tall.
        val left = drawingRect.left + BORDER_WIDTH
        val top = drawingRect.top + panelSpacing + BORDER_WIDTH
        val right = drawingRect.right - BORDER_WIDTH
        val bottom = top + huePanelHeight - BORDER_WIDTH
        hueRect = RectF(left, top, right, bottom)
        expandHueRect = RectF()
        expandHueRect.set(hueRect.left - expandSize, hueRect.top - expandSize,
                hueRect.right + expandSize, hueRect.bottom + expandSize)
    }

    /**
     * Set the alpha panel position.
     */
    private fun setUpAlpRect() {
        val dLeft = drawingRect.left + BORDER_WIDTH
        // The alpha bar sits below the hue bar, a top margin and two spacings. For example, at
        // density 2 that is 24 + 64 + 32 = 120 px below the drawing top, and the bar is 24 px
        // tall.
        val dTop = drawingRect.top + huePanelHeight + alpTopMargin + panelSpacing * 2 + BORDER_WIDTH
        val dRight = drawingRect.right - BORDER_WIDTH
        val dBottom = dTop + alpPanelHeight - BORDER_WIDTH
        alpRect = RectF(dLeft, dTop, dRight, dBottom)
        expandAlpRect = RectF()
        expandAlpRect.set(alpRect.left - expandSize, alpRect.top - expandSize,
                alpRect.right + expandSize, alpRect.bottom + expandSize)
    }

    /**
     * Set the saturation and color panel position.
     */
    private fun setUpSatValRect() {
        // The sat-val panel is anchored to the bottom-left of the drawing area, and its width
        // comes from satValPanelWidth, not from drawingRect's right edge.
        val dLeft = drawingRect.left + BORDER_WIDTH
        val dRight = dLeft + satValPanelWidth - BORDER_WIDTH
        val dBottom = drawingRect.bottom - BORDER_WIDTH
        val dTop = dBottom - satValPanelHeight - BORDER_WIDTH
        satValRect = RectF(dLeft, dTop, dRight, dBottom)
        expandSatValRect = RectF()
        expandSatValRect.set(satValRect.left - expandSize, satValRect.top - expandSize,
                satValRect.right + expandSize, satValRect.bottom + expandSize)
    }

    /**
     * Callback to be invoked when the color is changed.
     */
    fun setOnColorChangedListener(listener: OnColorChangedListener?) {
        // Passing null removes the listener, and later changes are then reported to no one.
        changedListener = listener
    }

    /**
     * Interface for implementing a listener that will be called when the user
     * has chosen or changed the color.
     */
    interface OnColorChangedListener {
        /**
         * Called when the selected color or alpha has changed.
         *
         * @param color value of selected color
         * @param alpha  value of alpha
         */
        fun onColorChanged(color: Int, alpha: Int)
    }

    /**
     * The panel chosen.
     *
     *
     * [.SAT_VAL] the combined saturation-and-color panel.
     * [.HUE] the hue panel
     * [.ALP] the alpha panel
     */
    @IntDef(PANEL.SAT_VAL, PANEL.HUE, PANEL.ALP)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PANEL {
        companion object {
            const val SAT_VAL = 0
            const val HUE = 1
            const val ALP = 2
        }
    }

    companion object {

        /**
         * Zero, so every BORDER_WIDTH addition or subtraction leaves the panel rects flush with
         * their computed edges.
         */
        private const val BORDER_WIDTH = 0f

        /**
         * True only for a mode that is neither EXACTLY nor AT_MOST, which means UNSPECIFIED.
         */
        private fun isUnspecified(mode: Int): Boolean {
            return mode != View.MeasureSpec.EXACTLY && mode != View.MeasureSpec.AT_MOST

        }

    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so placing this block
     * last means every default above is set before init() scales it.
     */
    init {
        init()
    }

}
