/*
 * Ends the app when it is built debuggable or a tracer is attached to it.
 * checkDebuggableInNotDebugModel runs both checks and, if either one matches, closes all
 * activities and kills the process. The tracer check reads this process's status file under /proc.
 */
package com.esri.earth.mapping

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Process
import com.esri.earth.app.EarthApplication
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

fun isDebuggable(context: Context): Boolean {
    return try {
        return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    } catch (e: java.lang.Exception) {
        false
    }
}

fun checkDebuggableInNotDebugModel(context: Context) {
    if (isDebuggable(context)) {
        forceExitEarth()
    }
    if (isUnderTraced()) {
        forceExitEarth()
    }
}

private fun forceExitEarth() {
    EarthApplication.instance.cleanAllActivity()
    Process.killProcess(Process.myPid())
    System.exit(0)
}

/**
 * A line "TracerPid:\t1234" splits on ":" into two parts, and trimming gives 1234; a non-zero
 * value means traced. A value of 0, a missing line or a read error gives false.
 */
private fun isUnderTraced(): Boolean {
    val pid = Process.myPid()
    val file = File(String.format("/proc/%d/status", pid))
    try {
        val fis = FileReader(file)
        val br = BufferedReader(fis)
        var line: String?
        while (br.readLine().also { line = it } != null) {
            if (line!!.contains("TracerPid")) {
                val value = Regex(":").split(line!!).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (value.size == 2) {
                    if (value[1].trim { it <= ' ' }.toInt() != 0) {
                        return true
                    }
                }
            }
        }
        br.close()
        return false
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}
