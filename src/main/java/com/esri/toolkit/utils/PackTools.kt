/*
 * Collects Android and Compose helpers for unit conversion, number and date formatting, version
 * comparison, sharing, navigation, device checks and bitmap building. Most of them are functions
 * on the PackTools companion, so callers use them without an instance. The top-level composables
 * convert between px, dp and sp through LocalDensity, so they work only inside composition. The
 * companion keeps some shared state: the two waiting dialogs, which a show call creates and the
 * matching close call dismisses and clears; the last back-press time that exitApp compares
 * against; and a lock around random-number generation in createUID. compareVersion hands dotted
 * strings to the nested Version class, which turns them into integer arrays and compares them.
 */
package com.esri.toolkit.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

import android.app.Activity
import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.BadTokenException
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.Viewpoint
import com.sytenix.mapping.view.Camera
import com.esri.resources.R
import com.esri.toolkit.widget.CancellableWaitingDialog
import com.esri.toolkit.widget.WaitingDialog
import com.google.ar.core.ArCoreApk

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.net.URL
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date


/**
 * Reads the current composition's density, so this must be called from a composable; for example,
 * 84 px at density 2.0 gives 42 dp.
 */
@Composable
fun Int.pxToDp(): Dp = with(LocalDensity.current) { this@pxToDp.toDp() }

/**
 * At density 2.625, 16 dp becomes 42.0 px; the Float keeps the fraction, which callers round as
 * they need.
 */
@Composable
fun Dp.dpToPx(): Float = with(LocalDensity.current) { this@dpToPx.toPx() }

/**
 * Goes through the density's font scale, so with font scale 1.3 the same dp value gives a smaller
 * sp number than with font scale 1.0.
 */
@Composable
fun Dp.dpToSp(): TextUnit = with(LocalDensity.current) { this@dpToSp.toSp() }

/**
 * Plain-call form of the Dp extension. JvmName gives it a JVM name distinct from the extension
 * that shares its Kotlin name.
 */
@Composable
@JvmName("dpToPxOf")
fun dpToPx(dpValue: Dp): Float = dpValue.dpToPx()

/**
 * Same as dpToPx(Dp): a plain-call wrapper with its own JVM name that delegates to the extension.
 */
@Composable
@JvmName("dpToSpOf")
fun dpToSp(dpValue: Dp): TextUnit = dpValue.dpToSp()

/**
 * The private constructor allows only the companion to make an instance; every helper below lives
 * in the companion and uses no instance state.
 */
class PackTools private constructor() {
    companion object{
        /**
         * Holds the single instance that getInstance creates on first use.
         */
        private var instance: PackTools? = null
        private const val TAG = "Util"
        /**
         * Shared between ShowWaiting and CloseWaiting. While it is non-null, ShowWaiting reuses
         * this dialog instead of building a new one.
         */
        var waitingDialog: WaitingDialog? = null
        /**
         * Non-null while a cancellable waiting dialog is up; showCancellableWaiting refuses to
         * open a second one until closeCancellableWaiting clears this.
         */
        var cancellableWaitingDialog: CancellableWaitingDialog? = null
        private const val TAG_PROGRESS_DIALOG = "TAG_PROGRESS_DIALOG"
        /**
         * Time in ms of the last back press that showed the exit hint. It starts at 0, so the
         * first press always shows the hint.
         */
        private var exitTime: Long = 0
        /**
         * A zero-length array used only as a monitor object for the synchronized block in
         * createUID.
         */
        private val lock = ByteArray(0)
        /**
         * Multiplier that turns (1 + random) into a 9-digit number from 100000000 to 199999999.
         * createUID then drops its leading 1.
         */
        private const val uidScale = 100000000L
        /**
         * file Provider authority
         */
        const val FILE_PROVIDER_AUTHORITY = "com.esri.earth.phone.provider"

        /**
         * Lazily creates the instance on the first call and returns the same object afterwards.
         */
        @JvmStatic
        fun getInstance(): PackTools {
            if (instance == null) instance = PackTools()
            return instance!!
        }

        /**
         * Get random unique id
         * @return uid
         */
        fun createUID(): String {
            var rdm: Long
            // (1 + random) lies in [1, 2), so rdm always has 9 digits and starts with 1. For
            // example, 1.0000042 × 100000000 gives 100000420.
            synchronized(lock) { rdm = ((1 + Math.random()) * uidScale).toLong() }
            val timestamp = System.currentTimeMillis()
            // Dropping the leading 1 leaves 8 digits with any leading zeros kept. 100000420
            // becomes "00000420", so the suffix length is fixed.
            val rdmStr = rdm.toString().substring(1)
            // The result is the millisecond timestamp followed by the 8 random digits, e.g. the
            // timestamp text plus "00000420".
            return timestamp.toString() + rdmStr
        }

        /**
         * obtain APP package name
         * @param context Context
         * @return packageName
         */
        fun getPackageName(context: Context): String {
            var packageName = ""
            try {
                // Asks PackageManager for this app's own package info and returns the name it
                // reports. Any exception leaves the result as "".
                packageName = context.packageManager.getPackageInfo(context.packageName, 0).packageName
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return packageName
        }

        /**
         * check array length for version
         * This encapsulates the repeated check logic for version strings.
         *
         * @param versionStringArray Array of version numbers split by "."
         * @return true if array length > 1
         */
        fun checkArrayLengthForVersion(versionStringArray: Array<String>?): Boolean {
            // A plain number such as "3" splits into one element and fails this check, which makes
            // compareVersion report true.
            return versionStringArray != null && versionStringArray.size > 1
        }

        /**
         * generate TourPoint based on VectorPoint has Z value or not
         *
         * @param point The scene point which is going to be used by [Point].
         * @return The [Point] which used to be added to tour.
         */
        fun createTourPointWithZValue(point: Point): Point {
            // if the point has no z above zero, use 10000 as default camera altitude.
            // otherwise use 5000.
            val defaultZ = if (!isGreaterThanZeroWithPrecision(point.z)) 10000.0 else 5000.0
            // The original z is always replaced, never kept. z = 300 gives 5000, while z = 0, a
            // negative z or a null z gives 10000; x, y and the spatial reference are copied.
            return Point(point.x, point.y, defaultZ, point.spatialReference)
        }

        /**
         * Checks if a Double is greater than zero within a precision tolerance.
         *
         * @return true if the Double value is greater than zero within the precision tolerance; false otherwise.
         */
        private fun isGreaterThanZeroWithPrecision(value: Double? = null): Boolean {
            // A null value counts as not above zero. A value such as 5e-11 is also below the
            // tolerance and returns false.
            if (value == null) {
                return false
            }
            // Define a precision value (tolerance) for floating-point comparisons.
            // null z will be 0, set the range for 1E-10  to determine if z larger than 0.
            val epsilon = 1e-10
            // Compare the value to epsilon
            return value > epsilon
        }

        /**
         * The current control picture to a Bitmap
         * @param toSaveView View that needs to be converted to a Bitmap
         * @return Views that correspond to Bitmap
         */
        @Synchronized
        fun GetQRcodeViewBitmap(toSaveView: View): Bitmap {
            // The cached view image is read after measure and layout, so the bitmap shows the view
            // at its current width and height.
            toSaveView.buildDrawingCache(true)
            toSaveView.buildDrawingCache()
            // Measures with EXACTLY at the view's present size, so the view must already have a
            // non-zero width and height.
            toSaveView.measure(
                    View.MeasureSpec.makeMeasureSpec(toSaveView.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(toSaveView.height, View.MeasureSpec.EXACTLY)
            )
            // Lays the view out at its own x and y, with the measured size, before the cache is
            // copied.
            toSaveView.layout(toSaveView.x.toInt(), toSaveView.y.toInt(), toSaveView.x.toInt() + toSaveView.measuredWidth, toSaveView.y.toInt() + toSaveView.measuredHeight)
            // Copies the measured region out of the drawing cache into a new bitmap, so the bitmap
            // stays usable after the cache is destroyed below.
            val bitmap=    Bitmap.createBitmap(toSaveView.drawingCache, 0, 0, toSaveView.measuredWidth, toSaveView.measuredHeight)
            // Turns caching off and frees the cache, so the view does not keep an extra bitmap
            // after this call.
            toSaveView.isDrawingCacheEnabled = false
            toSaveView.destroyDrawingCache()
            return bitmap
        }

        /**
         * 系统提示信息框
         * @param demin 1 for a long toast, otherwise short
         */
        fun showAlert(context: Context, text: String, demin: Int) {
            // Failures to show the toast, including a window that no longer has a valid token, are
            // printed and swallowed.
            try {
                showMessage(context, text, demin)
            } catch (e: BadTokenException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 系统提示信息框
         */
        private fun showMessage(context: Context, text: String, demin: Int) {
            val view = TextView(context)
            // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white text.
            view.setTextColor(-0x1)
            view.setBackgroundResource(R.drawable.toast_bg)
            view.text = text
            view.gravity = Gravity.CENTER
            view.setPadding(20, 10, 20, 10)
            view.textSize = 14.0f
            val toast = Toast(context)
            val height = context.resources.displayMetrics.heightPixels
            // Offsets the toast upward from the bottom by one seventh of the screen height; on a
            // 2400 px tall screen that is 342 px.
            toast.setGravity(Gravity.BOTTOM or Gravity.CENTER, 0, height / 7)
            // Only 1 selects the long duration. Toast.LENGTH_LONG equals 1 and Toast.LENGTH_SHORT
            // equals 0, so callers that pass these constants get the matching length.
            toast.duration = if (demin == 1) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            // Replaces the default toast look with the custom TextView built above.
            toast.view = view
            toast.show()
        }

        /**
         * Compare the size of the two versions. Returns true if needle is a newer version than haystack,
         * or if the versions cannot be compared (empty haystack or a version without ".").
         *
         * @param haystack Original text
         * @param needle Keyword to search for
         */
        fun compareVersion(haystack: String, needle: String): Boolean {
            // An empty or null haystack means there is nothing to compare against, so the needle
            // is treated as newer.
            if (TextUtils.isEmpty(haystack)) {
                return true
            }
            // Splits on a literal dot, so "1.10" becomes ["1", "10"] and each part is compared as
            // a number.
            val haystackVersion = haystack.split("\\.".toRegex()).toTypedArray()
            val needleVersion = needle.split("\\.".toRegex()).toTypedArray()
            return if (checkArrayLengthForVersion(haystackVersion)
                    && checkArrayLengthForVersion(needleVersion)) {
                // Returns true only when the needle is strictly greater. For haystack "1.6" and
                // needle "1.10", the parts compare as 10 > 6 and the result is true. Equal
                // versions give false.
                Version(needle).compareTo(Version(haystack)) > 0
            } else true
        }

        /**
         * 判断一个数字是否为偶数
         * @param n Number that needs to be judged
         * @return True if it is even
         */
        fun isEven(n: Int): Boolean {
            return n % 2 == 0
        }

        /**
         * 应用退出，连续两次back退出App
         */
        fun exitApp(activity: Activity, onExiting: () -> Unit) {
            // A press more than 2000 ms after the last recorded one only shows the hint and
            // records its time. A second press within 2000 ms runs onExiting instead.
            if (System.currentTimeMillis() - exitTime > 2000) {
                // No hint is shown for an activity that is already finishing, but the time is
                // still recorded.
                if (!activity.isFinishing) showMessage(activity, activity.resources.getString(R.string.exit_program), Toast.LENGTH_SHORT)
                exitTime = System.currentTimeMillis()
            } else {
                onExiting()
            }
        }

        /**
         * 创建当前时间毫秒数
         */
        fun createCurrentTimeMillis(): Double {
            // Epoch milliseconds as a Double; whole-number values are exact at current epoch
            // sizes.
            return System.currentTimeMillis().toDouble()
        }

        /**
         * 解析url中的host
         */
        fun getUrlHost(url: String?): String? {
            // Null or empty input throws NullPointerException instead of returning null.
            if (StringHelper.isNullOrEmpty(url)) {
                throw NullPointerException("null")
            } else {
                return try {
                    val u = URL(url)
                    u.host
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Text that URL cannot parse, such as a string without a scheme, is returned
                    // unchanged.
                    url
                }
            }
        }

        /**
         * get ExifInterface
         * @param context
         * @param uri 内容
         * @param path  本地路径
         * @return ExifInterface
         */
        fun getExifInterface(
                context: Context,
                uri: Uri,
                path: String
        ): ExifInterface?{
            // From Android 10 (Q) it reads EXIF through the content URI. On older versions it
            // reads the file path directly. Callers should pass both so that each branch has what
            // it needs.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                 getExifInterfaceByUri(context, uri);
            } else {
                 getExifInterfaceByPath(path);
            }
        }

        /**
         * 获取ExifInterface
         */
        private fun getExifInterfaceByPath(
                localMediaPath: String
        ): ExifInterface?{
            var exifInterface: ExifInterface? = null
            try {
                // A missing or unreadable file throws IOException, which is caught and printed.
                exifInterface = ExifInterface(localMediaPath)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (exifInterface == null) {
                try {
                    exifInterface = ExifInterface("")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return exifInterface
        }

        /**
         * 获取ExifInterface
         */
        private fun getExifInterfaceByUri(
                context: Context ,
                contentUri: Uri
        ): ExifInterface? {
            var exifInterface: ExifInterface? = null
            try {
                var originalUri: Uri = contentUri
                // setRequireOriginal asks MediaStore for the unredacted bytes. The location tags
                // are then only present when the app holds the media location permission.
                originalUri = MediaStore.setRequireOriginal(originalUri)
                val inputStream = context.contentResolver.openInputStream(
                        originalUri
                )
                // Only IOException is caught. A null stream, or a resolver exception of another
                // type, propagates to the caller.
                exifInterface = ExifInterface(inputStream!!)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (exifInterface == null) {
                try {
                    exifInterface = ExifInterface("")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return exifInterface
        }

        /**
         * 打开等待框
         */
        fun ShowWaiting(context: Activity) {
            try {
                // An existing dialog is shown again instead of being recreated, so repeated calls
                // never stack several waiting dialogs.
                if (waitingDialog != null) {
                    waitingDialog!!.show()
                } else {
                    // A dialog is not created for a finishing activity, because a window attached
                    // to it could not be added.
                    if (!context.isFinishing) {
                        waitingDialog = WaitingDialog(context, R.style.WaittingStyle)
                        val lp = waitingDialog!!.window!!.attributes
                        waitingDialog!!.window!!.setGravity(Gravity.BOTTOM)
                        // With BOTTOM gravity, y moves the dialog up by 100 px from the bottom
                        // edge.
                        lp.y = 100 // 新位置Y坐标
                        waitingDialog!!.window!!.attributes = lp
                        waitingDialog!!.show()
                    }
                }
            } catch (e: Exception) {
                // Any failure while building or showing the dialog is ignored.
                e.toString()
            }
        }

        /**
         * 关闭等待框
         */
        fun CloseWaiting() {
            // Clearing the field after dismiss makes the next ShowWaiting build a fresh dialog for
            // whatever activity it is given.
            if (waitingDialog != null) {
                waitingDialog!!.dismiss()
                waitingDialog = null
            }
        }

        /**
         * Determine if a string consists only of digits and dots
         */
        fun isNumeric(str: String): Boolean {
            // Walks from the last character to the first. An empty string never enters the loop
            // and returns true, and a string with several dots such as "1.2.3" also returns true.
            var i = str.length
            while (--i >= 0) {
                val c = str[i]
                println(c.code)
                if ((c < '0' || c > '9') && c != '.') return false
            }
            return true
        }

        /**
         * 判断系统版本是否开启了分区存储
         */
        fun CheckIsOpenedScopedStorage(mContext: Context?): Boolean {
            // Scoped storage is treated as on only from Android 10 and only when the app did not
            // opt into legacy external storage.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                true
            } else {
                false
            }
        }

        /**
         * 获取软件版本信息
         *
         * @return version name, or "" if the package is not found
         */
        fun getAppVersionCodeName(mContext: Context): String {
            val packageManager = mContext.packageManager
            try {
                val packageInfo = packageManager.getPackageInfo(mContext.packageName, 0)
                // Any exception other than NameNotFoundException, including a null version name
                // hitting the !!, is not caught here.
                return packageInfo.versionName!!
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * 获取应用程序构建版本编码
         */
        fun getAppVersionBuildCode(context: Context): String {
            val packageManager = context.packageManager
            try {
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                // Reads the integer versionCode and returns it as decimal text, e.g. 42 becomes
                // "42".
                return packageInfo.versionCode.toString() + ""
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Jump to the system browser
         */
        fun intentToBrowser(context: Context, targetUrl: String?) {
            // A null URL does nothing. The activity start itself is not guarded, so a URL that no
            // installed app can open throws from startActivity.
            if (targetUrl == null) return
            val intent = Intent("android.intent.action.VIEW")
            val url = Uri.parse(targetUrl)
            intent.data = url
            context.startActivity(intent)
        }

        /**
         * 判断是否有网络连接
         */
        fun isNetworkAvailable(mContext: Context?): Boolean {
            if (mContext == null) return false
            // 获取手机所有连接管理对象（包括对wi-fi、net等连接的管理）
            val connectivity = mContext.applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Looks at every known network, not just the active one, and returns true as soon as
            // any of them reports CONNECTED.
            val info = connectivity.allNetworkInfo
            if (info.size > 0) {
                for (element in info) {
                    if (element.state == NetworkInfo.State.CONNECTED) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * 判断WIFI是否连接
         */
        fun isWifi(context: Context): Boolean {
            val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo = connectivityManager.activeNetworkInfo
            // Only the currently active network is checked; no active network gives false.
            return activeNetInfo != null && activeNetInfo.type == ConnectivityManager.TYPE_WIFI
        }

        /**
         * 判断是否为平板
         */
        fun isTablet(context: Context): Boolean {
            // Infix `and` binds tighter than `>=`, so the size bits are masked out first and then
            // compared. Large and xlarge layouts count as tablets.
            return context.resources
                    .configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }

        /**
         * 获取状态栏高度
         */
        fun coverBarHeight(context: Context): Int {
            /**
             * 获取状态栏高度 status_bar_height
             * id状态栏标签,的值,系统自动给的
             * type资源类型
             * defpackage定义这东西的包名
             */
            var statusBarHeight = 0
            //获取status_bar_height资源的ID
            val resourceId = context.resources
                    .getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the platform has no such resource, and the height then
            // stays 0.
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
            }
            return statusBarHeight
        }

        /**
         * 获取屏幕宽度
         */
        fun getScreenWidth(context: Context): Int {
            // Current width in pixels, which changes with rotation.
            return context.resources.displayMetrics.widthPixels
        }

        /**
         * 获取字符串长度
         * @param context 上下文参数
         * @param text 字符串内容
         * @param dimenId 字体大小的dimen资源ID
         * @return text width in pixels
         */
        fun getStringsLength(context: Context, text: String, dimenId: Int): Int {
            val paint = Paint()
            // The dimen is treated as sp, so the measured width follows the user's font scale.
            paint.textSize = dimen2px(context, dimenId, true).toFloat()
            val bounds = Rect()
            paint.getTextBounds(text, 0, text.length, bounds)
            // Returns the pixel width of the text's tight bounding box, not its advance width.
            return bounds.width()
        }

        /**
         * 获取最大长度的字符串长度
         */
        fun getMaxStringLength(context: Context, list: List<String>, dimenId: Int): Int {
            var length = 0
            for (str in list) {
                val textLength = getStringsLength(context, str, dimenId)
                // Keeps the widest measurement seen so far. An empty list returns 0.
                if (length <= textLength) length = textLength
            }
            return length
        }

        /**
         * 沉浸式显示，全面屏等
         */
        fun hideSystemUI(activity: Activity) {
            //不显示系统的虚拟按键
            activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            // The window must draw the system bar backgrounds itself for the transparent status
            // bar color below to take effect.
            activity.window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            )
            activity.window
                    .statusBarColor = Color.TRANSPARENT
            val window = activity.window
            val lp = window.attributes
            // Android 9.0+: let the window extend into the display cutout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // SHORT_EDGES lets content extend into a cutout on the screen's short edges.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
        }

        /**
         * 获取图片属性
         * @param imageLocalPath
         * @return orientation of the image
         */
        fun getImageOrientation(imageLocalPath: String): Int {
            // 1 is ExifInterface.ORIENTATION_NORMAL. It is returned when the tag is absent or the
            // file cannot be read.
            var orientation = 1
            try {
                val exif = ExifInterface(imageLocalPath)
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return orientation
        }

        /**
         * 检测AR
         */
        fun isARCoreAvailability(context: Context): Boolean {
            try {
                val arCoreApk = ArCoreApk.getInstance()
                val availability = arCoreApk.checkAvailability(context)
                // Unknown states, including a check still in progress, and unsupported devices
                // give false. A supported device where ARCore is not installed or is too old still
                // gives true.
                return !(availability.isUnknown || availability.isUnsupported)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * 隐藏软键盘
         */
        fun hideKeyboard(activity: Activity) {
            val manager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Does nothing when no view has focus, since there is no window token to hide the
            // keyboard from.
            if (activity.currentFocus != null) manager.hideSoftInputFromWindow(
                    activity.currentFocus!!
                            .windowToken, 0
            )
        }

        /**
         * 打开新的Activity
         * @param currentActivity   activity对象
         * @param targetActivity 目标activity
         */
        fun openActivity(
                currentActivity: Activity, targetActivity: Class<*>,
                isToFinishCurrentActivity: Boolean = false,
                annotation: (() -> Unit)? = null
        ) {
            // Launches the target activity first. The current one is finished only afterwards, and
            // only when asked.
            val intent = Intent(currentActivity, targetActivity)
            currentActivity.startActivity(intent)
            if (isToFinishCurrentActivity) {
                currentActivity.finish()
                // After finish, the activity is also passed to
                // AppManager.appManager.finishActivity.
                AppManager.appManager.finishActivity(currentActivity)
            }
            // The optional callback runs last, after the launch and any finish.
            annotation?.invoke()
        }

        /**
         * 打开新的Activity携带参数
         *
         * @param currentActivity   activity对象
         * @param targetActivity 目标activity
         */
        fun openActivity(
                currentActivity: Activity, targetActivity: Class<*>,
                key: String?, obj: Any?,
                isToFinishCurrentActivity: Boolean = false,
                annotation: (() -> Unit)? = null
        ) {
            val intent = Intent(currentActivity, targetActivity)
            // obj must be Serializable or null; any other type fails this cast with
            // ClassCastException before anything is started.
            intent.putExtra(key, obj as Serializable?)
            currentActivity.startActivity(intent)
            if (isToFinishCurrentActivity) {
                currentActivity.finish()
                AppManager.appManager.finishActivity(currentActivity)
            }
            annotation?.invoke()
        }

        /**
         * 开启前台服务
         */
        fun startForegroundService(context: Context, service: Class<*>) {
            // Classes that are not Service subclasses are silently ignored.
            if (!Service::class.java.isAssignableFrom(service)) return
            context.startForegroundService(
                    Intent(
                            context,
                            service
                    )
            )
        }

        /**
         * get file Uri
         * @param file the file that need to access。
         * @param context context
         * @return Return the Uri that the file is converted to.
         */
        fun getFileUri(file: File, context: Context): Uri {
            // The authority must match a FileProvider declared in the manifest. FileProvider
            // throws IllegalArgumentException for a file outside its configured paths.
            return FileProvider.getUriForFile(
                    context,
                    FILE_PROVIDER_AUTHORITY, file
            )
        }

        /**
         * parse the viewpoint of app link
         */
        fun parseAppLinkViewpoint(viewpointContent: String?): Viewpoint? {
            // Null or empty content yields no viewpoint.
            if (StringHelper.isNullOrEmpty(viewpointContent)) {
                return null
            }
            // Expects "cam:lon,lat[,alt][;heading[,tilt]]" anywhere in the text. For example,
            // "cam:-117.19,34.05,500;45,60" gives longitude -117.19, latitude 34.05, altitude 500,
            // heading 45 and tilt 60.
            val pattern = Regex("cam:(?<longitude>[-+]?[0-9]*\\.?[0-9]+),(?<latitude>[-+]?[0-9]*\\.?[0-9]+)(,(?<altitude>[-+]?[0-9]*\\.?[0-9]+))?(;(?<heading>[-+]?[0-9]*\\.?[0-9]+)(,(?<tilt>[-+]?[0-9]*\\.?[0-9]+))?)?")
            // The parameter is passed through UrlParserHelper.decodeUrlParameter before matching.
            // find locates the first match anywhere in the text, so leading text is ignored.
            val matcher = pattern.find(UrlParserHelper.decodeUrlParameter(viewpointContent.toString()))
            if (matcher != null) {
                val longitudeStr = matcher.groups["longitude"]?.value
                val latitudeStr = matcher.groups["latitude"]?.value
                // A link without altitude gets 0.0, as the app's own links write an absent one.
                val altitudeStr = matcher.groups["altitude"]?.value ?: "0.0"
                val headingStr = matcher.groups["heading"]?.value
                val tiltStr = matcher.groups["tilt"]?.value
                // Longitude, latitude and altitude must all pass, while heading and tilt may be
                // absent.
                if (StringHelper.isNumericDouble(longitudeStr.toString())
                        && StringHelper.isNumericDouble(latitudeStr.toString())
                        && StringHelper.isNumericDouble(altitudeStr.toString())) {
                    val longitude = longitudeStr!!.toDouble()
                    val latitude = latitudeStr!!.toDouble()
                    val altitude = altitudeStr!!.toDouble()
                    // The coordinates are always interpreted as WGS84 longitude and latitude.
                    val point = Point(longitude, latitude, altitude, SpatialReference.wgs84())
                    val heading = headingStr?.toDoubleOrNull() ?: 0.0
                    val pitch = tiltStr?.toDoubleOrNull() ?: 0.0
                    // Heading and tilt default to 0.0, and roll is always 0.0. The camera sits at
                    // the same point that the viewpoint targets.
                    val camera = Camera(point, heading, pitch, 0.0)
                    return Viewpoint(point, camera)
                }
            }
            return null
        }

        /**
         * 格式化数字
         * @param number 被格式化的数字
         * @param digitPlaces 需要格式化的位数
         * @return formatted number
         */
        fun DecimalFormatFormat(number: Double?, digitPlaces: Int): String {
            // Uses the default locale, so the separators vary: 1234.5 with 2 places gives
            // "1,234.50" in US English and "1.234,50" in German.
            val numberFormat = NumberFormat.getInstance()
            val decimalFormat = numberFormat as DecimalFormat
            //可以设置精确几位小数
            decimalFormat.minimumFractionDigits = digitPlaces
            // Setting the minimum and maximum to the same count fixes the number of decimals:
            // 3.14159 with 2 gives "3.14", and 2.0 with 2 gives "2.00".
            decimalFormat.maximumFractionDigits = digitPlaces
            return decimalFormat.format(number)
        }

        /**
         * 获取圆角图片
         * @param context 上下文
         * @param bitmap 需要处理的图片
         * @param roundPx 圆角半径
         * @return bitmap with rounded corners
         */
        fun getRoundedCornerBitmap(context: Context, bitmap: Bitmap?, roundPx: Int): Bitmap {
            // A null bitmap falls back to the bundled default thumbnail.
            val realBitmap = bitmap
                    ?: BitmapFactory.decodeResource(
                            context.resources, R.mipmap.defaultthumbnail
                    )
            val output = Bitmap.createBitmap(
                    realBitmap!!.width,
                    realBitmap.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(output)
            val paint = Paint()
            val rect = Rect(0, 0, realBitmap.width, realBitmap.height)
            val rectF = RectF(rect)
            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            // Draws the rounded shape first. roundPx is the corner radius in pixels on both axes.
            canvas.drawRoundRect(rectF, roundPx.toFloat(), roundPx.toFloat(), paint)
            // SRC_IN keeps the source bitmap only where the rounded shape was drawn, so the
            // corners outside it stay transparent.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(realBitmap, rect, rect, paint)
            return output
        }

        /**
         * 格式化数字
         * @param number
         * @return formatted number
         */
        fun DecimalFormatFormat(number: Double): String {
            val numberFormat = NumberFormat.getInstance()
            val decimalFormat = numberFormat as DecimalFormat
            // Uses the locale's default pattern, which allows at most 3 fraction digits: 1.23456
            // gives "1.235" in US English.
            return decimalFormat.format(number)
        }

        fun DecimalFormatRetain2Place(number: Double): String {
            val numberFormat = NumberFormat.getInstance()
            val decimalFormat = numberFormat as DecimalFormat
            // The minimum fraction digits stay at 0, so 3.14159 gives "3.14" and 2.5 gives "2.5".
            decimalFormat.maximumFractionDigits = 2
            return decimalFormat.format(number)
        }

        /**
         * 格式化数字
         * @param numberString 需要格式化的数字
         * @return 返回格式化之后的数字
         */
        fun DecimalFormatParseInt(numberString: String): Int {
            var iSpeedDisplay = 0
            val numberFormat = NumberFormat.getInstance()
            val decimalFormat = numberFormat as DecimalFormat
            try {
                // parse reads as far as it can. "1,234.7" gives 1234 after toInt truncates, and
                // "12abc" gives 12.
                val number: Number? = decimalFormat.parse(numberString)
                iSpeedDisplay = number?.toInt() ?: 0
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // Text that cannot be parsed at all throws ParseException, which leaves the result at
            // 0.
            return iSpeedDisplay
        }

        /**
         * I18n date format
         * @param mills time pass
         * @param dateStyle Date format
         */
        fun i18nDateFormat(
                mills: Long,
                dateStyle: Int = DateFormat.MEDIUM
        ): String {
            // DateFormat accepts a Long as epoch milliseconds. The output follows the default
            // locale and time zone.
            return DateFormat.getDateInstance(dateStyle).format(mills)
        }

        /**
         * I18n time format
         */
        fun i18nDateTimeFormat(
                mills: Long,
                dateStyle: Int = DateFormat.MEDIUM,
                timeStyle: Int = DateFormat.MEDIUM
        ): String {
            // Date and time styles are independent, e.g. SHORT date with MEDIUM time.
            return DateFormat.getDateTimeInstance(dateStyle, timeStyle).format(mills)
        }

        /**
         * 日期格式化
         */
        fun timeFormat(mills: Long, pattern: String): String {
            // The pattern is applied in the default locale and time zone. An invalid pattern
            // throws IllegalArgumentException.
            return SimpleDateFormat(pattern).format(Date(mills))
        }

        /**
         * 开启前台服务
         * @param context
         * @param inputIntent
         */
        fun startService(
                context: Context,
                inputIntent: Intent
        ) {
            // Always starts the intent as a foreground service, whatever the intent names.
            context
                    .startForegroundService(
                            inputIntent
                    )
        }

        /**
         * 时间差转换
         */
        fun timeDifferenceFormat(time: Long): String {
            // For 3725000 ms: s = 3725 % 60 = 5, m = 62 % 60 = 2 and h = 1, which gives
            // "01:02:05".
            val s = time / 1000 % 60
            val m = time / 1000 / 60 % 60
            // Hours do not wrap at 24, so 90000000 ms gives "25:00:00".
            val h = time / 1000 / 60 / 60
            return String.format("%02d", h) + ":" + String.format(
                    "%02d",
                    m
            ) + ":" + String.format("%02d", s)
        }

        /**
         * Whether the device shows a navigation bar (no permanent menu key).
         */
        fun hasNavBar(context: Context): Boolean =
            !android.view.ViewConfiguration.get(context).hasPermanentMenuKey()

        /**
         * dip to px
         */
        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources
                    .displayMetrics.density
            // Adding 0.5 before truncation rounds positive values to the nearest integer: 10 dp at
            // density 2.75 gives 27.5 + 0.5, which becomes 28.
            return (dpValue * scale + 0.5f).toInt()
        }

        /**
         * 用于分享图片，视频的功能
         * @param uri Shared file path
         */
        fun shareMultiMediaFile(
                context: Activity, uri: Uri,
                launcher: ActivityResultLauncher<Intent>
        ) {
            val share = Intent(Intent.ACTION_SEND)
            val chooser = context.getString(R.string.choose_to_share_video)
            share.type = "audio/mp4"
            share.type = "video/mp4"
            // The URI is handed to the chosen app as the shared stream, and the chooser goes
            // through the caller's launcher.
            share.putExtra(Intent.EXTRA_STREAM, uri)
            launcher.launch(Intent.createChooser(share, chooser))
        }

        /**
         * The number of decimal places a value is written with: 1.25 has 2, 2.0 has 0.
         */
        fun decimalPlaces(value: Double): Int =
            java.math.BigDecimal(value.toString()).stripTrailingZeros().scale().coerceAtLeast(0)

        /**
         * dimens to px
         */
        fun dimen2px(context: Context, dimenId: Int, isSp: Boolean = false): Int {
            // Density for dp, or scaledDensity for sp so that the user's font scale is included.
            val scale = if (!isSp) context.resources.displayMetrics.density else context.resources.displayMetrics.scaledDensity
            // The raw dimen number is truncated to an Int before scaling: 14sp at scaledDensity
            // 3.0 gives 14 × 3 + 0.5, which becomes 42.
            return (getDimen(context, dimenId) * scale + 0.5f).toInt()
        }

        /**
         * px to dip
         */
        fun px2dip(context: Context, pxValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // 100 px at density 2.75 gives 36.36 + 0.5, which becomes 36.
            return (pxValue / scale + 0.5f).toInt()
        }

        /**
         * Returns the number as written in the resource, without any unit conversion, e.g. 14 for
         * a 14sp dimen. Fractions are truncated, so 14.5dp gives 14.
         */
        fun getDimen(context: Context, dimenId: Int): Int {
            val value = TypedValue()
            // resolveRefs is true, so a dimen that points at another dimen yields the final value.
            context.resources.getValue(dimenId, value, true)
            return TypedValue.complexToFloat(value.data).toInt()
        }

        /**
         * 获取屏幕尺寸
         * @param context 上下文参数
         * @return 屏幕高度
         */
        fun getScreenHeight(context: Context): Int {
            val dm = context.resources.displayMetrics
            // Current height in pixels, which changes with rotation.
            return dm.heightPixels
        }

        /**
         * 判断GPS，GPRS是否打开
         */
        fun isOpenGps(context: Context): Boolean {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val masterGPSCoordinatesAccuracyMode = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // Either provider being enabled counts as on, so network-only location also returns
            // true.
            return gpsLocation || masterGPSCoordinatesAccuracyMode
        }

        /**
         * 字符串复制剪切板
         * @param copyStr 需要复制的字符串
         * @param context 上下文参数
         * @return true if copied
         */
        fun copy(copyStr: String?, context: Context): Boolean {
            return try {
                val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // "Label" is the clip's user-visible description, not its content.
                val clip = ClipData.newPlainText("Label", copyStr)
                manager.setPrimaryClip(clip)
                true
            } catch (e: Exception) {
                // Any failure while getting the clipboard or setting the clip reports false
                // instead of throwing.
                false
            }
        }

        /**
         * Set the background translucency of the current Activity interface
         */
        fun setWindowDim(activity: Activity, alpha: Float) {
            // lp.alpha is the whole window's opacity, from 0.0 to 1.0.
            val lp = activity.window.attributes
            lp.alpha = alpha
            // 0.0-1.0
            if (lp.alpha == 1f) {
                // Only exactly 1f clears the dim flag; any other value, e.g. 0.5, turns dimming
                // behind the window on.
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            } else {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            // The changed attributes take effect only once they are assigned back to the window.
            activity.window.attributes = lp
        }

        /**
         * 系统提示信息框, shown after a short delay
         * @param context 上下文参数
         * @param text 提示内容
         */
        fun showAlert(context: Context, text: String) {
            // Null or empty text shows nothing.
            if (StringHelper.isNullOrEmpty(text)) {
                return
            }
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // from a Looper thread such as the main thread. The toast appears 100 ms later.
            Handler().postDelayed({
                try {
                    if (context is Activity) {
                        // The activity may have started finishing during the delay; in that case
                        // the toast is skipped.
                        if (!context.isFinishing) showMessage(context, text, Toast.LENGTH_SHORT)
                    } else {
                        showMessage(context, text, Toast.LENGTH_SHORT)
                    }
                } catch (e: BadTokenException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 100)
        }

        /**
         *分享图片
         * @param uri
         * @param requestCode
         */
        fun shareIMG(
                context: Activity,
                uri: Uri? = null,
                requestCode: Int,
                launcher: ActivityResultLauncher<Intent>? = null
        ) {
            val share = Intent(Intent.ACTION_SEND)
            val chooser = context.getString(R.string.choose_to_share_screenshot)
            share.type = "image/*"
            share.putExtra(Intent.EXTRA_STREAM, uri)

            // A given launcher takes priority. Without one, the request code is used with
            // startActivityForResult.
            if (launcher!= null) {
                launcher.launch(Intent.createChooser(share, chooser))
            } else {
                context.startActivityForResult(
                        Intent.createChooser(
                                share, chooser),
                        requestCode)
            }
            // The transition override is applied whichever launch path ran.
            context.overridePendingTransition(R.anim.activity_in_bottom, R.anim.activity_stay)
        }

        /**
         *分享视频
         * @param uri
         * @param requestCode
         */
        fun shareVideo(
            context: Activity, uri: Uri,
            requestCode: Int
        ) {
            val share = Intent(Intent.ACTION_SEND)
            val chooser = context.getString(R.string.choose_to_share_video)
            share.type = "audio/mp4"
            share.type = "video/mp4"
            share.putExtra(Intent.EXTRA_STREAM, uri)
            // The result comes back to the activity's onActivityResult with this request code.
            context.startActivityForResult(Intent.createChooser(share, chooser), requestCode)
            context.overridePendingTransition(R.anim.activity_in_bottom, R.anim.activity_stay)
        }

        /**
         * 显示可取消的等待框
         */
        fun showCancellableWaiting(context: Context?, isCoverBg: Boolean = false) {
            try {
                // Returns early for a null or non-Activity context, a finishing activity, or when
                // one of these dialogs is already up.
                if (context !is Activity
                    || context.isFinishing
                    || cancellableWaitingDialog != null
                ) {
                    return
                }
                cancellableWaitingDialog = CancellableWaitingDialog(context, R.style.cancellableWaiting)
                val lp = cancellableWaitingDialog!!.window!!.attributes
                cancellableWaitingDialog!!.window!!.setGravity(Gravity.BOTTOM)
                lp.y = 100 // 新位置Y坐标
                if (isCoverBg) {
                    // Dims the content behind the dialog to half strength only when asked.
                    lp.dimAmount = 0.5f
                    cancellableWaitingDialog!!
                            .window!!.addFlags(
                                    WindowManager.LayoutParams.FLAG_DIM_BEHIND
                            )

                }
                cancellableWaitingDialog!!.window!!.attributes = lp
                cancellableWaitingDialog!!.show()
                // The dialog cannot be dismissed by touching outside it.
                cancellableWaitingDialog!!.setCancelable(false)
                // Returning true for the back key consumes it, so the back key also cannot close
                // the dialog. Only closeCancellableWaiting closes it.
                cancellableWaitingDialog!!.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
            } catch (e: BadTokenException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 关闭可取消的等待框
         */
        fun closeCancellableWaiting() {
            try {
                if (cancellableWaitingDialog != null) {
                    cancellableWaitingDialog!!.dismiss()
                    // Clearing the field allows the next showCancellableWaiting call to create a
                    // dialog again.
                    cancellableWaitingDialog = null
                }
            } catch (e: BadTokenException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /* Compare the size of the two versions Compares two version strings.
        Use this instead of String.compareTo() for a non-lexicographical
        comparison that works for version strings. e.g. "1.10".compareTo("1.6"). */
        class Version(version: String) : Comparable<Version> {
            /**
             * Numeric parts of the version before any "-" suffix, in order.
             */
            val numbers: IntArray
            init {
                //Split into arrays
                val pattern = "\\-"
                // "2.3.1-beta" splits into "2.3.1" and "beta", and only the first part is kept.
                val preSegSplit = version.split(pattern.toRegex()).toTypedArray()
                val seg = preSegSplit[0]
                val parts = seg.split("\\.".toRegex()).toTypedArray()
                numbers = IntArray(parts.size)
                for (i in parts.indices) {
                    val part = parts[i]
                    // Any part that is not a plain integer, such as "1a", throws
                    // NumberFormatException from the constructor.
                    numbers[i] = part.toInt()
                }
            }
            override fun compareTo(another: Version): Int {
                val thisParts = numbers
                // Missing parts count as 0, so "1.0" and "1.0.0" compare as equal.
                val length = thisParts.size.coerceAtLeast(another.numbers.size)
                for (i in 0 until length) {
                    val thisPart = if (i < thisParts.size) thisParts[i] else 0
                    val thatPart = if (i < another.numbers.size) another.numbers[i] else 0
                    // The first differing part decides the order: for "1.10" against "1.6", 10 > 6
                    // gives 1.
                    if (thisPart != thatPart) return if (thisPart < thatPart) -1 else 1
                }
                return 0
            }
        }

        /** Converts a VectorDrawable object to a Bitmap. */
        private fun vectorDrawableToBitmap(vectorDrawable: VectorDrawable): Bitmap {
            // Create the bitmap.
            val bitmap = Bitmap.createBitmap(
                    vectorDrawable.intrinsicWidth,
                    vectorDrawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
            )

            // Create the canvas.
            val canvas = Canvas(bitmap)
            // Stretches the vector to the full bitmap, whose size is the drawable's intrinsic
            // size.
            vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)

            // Draw the bitmap.
            vectorDrawable.draw(canvas)

            // Return the bitmap.
            return bitmap
        }
        /** Converts given drawable to a bitmap. */
        fun convertToBitmap(context: Context, resourceId: Int): Bitmap {
            // Get the drawable.
            val drawable = ContextCompat.getDrawable(context, resourceId)

            // A VectorDrawable is rasterized at its intrinsic size, and a BitmapDrawable hands
            // back its bitmap.
            val bitmap =
                    when (drawable) {
                        is VectorDrawable -> {
                            // If the drawable is VectorDrawable, we need to convert it to a
                            // bitmap.
                            vectorDrawableToBitmap(drawable)
                        }
                        is BitmapDrawable -> {
                            // If the drawable is BitmapDrawable, we can directly return it.
                            drawable.bitmap
                        }
                        else -> {
                            // Convert the drawable to a bitmap.
                            val bmp =
                                    Bitmap.createBitmap(
                                            drawable?.intrinsicWidth ?: 0,
                                            drawable?.intrinsicHeight ?: 0,
                                            Bitmap.Config.ARGB_8888
                                    )
                            // Create the canvas.
                            val canvas = Canvas(bmp)
                            // Other drawables are drawn at their intrinsic size.
                            // Bitmap.createBitmap rejects a width or height of 0 or less, so a
                            // missing drawable or one without an intrinsic size fails before this
                            // point.
                            drawable?.setBounds(0, 0, canvas.width, canvas.height)

                            // Draw the bitmap.
                            drawable?.draw(canvas)
                            // The freshly drawn bitmap becomes the value of the when branch.
                            bmp
                        }
                    }
            // The result comes from whichever branch of the when matched the drawable's type.
            return bitmap
        }
    }
}
