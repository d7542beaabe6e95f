/*
 * Renders a map of names to values as a complete HTML page with a white-on-black two-column table,
 * one row per entry in the map's iteration order. Each value is formatted by its type: calendars
 * as a short date, numbers through PackTools, and anything else as escaped text. Any exception
 * while building yields an empty string.
 */
package com.esri.earth.identify.helper

import com.esri.toolkit.utils.PackTools
import java.text.SimpleDateFormat
import java.util.Calendar

object MakeHTML {
    /**
     * Escapes the five HTML-significant characters so keys and plain values show as text; for
     * example, a<b becomes a&lt;b.
     */
    private fun escapeHtml(text: String): String {
        val sb = StringBuilder(text.length)
        for (c in text) {
            when (c) {
                '&' -> sb.append("&amp;")
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&#39;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    fun MakeHtmlString(hashMap: Map<String, Any?>): String {
        return try {
            // One short-style date formatter serves the whole call; its calendar is swapped per
            // row before formatting.
            val format = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT) as SimpleDateFormat

            val rowBuffer = StringBuilder()
            for (Key in hashMap.keys) {
                var row: String? = null
                if (hashMap[Key] is Calendar) {
                    val cal: Calendar? = hashMap[Key] as Calendar?
                    if (cal != null) {
                        val date = cal.time
                        // Setting the formatter's calendar makes the date print in that calendar's
                        // time zone instead of the formatter's default.
                        format.calendar = cal
                        row = "<tr><td><font color='white'>" + escapeHtml(Key) + "</font></td>" + "<td text-align='right' ><font  color='white'; text-align='right'>" + format.format(
                            date
                        ) + "</font></td></tr>"
                    }

                } else if (hashMap[Key] is Double || hashMap[Key] is Int || hashMap[Key] is Long || hashMap[Key] is Float) {
                    try {

                        // Numbers go through their string form to a Double, so an Int 3 is passed
                        // as 3.0, and a Long above 2^53 can lose precision.
                        row = "<tr><td><font color='white'>" + escapeHtml(Key) + "</font></td>" + "<td text-align='right' ><font  color='white'; text-align='right'>" + PackTools.DecimalFormatFormat(
                            ("" + hashMap[Key]).toDouble()
                        ) + "</font></td></tr>"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    // Null values also reach this branch and show as the text null.
                    row = "<tr><td><font color='white'>" + escapeHtml(Key) + "</font></td>" + "<td text-align='right' ><font  color='white'; text-align='right'>" + escapeHtml(hashMap[Key].toString()) + "</font></td></tr>"
                }
                rowBuffer.append(row)
            }
            var container = "<body>" + "<div>" + "<table table-layout: fixed;>" + "$rowBuffer" + "</table>" + "</div>" + "</body>"
            ("<html><header><style type=\"text/css\" ; style='word-break:break-all'> img {width:100%;height:auto;}body {margin-right:0.3rem;margin-left:0.3rem;margin-top:0.3rem;border:0.3px solid white;background-color:black;font-size:0.8rem;}div {width:auto;height:auto;font-size:0.8rem;overflow:auto;}p {width:100%;height:auto;background-color:'#BBBBBB';font-size:0.8rem;}table  {width:100%;height:auto;font-size:0.8rem;}td  {width:auto;height:auto;margin-right:0.3rem;padding-right:0.3rem;font-size:0.8rem;}</style></header>" + "$container" + "</body>" + "</html>")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
