package com.esri.toolkit.io

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import com.esri.toolkit.cache.EarthEnvironment
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Installed through init as the process-wide handler. It writes device details and the stack trace
 * to a log file, then passes the crash on.
 */
class CrashHandler private constructor(var path: String) : Thread.UncaughtExceptionHandler {
    // default UncaughtExceptionHandler
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    // cached content
    private val infos = HashMap<String, String>()
    // formatter for the file name
    private val formatter = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
    /**
     * Null until init is called.
     */
    private var context: Context? = null

    /**
     * Initializes.
     *
     * @param context the context
     */
    fun init(context: Context) {
        this.context = context
        // read the default UncaughtExceptionHandler
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // set this handler as the default exception handler
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /** Initializes, keeping the crash logs in the folder [path] (ending with a separator). */
    fun init(context: Context, path: String) {
        this.path = path
        init(context)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // handleException always returns false, so the previous handler gets every crash when one
        // existed. The else branch runs only when there was none.
        if (!handleException(ex) && defaultHandler != null) {
            // if the user does not handle the exception, hands it to the default handler
            defaultHandler!!.uncaughtException(thread, ex)
        } else {
            // The process is killed either way. An interrupt only cuts the 3s wait short.
            try {
                // otherwise sleeps 3s before killing the process
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                android.os.Process.killProcess(android.os.Process.myPid())
                System.exit(1)
            }

            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }

    }

    /**
     * Handles the exception.
     *
     * @param ex the exception
     *
     * @return true: the user handles the exception; false: the user does not handle the exception.
     */
    private fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }

        // collect device/android info
        collectDeviceInfo(context)

        // save the crash info into a file
        saveCrashInfo2File(ex)

        return false
    }

    /**
     * Collects device info.
     *
     * @param ctx the context
     */
    fun collectDeviceInfo(ctx: Context?) {
        try {
            val pm = ctx!!.packageManager
            val pi = pm.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                // A missing versionName is stored as the text "null".
                val versionName = if (pi.versionName == null) "null" else pi.versionName
                val versionCode = pi.versionCode.toString() + ""
                infos["versionName"] = versionName!!
                infos["versionCode"] = versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // Reads every static field of Build by reflection. Fields that fail to read are skipped,
        // and a repeated name overwrites the earlier value.
        val fields = Build::class.java!!.getDeclaredFields()
        for (field in fields) {
            try {
                field.setAccessible(true)
                val name = field.getName()
                val value = field.get(null).toString()
                infos[name] = value
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Saves the crash info into a file on external storage.
     */
    private fun saveCrashInfo2File(ex: Throwable): String? {

        val sb = StringBuffer()
        for ((key, value) in infos) {
            sb.append(key + "=" + value + "\n")
        }

        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        // printStackTrace already prints the "Caused by" chain, so each cause is written again on
        // its own after the full trace.
        var cause: Throwable? = ex.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        val result = writer.toString()
        sb.append(result)
        try {
            val timestamp = System.currentTimeMillis()
            val time = formatter.format(Date())
            // Gives a name like crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log. The millis part keeps
            // two crashes in the same second apart.
            val fileName = "crash-$time-$timestamp.log"
            // Nothing is written unless external storage is mounted, but the name is still
            // returned.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val dir = File(path)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // No separator is added, so the crash log path must end with one.
                val fos = FileOutputStream(path + fileName)
                fos.write(sb.toString().toByteArray())
                fos.close()
            }
            return fileName
        } catch (e: Exception) {
        }

        return null
    }

    companion object {

        const val TAG = "CrashHandler"

        val instance = CrashHandler(EarthEnvironment.getCrashLogPath())

    }

}
