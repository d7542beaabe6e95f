/*
 * Turns a list of label/value pairs into a self-contained HTML snippet that draws a Chart.js
 * chart. Each Create method splits the pairs into parallel label and data lists and adds its
 * colors. It then fills a chart config template through FillSnippetRuntimeValues. A second fill
 * puts that config into the shared page template, along with the asset directory and a canvas
 * number. The counter _CanvasId is shared by all four builders and bumped on each call, so
 * snippets made in one process get distinct canvas ids.
 */
package com.esri.earth.identify.helper

import kotlin.jvm.JvmStatic

class ChartSnippetHelper {

    companion object {
        @JvmField
        var _CanvasId = 1

        /**
         * create horizontal bar chart html snippet
         */
        @JvmStatic
        fun CreateHorizontalBarChart(list: ArrayList<kotlin.Pair<String, Any>>): String {
            // Labels and values keep the input order, and one bar color is added per pair, so bar
            // i is drawn with bkColors[i]. An empty list yields three empty arrays.
            val runtimeValues = hashMapOf<String, Any>().apply {
                val labels = arrayListOf<Any>()
                val data = arrayListOf<Any>()
                val bkColors = arrayListOf<String>()
                list.forEach {
                    labels.add(it.first)
                    data.add(it.second)
                    bkColors.add(BAR_BACKGROUND_COLOR)
                }

                this["labels"] = labels
                this["data"] = data
                this["bkColors"] = bkColors
            }
            val chartSettings =
                    FillSnippetRuntimeValues(HorizontalBarChartConfig, runtimeValues)
            runtimeValues.clear()
            val finalValues = hashMapOf<String, Any>().apply {
                this["AGE3rdPartyDir"] = thirdPartyLibsDirAssert
                this["ChartSettings"] = chartSettings
                this["canvasId"] = _CanvasId++
            }
            return FillSnippetRuntimeValues(ChartBaseTemplate, finalValues)
        }

        /**
         * create vertical bar chart html snippet
         */
        @JvmStatic
        fun CreateVerticalBarChart(list: ArrayList<kotlin.Pair<String, Any>>): String {
            // Same steps as the horizontal builder; only the config template differs, and it swaps
            // which axis shows values.
            val runtimeValues = hashMapOf<String, Any>().apply {
                val labels = arrayListOf<Any>()
                val data = arrayListOf<Any>()
                val bkColors = arrayListOf<String>()
                list.forEach {
                    labels.add(it.first)
                    data.add(it.second)
                    bkColors.add(BAR_BACKGROUND_COLOR)
                }

                this["labels"] = labels
                this["data"] = data
                this["bkColors"] = bkColors
            }
            val chartSettings = FillSnippetRuntimeValues(VerticalBarChartConfig, runtimeValues)
            runtimeValues.clear()
            val finalValues = hashMapOf<String, Any>().apply {
                this["AGE3rdPartyDir"] = thirdPartyLibsDirAssert
                this["ChartSettings"] = chartSettings
                this["canvasId"] = _CanvasId++
            }
            return FillSnippetRuntimeValues(ChartBaseTemplate, finalValues)
        }

        /**
         * create pie chart html snippet
         */
        fun CreatePieChart(list: ArrayList<kotlin.Pair<String, Any>>): String {
            // Hover colors are the base colors with an alpha byte appended. 255 * 0.8 truncates to
            // 204, which prints as two hex digits "cc", so "#4dc9f6" becomes "#4dc9f6cc".
            val opacity = (255 * 0.80f).toInt()
            val c = String.format("%02x", opacity)
            // One palette color per slice in slice order, so colors and hoverColors stay
            // index-aligned.
            val colors = SelectPieColors(list.size)
            val hoverColors = arrayListOf<String>()
            colors.forEach { hoverColors.add(it + c) }

            //chart settings
            val runtimeValues = hashMapOf<String, Any>().apply {
                val labels = arrayListOf<Any>()
                val data = arrayListOf<Any>()
                list.forEach {
                    labels.add(it.first)
                    data.add(it.second)
                }

                this["labels"] = labels
                this["data"] = data
                this["pieColors"] = colors
                this["pieHoverColors"] = hoverColors
            }


            val chartSettings = FillSnippetRuntimeValues(PieChartConfig, runtimeValues)
            runtimeValues.clear()
            val finalValues = hashMapOf<String, Any>().apply {
                this["AGE3rdPartyDir"] = thirdPartyLibsDirAssert
                this["ChartSettings"] = chartSettings
                this["canvasId"] = _CanvasId++
            }
            return FillSnippetRuntimeValues(ChartBaseTemplate, finalValues)
        }

        /**
         * create line chart html snippet
         */
        fun CreateLineChart(list: ArrayList<kotlin.Pair<String, Any>>): String {
            // A line chart uses one color for the whole series, so only a single string goes into
            // the map. It is inserted unquoted, and LineChartConfig supplies the quotes around it.
            val runtimeValues = hashMapOf<String, Any>().apply {
                val labels = arrayListOf<Any>()
                val data = arrayListOf<Any>()
                list.forEach {
                    labels.add(it.first)
                    data.add(it.second)
                }

                this["labels"] = labels
                this["data"] = data
                this["lineColor"] = LINE_COLOR
            }
            val chartSettings = FillSnippetRuntimeValues(LineChartConfig, runtimeValues)
            runtimeValues.clear()
            val values = hashMapOf<String, Any>().apply {
                this["AGE3rdPartyDir"] = thirdPartyLibsDirAssert
                this["ChartSettings"] = chartSettings
                this["canvasId"] = _CanvasId++
            }
            return FillSnippetRuntimeValues(ChartBaseTemplate, values)
        }

        //select pie colors
        fun SelectPieColors(count: Int): ArrayList<String> {
            val colors = arrayListOf<String>()
            for (i in 0 until count)
                colors.add(DEFAULT_COLORS[i % DEFAULT_COLORS.size])
            return colors
        }

        /**
         * Fill html view template values by runtime values
         */
        fun FillSnippetRuntimeValues(
            template: String, map: Map<String, Any>
        ): String {
            // Placeholders are {{name}} tokens, and the lookup key is the text between the two
            // brace pairs of each match.
            val templateValuesRegex = "\\{\\{\\s*(?<key>\\w+)\\s*\\}\\}"
            var finalSnippet = template
            val termsValuesMatch = templateValuesRegex.toRegex().findAll(template)
            // Matches come from the original template, but replacements are applied to the growing
            // result, so text inserted for one placeholder is never scanned for new ones. A
            // placeholder that occurs twice, such as {{bkColors}}, is fully replaced on its first
            // match, so the later match finds nothing left to replace. Keys missing from the map
            // leave their placeholder in the output.
            termsValuesMatch.toList().forEach {
                val runtimeKey = it.value.substring(2, it.value.length - 2)
                if (map.containsKey(runtimeKey)) {
                    val currentRuntimeValue = map[runtimeKey]
                    when (currentRuntimeValue) {
                        is String -> {
                            finalSnippet =
                                    finalSnippet.replace(it.value, map[runtimeKey].toString(), true)
                        }
                        is Iterable<*> -> {
                            val arrayWithBrackets = StringBuilder().run {
                                this.append("[")
                                currentRuntimeValue.forEach { iterItem ->
                                    when (iterItem) {
                                        is String -> {
                                            this.append("'${escapeJsString(iterItem)}',")
                                        }
                                        else -> {
                                            this.append("$iterItem,")
                                        }
                                    }
                                }
                                // Drops the comma left after the last item; an empty iterable
                                // leaves "[" alone.
                                val hasComman = this.toString().endsWith(",")
                                if (hasComman){
                                    this.setLength(this.length - 1)
                                }
                                this.append("]")
                                this.toString()
                            }
                            finalSnippet =
                                    finalSnippet.replace(it.value, arrayWithBrackets, true)
                        }
                        else -> {
                            // Other values, such as the Int canvas id, use toString, so 7 becomes
                            // 7.
                            finalSnippet =
                                    finalSnippet.replace(it.value, map[runtimeKey].toString(), true)
                        }
                    }
                }
            }
            return finalSnippet
        }

        /**
         * Escapes text for a single-quoted JavaScript string inside an HTML script block. Quotes,
         * backslashes and line breaks would end the literal, and <, > and & become hex escapes so
         * a label cannot form a closing script tag.
         */
        private fun escapeJsString(text: String): String {
            val sb = StringBuilder(text.length)
            for (c in text) {
                when (c) {
                    '\\' -> sb.append("\\\\")
                    '\'' -> sb.append("\\'")
                    '"' -> sb.append("\\\"")
                    '\n' -> sb.append("\\n")
                    '\r' -> sb.append("\\r")
                    '<' -> sb.append("\\x3C")
                    '>' -> sb.append("\\x3E")
                    '&' -> sb.append("\\x26")
                    '\u2028' -> sb.append("\\u2028")
                    '\u2029' -> sb.append("\\u2029")
                    else -> sb.append(c)
                }
            }
            return sb.toString()
        }

        /**
         * Android asset URL of the bundled third-party folder; the page template loads
         * Chart.min.js and Chart.min.css from its chart subfolder.
         */
        val thirdPartyLibsDirAssert: String
            get() {
                return "file:///android_asset/thirdparty"
            }
    }
}
