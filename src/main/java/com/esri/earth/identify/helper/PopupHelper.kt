/*
 * Turns the results of identify operations on a 3D scene view into HTML snippets for popup
 * display. Identify jobs are kept in a shared observable list as triples of result, coroutine
 * scope and screen point. Callers cancel or await them, then ParseIdentifyResult walks the
 * finished, successful entries and hands one combined list to a callback. Each layer result goes
 * through getPopupInfo, which filters by visibility and scale, builds entries from raw
 * geo-elements or from runtime popups, and recurses into sublayer results. Runtime popups are
 * rendered by getHtmlFromPopup, which joins a title, a field table or custom text, and media
 * images or charts into one HTML string.
 */
package com.esri.earth.identify.helper

import android.content.Context
import android.text.TextUtils
import androidx.compose.runtime.mutableStateListOf
import com.sytenix.data.Feature
import com.sytenix.mapping.GeoElement
import com.sytenix.mapping.ViewpointType
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.layers.ArcGISSublayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.sytenix.mapping.popup.Popup
import com.sytenix.mapping.popup.PopupField
import com.sytenix.mapping.popup.PopupMedia
import com.sytenix.mapping.popup.PopupMediaType
import com.sytenix.mapping.popup.TextPopupElement
import com.sytenix.mapping.view.DoubleXY
import com.sytenix.mapping.view.IdentifyLayerResult
import com.sytenix.mapping.view.SceneView
import com.esri.earth.drawing.entity.MyPlacemarkType
import com.esri.earth.drawing.entity.PlacemarkInfo
import com.esri.earth.identify.entity.PopAllLayerEntity
import com.esri.toolkit.utils.StringHelper
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * All state and helpers live in the companion object, so the class is used without instances, and
 * Java callers reach the annotated members as static methods.
 */
class PopupHelper {

    /**
     * The task list is a Compose snapshot list, so composables that read it recompose when entries
     * are added or cleared. Entries stay in it after cancellation until ClearIdentifyListTaskList
     * runs, and ParseIdentifyResult reads every entry present at that moment.
     */
    companion object{

        /**
         * Store identify tasks
         */
        val identifyListTaskList = mutableStateListOf<Triple<Result<IdentifyLayerResult>, CoroutineScope, DoubleXY>>()

        @JvmStatic
        fun ClearIdentifyListTaskList(){
            // Removing entries does not cancel their scopes; call CancelLayersIdentify first when
            // running tasks must stop.
            identifyListTaskList.clear()
        }

        /**
         * Cancel all identify tasks inside identifyListTaskList if they are running.
         */
        @JvmStatic
        fun CancelLayersIdentify() {
            // Only the scope is cancelled; the triple and the result it holds stay in the list.
            // Because ParseIdentifyResult checks only that the scope is inactive and the stored
            // result is a success, such an entry can still be read later.
            try {
                if(identifyListTaskList.isNotEmpty()){
                    identifyListTaskList.forEach { task ->
                        if (task.second.isActive){
                            task.second.cancel("Cancel identify")
                        }
                    }
                }
            } catch (e : Exception) {
                // Any exception ends the loop and is printed, so scopes later in the list are left
                // running.
                e.printStackTrace()
            }
        }

        /**
         * Reads the information of the hit feature(s) and informs the callback function.
         *
         * @param function - The function with resultList.
         */
        @JvmStatic
        suspend fun ParseIdentifyResult(
            context: Context?,
            sceneView: SceneView,
            function: (resultList: MutableList<PopAllLayerEntity>) -> Unit
        ) {
            // Entries whose scope is still active, or whose stored result is a failure, are
            // skipped, so only finished, successful identifies contribute. The callback fires
            // once, at the last index, with everything collected; with an empty list it is never
            // called. Any exception, including one from a null context, ends the loop in the
            // catch, and the callback is not reached.
            try {
                val resultList = mutableListOf<PopAllLayerEntity>()
                for (result in identifyListTaskList.indices) {
                    val identifyTask = identifyListTaskList[result]
                    if (!identifyTask.second.isActive && identifyTask.first.isSuccess) {
                        //Get a list of popups in the IdentifyLayerResult.
                        val identifyLayerResult = identifyTask.first.getOrNull()!!
                        val popups = getPopupInfo(context!!, identifyLayerResult, sceneView)
                        resultList.addAll(popups)
                    }

                    // Execute current handle when all identify tasks finished.
                    if (identifyListTaskList.size > 0 && result == identifyListTaskList.size - 1) {
                        // With three entries, indices 0 to 2 are scanned, and the callback runs
                        // after index 2 with the popups from whichever of the three passed the
                        // check above.
                        function(resultList)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Get popup info from IdentifyLayerResult.
         */
        @JvmStatic
        suspend fun getPopupInfo(
            context: Context,
            identifyInfo: IdentifyLayerResult,
            sceneView: SceneView
        ): List<PopAllLayerEntity> {
            // The result is flat: entries for this layer come first, followed by those from each
            // sublayer, depth-first. An invisible layer, or one outside its scale range, returns
            // an empty list, and its sublayers are not visited.
            val resultList: MutableList<PopAllLayerEntity> = ArrayList()
            //check if the layer is visible
            if (identifyInfo.layerContent.isVisible == false) {
                return resultList
            }
            //check if we can identify the layer by the scale
            if(!canIdentify(identifyInfo.layerContent,sceneView))
                return  resultList

            // A null popups list and an empty one both take this branch, because any() on null
            // yields null and null != true.
            if (identifyInfo.popups?.any() != true) {
                //From GeoElements
                for (geoElement in identifyInfo.geoElements) {
                    val identifyAttr = PopAllLayerEntity()
                    identifyAttr.layerContent = identifyInfo.layerContent
                    //set geoElement to popup
                    identifyAttr.geoElement = geoElement
                    //set the html attributes to popup
                    if (geoElement is KmlPlacemark) {
                        // layerTypeBG is 1 when the HTML comes from the placemark itself or from a
                        // popup, and 0 when it is the table built from attributes.
                        identifyAttr.layerTypeBG = 1
                        if (StringHelper.isNotNullOrEmpty(geoElement.balloonContent)) {
                            val gson = Gson()
                            try {
                                val placemarkInfo = gson.fromJson(geoElement.snippet, PlacemarkInfo::class.java)
                                identifyAttr.htmlLayerLocalUrl = if(placemarkInfo.typeString == MyPlacemarkType.Drawing.value) geoElement.balloonContent.replace("src=\"", "src=\"file://") else geoElement.balloonContent
                            } catch (e: Exception) {
                                e.printStackTrace()
                                identifyAttr.htmlLayerLocalUrl = geoElement.balloonContent
                            }
                        } else
                        {
                            // Without balloon content, the placemark's own "html" attribute is
                            // used; a missing or non-string value gives an empty string.
                            identifyAttr.htmlLayerLocalUrl = geoElement.attributes["html"] as? String ?: ""
                        }
                    }
                    else {
                        identifyAttr.layerTypeBG = 0
                        // make html
                        identifyAttr.htmlLayerLocalUrl = MakeHTML.MakeHtmlString(geoElement.attributes);
                    }
                    resultList.add(identifyAttr)
                }
            }
            else {//From Runtime popups
                for (pop in identifyInfo.popups) {
                    val identifyAttr = parseRuntimePopup(context,identifyInfo.layerContent,pop)
                    // a null value indicates this popup should not be added to the list. For details, check parseRuntimePopup() method.
                    if(identifyAttr != null)
                        resultList.add(identifyAttr)
                }
            }

            // find out id information for any sub-layers.
            if (identifyInfo.sublayerResults!= null && identifyInfo.sublayerResults.size > 0) {
                for (subIdentifyInfo in identifyInfo.sublayerResults) {
                    if(subIdentifyInfo==null) continue

                    if (!canIdentify(subIdentifyInfo.layerContent, sceneView)) continue

                    val subResultList = getPopupInfo(context,subIdentifyInfo, sceneView)
                    resultList.addAll(subResultList)
                }
            }
            return resultList
        }

        /**
         * Returns the result of an Identify operation on a layer.
         * If there are GeoElements, they will be shown on their own. If there are popups that have been created for the layer, use those
         * popups to display information about the result.
         *
         * @param identifyInfo - The layer.
         */
        @JvmStatic
        suspend fun getPopupInfo(context: Context, identifyInfo: IdentifyLayerResult): MutableList<PopAllLayerEntity> {
            val identifyAttrList: MutableList<PopAllLayerEntity> = java.util.ArrayList()
            //check if the layer is visible
            if (identifyInfo.layerContent.isVisible == false) {
                return identifyAttrList
            }
            // Geo-elements are used only when there are no popups; when popups exist, the
            // geo-elements are ignored.
            if (identifyInfo.popups?.any() != true) {
                //Setting the information popups of the items to the window result
                for (line in identifyInfo.geoElements) {
                    val identifyAttr = PopAllLayerEntity()
                    identifyAttr.layerContent = identifyInfo.layerContent
                    //setting geoElement popup
                    identifyAttr.geoElement = line
                    //set the html attributes to popup
                    if (line is KmlPlacemark) {
                        identifyAttr.layerTypeBG = 1
                        if (StringHelper.isNotNullOrEmpty(line.balloonContent)) {
                            identifyAttr.htmlLayerLocalUrl = line.balloonContent
                        } else {
                            identifyAttr.htmlLayerLocalUrl = line.attributes["html"] as? String ?: ""
                        }
                    } else {
                        identifyAttr.layerTypeBG = 0
                        identifyAttr.htmlLayerLocalUrl = MakeHTML.MakeHtmlString(line.attributes);
                    }

                    identifyAttrList.add(identifyAttr)
                }
                return identifyAttrList
            }

            //Setting the information popups of the items to the window result
            for (pop in identifyInfo.popups) {
                val identifyAttr = parseRuntimePopup(context,identifyInfo.layerContent,pop)
                // a null value indicates this popup should not be added to the list. For details, check parseRuntimePopup() method.
                if(identifyAttr != null)
                    identifyAttrList.add(identifyAttr)

            }

            return identifyAttrList
        }

        /**
         * Returns false for null or hidden content, and for content that is neither a Layer nor an
         * ArcGISSublayer. Otherwise the current scale must lie above maxScale and at or below
         * minScale.
         */
        fun canIdentify(layerContent: LayerContent?, sceneView: SceneView): Boolean {
            if (layerContent == null||layerContent.isVisible == false) {
                return false
            }

            var minScale: Double
            var maxScale: Double
            if (layerContent is Layer) {
                // A null scale limit counts as 0.
                minScale = layerContent.minScale ?: 0.0
                maxScale = layerContent.maxScale ?: 0.0
            }else if (layerContent is ArcGISSublayer) {
                minScale = layerContent.minScale ?: 0.0
                maxScale = layerContent.maxScale ?: 0.0
            }
            else{
                return false
            }

            // A minimum scale of zero indicates the layer should be identified at all scales
            if(minScale==0.0){
                // Replacing 0 with Double.MAX_VALUE removes the upper bound on the scale check
                // below.
                minScale= Double.MAX_VALUE
            }

            val viewpoint = sceneView.getCurrentViewpoint(ViewpointType.CenterAndScale)
            // A missing viewpoint gives scale 0, which fails the check whenever maxScale is 0 or
            // more. Example: minScale 0, maxScale 1000, scale 5000. minScale becomes MAX_VALUE,
            // and 5000 is neither above it nor at or below 1000, so the result is true. At scale
            // 800 the result is false.
            val scale = viewpoint?.targetScale ?:0.0

            // Cannot identify at current scale if it is outside the min and max possible.
            if (scale > minScale || scale <= maxScale) {
                return false
            }
            return true
        }

        /**
         * Parses a supplied [Popup] and builds a new [PopAllLayerEntity] instance.
         *
         * @param layerContent the LayerContent associated to the Popup
         * @param pop          the original Popup being parsed
         */
        suspend fun parseRuntimePopup(context: Context, layerContent: LayerContent?, pop: Popup): PopAllLayerEntity? {
            // KML placemarks always produce an entry, from balloon content or the "html"
            // attribute, with no definition check. Other popups produce an entry only when
            // IsPopupFromPopupDefinition accepts them. A null return tells callers to drop the
            // popup.
            val popupAttached = PopAllLayerEntity()
            popupAttached.layerContent = layerContent
            popupAttached.geoElement = pop.geoElement
            // set the html attributes to popup
            if (pop.geoElement is KmlPlacemark) {
                val placemark = pop.geoElement as KmlPlacemark
                var htmlStr: String?=null
                if (StringHelper.isNotNullOrEmpty(placemark.balloonContent)) {//set the styled html
                    htmlStr = placemark.balloonContent
                } else {
                    htmlStr =  placemark.attributes["html"] as? String ?: ""
                }
                popupAttached.htmlLayerLocalUrl = htmlStr
                popupAttached.layerTypeBG = 1
                return popupAttached
            }

            //Check if the pop is an actual layerContent pop or a runtime one (only those arent null)
            if (IsPopupFromPopupDefinition(pop)) {
                //this is an actual layer content pop process as an html
                val localUrl = getHtmlFromPopup(context,pop)
                popupAttached.htmlLayerLocalUrl = localUrl
                popupAttached.layerTypeBG = 1
            }
            else {
                return null
            }
            return popupAttached
        }

        /// Returns true if the passed in pop is from an actual PopupDefinition, false otherwise.
        fun IsPopupFromPopupDefinition(pop: Popup): Boolean {
            // A popup counts as definition-backed when it has a definition and at least one of
            // title, definition description, fields or media is present. A popup with a definition
            // but all four empty is rejected.
            if (pop.popupDefinition == null)
                return false

            if (pop.title.isNullOrEmpty() &&
                pop.popupDefinition.description.isNullOrEmpty() &&
                !pop.popupDefinition.fields.any() &&
                !pop.popupDefinition.media.any()
            ) {
                return  false
            }

            return true
        }


        /**
         * The manager is built before evaluateExpressions suspends, and evaluatedElements is read
         * only after evaluation has completed. Output order is the title, then either the custom
         * text elements or the field table (never both), then media when the manager allows it.
         */
        suspend fun getHtmlFromPopup(context: Context, popup: Popup): String {
            val popupManager: EarthPopupManger = EarthPopupManger(context, popup)
           popup.evaluateExpressions()

            //Evaluated expressions... so into the html!
            val html = StringBuilder("")
            if (popupManager.title != null && popupManager.title!!.length != 0) {
                // The title is passed with an empty caption and isAlwaysShow false, so it is
                // emitted once, without the fixed header.
                html.append(TitleToHtml(popupManager.title!!, "", 4.0, 3.0, false))
            }

            if (popupManager.isShowCustomHtmlDescription) {
                for (el in popup.evaluatedElements) {
                    if (el is TextPopupElement) {
                        // Each text element's HTML is appended as is, separated by line breaks.
                        html.append(el.text)
                        html.append("<br />")
                    }
                }
            } else {
                    // When there is neither a custom description nor any displayed field, nothing
                    // is written between the title and the media.
                    if (popupManager.displayedFields != null) {
                        if (popupManager.displayedFields!!.any()){
                            html.append(FieldsToHtml(popupManager))
                        }
                    }
            }

            //Media at end after header, title and info fields
            if (popupManager.isShowMedia) {
                html.append(MediaToHtml(popupManager))
            }

            return html.toString()
        }

        /**
         * Each displayed field is labelled by its label, or by its field name when the label is
         * empty, and paired with the manager's formatted value. A null or empty field list yields
         * an empty string instead of an empty table.
         */
        fun FieldsToHtml(popupManager: EarthPopupManger): String {
            if (popupManager.displayedFields == null)
                return ""

            var attributes: ArrayList<Pair<String, Any?>> = ArrayList<Pair<String,Any?>>()
            for(att in popupManager.displayedFields!!){
                var taskString = att.label
                if (!StringHelper.isNotNullOrEmpty(taskString)){
                    taskString = att.fieldName
                }
                attributes.add(Pair(taskString, popupManager.getFormattedValue(att)))
            }
            if(!attributes.any())
                return ""

            return CreateAttributesHtmlWrapper(attributes)
        }

        /**
         * Creates the html markup for a title and optional caption.
         *
         * @param title            the title to display in the UI
         * @param caption          the subtitle to display in the UI
         * @param titleFontSize    size of title font
         * @param captionFontSize  size of caption font
         * @param isAlwaysShow     if true, the title and caption are additionally wrapped in a div fixed at the top.
         *
         * @return the html markup representing the title and optional caption, or an empty string if both are empty.
         */
        fun TitleToHtml(title: String, caption: String, titleFontSize: Double, captionFontSize: Double, isAlwaysShow: Boolean = true): String {
            // When both are empty, the result is an empty string. A non-empty caption with an
            // empty title still emits an empty title font tag and the rule before the caption.
            if (title.isEmpty() && caption.isEmpty()) {
                return ""
            }
            val htmlSb = StringBuilder()
            htmlSb.append(
                SetStringFont(
                    title,
                    "Avenir Next LT Pro",
                    fontSize = titleFontSize
                ) + "<br /><hr>"
            )
            if(StringHelper.isNotNullOrEmpty(caption))
                htmlSb.append(SetStringFont(caption, "Avenir Next LT Pro", fontSize = captionFontSize))

            // The fixed header div wraps a copy of the markup built so far and is appended after
            // it. So with isAlwaysShow, the title and caption appear twice: inline and in the
            // fixed top bar.
            if (isAlwaysShow) {
                val style =
                    "<style type=\"text/css\">  .top{ position: fixed; top: 1px; left: 16px; width: 100%; height: 16px; background:#FFF;}</style> "
                htmlSb.append(style).append("<div class=\"top\">$htmlSb</div><br />")
            }
            return htmlSb.toString()
        }

        fun SetStringFont(text: String, fontName: String, fontSize: Double): String {
            // The size is a Double, so 4.0 is written as size=4.0; the text and font name are
            // inserted verbatim.
            return "<font face=\"" + fontName + "\" size=" + fontSize + ">" + text + "</font>"
        }

        /**
         * Keys and values are HTML-encoded, and null values become empty cells. The rows are
         * wrapped in a fixed full-page template, so the result is a complete HTML document rather
         * than a fragment.
         */
        fun CreateAttributesHtmlWrapper(list: ArrayList<Pair<String,Any?>>): String {
            val sb = java.lang.StringBuilder("")
            var i = 0

            for ((key, value) in list) {
                try {
                    val key = TextUtils.htmlEncode(key ?: "")
                    val strValue = TextUtils.htmlEncode(if(value!=null) value.toString() else "")
                    // rows alternate between the odd and even style
                    if (i++ % 2 == 0) sb.append("<tr class=\"odd\"><td style=\"min - width:100px; word -break:break-all\">" + key + "</td><td style=\"min - width:150px; word -break:break-all\">" + strValue + "</td></tr>") else sb.append("<tr class=\"even\"><td>" + key + "</td><td>" + strValue + "</td></tr>")
                } catch (e: Exception) {
                    // A row that throws is printed and left out; the remaining rows are still
                    // written.
                    e.printStackTrace()
                }
            }
            val template =
                "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n<meta name=\"description\" content=\"ae-table-popup\"/>" +
                        "<style type=\"text/css\">\n" +
                        ".font { \n" +
                        "font-family:Avenir Next LT Pro;font-size:14px;color:#000000;\n" +
                        "}\n" +
                        "td { \n" +
                        "padding:16px;\n" +
                        "}\n" +
                        "tr.odd { \n" +
                        "background-color:#FFFFFF;\n" +
                        "}\n" +
                        "tr.even { \n" +
                        "background-color:#FFFFFF;\n" +
                        "}\n" +
                        "</style>\n" +
                        "<style type=\"text/css\" media=\"screen\">\n" +
                        "</style>\n" +
                        "<title>no title</title>\n" +
                        "</head>\n" +
                        "\n" +
                        "<body style=\"background-color:#FFFFFF;\"><table class=\"font\" style=\"border-collapse:collapse;border:1px solid #FFFFFF;width:100%\" align=\"top\"><colgroup>\n" +
                        "<col style=\"width:50%;\"/>\n" +
                        "<col style=\"width:50%;\"/>\n" +
                        "</colgroup>\n" +
                        "<tbody></head>" + sb.toString() + "</tbody></table></body></html>"

           return template;
        }

        /**
         * Creates the html markup that represents the specified Media.
         *
         * @param popupManager - the PopupManager to use for getting media from the PopupDefinition.
         *
         * @return the html of the media
         */
        fun MediaToHtml(popupManager: EarthPopupManger): String {
            // Each media item gets a line break and its own title and caption at smaller sizes.
            // Images become a linked image, and the four chart types go to ChartSnippetHelper as
            // label-value pairs. Any other media type adds only the break and the title.
            if (popupManager.mPopup == null) {
                return ""
            }
            val pop: Popup = popupManager.mPopup!!
            var mediaHtml = StringBuilder("")
            //If it is image, add chart or path here
            for (med in popupManager.mPopup!!.popupDefinition.media) {
                mediaHtml.append("<br />") //New line to separate from previous item
                //Title + Caption
                mediaHtml.append(TitleToHtml(med.title, med.caption, 3.5, 2.5, false))
                //Image
                if (med.type == PopupMediaType.Image) {
                    // Source and link URLs pass through GetFieldValue, so a template made of
                    // exactly one field token resolves to that attribute's value. Both are
                    // HTML-encoded before being placed in the attributes.
                    var tempStr: String? = GetFieldValue(pop, med.value?.sourceUrl.toString())
                    val src: String = tempStr ?: ""
                    tempStr = GetFieldValue(pop, med.value?.linkUrl.toString())
                    val href: String = tempStr ?: ""

                    mediaHtml.append("<div> <a href = \"${TextUtils.htmlEncode(href)}\"><img src=\"${TextUtils.htmlEncode(src)}\"></a></div>")

                    //Chart
                } else if (med.type == PopupMediaType.BarChart) {
                    val pairs: ArrayList<Pair<String, Any>> =
                        QueryPopupMediaFieldValues(pop, med) as ArrayList<Pair<String, Any>>
                    mediaHtml.append(ChartSnippetHelper.CreateHorizontalBarChart(pairs))
                } else if (med.type == PopupMediaType.ColumnChart) {
                    val pairs: ArrayList<Pair<String, Any>> =
                        QueryPopupMediaFieldValues(pop, med) as ArrayList<Pair<String, Any>>
                    mediaHtml.append(ChartSnippetHelper.CreateVerticalBarChart(pairs))
                } else if (med.type == PopupMediaType.LineChart) {
                    val pairs: ArrayList<Pair<String, Any>> =
                        QueryPopupMediaFieldValues(pop, med) as ArrayList<Pair<String, Any>>
                    mediaHtml.append(ChartSnippetHelper.CreateLineChart(pairs))
                } else if (med.type == PopupMediaType.PieChart) {
                    val pairs: ArrayList<Pair<String, Any>> =
                        QueryPopupMediaFieldValues(pop, med) as ArrayList<Pair<String, Any>>
                    mediaHtml.append(ChartSnippetHelper.CreatePieChart(pairs))
                }
            }

            return mediaHtml.toString()
        }

        /**
         * A match is found only when the whole string equals "{key}". For the format "{PHOTO}" and
         * an attribute PHOTO, that attribute's value is returned as text; "x{PHOTO}", or an
         * unknown key, comes back unchanged.
         */
        fun GetFieldValue(pop: Popup, format: String): String {
            for ((key, value) in pop.geoElement.attributes.entries) {
                if (format == "{$key}") //could be a valid field, that can be evaluated!
                    return value.toString()
            }
            return format;
        }

        /**
         * Pairs follow the order of the media's field names. Each is labelled with the matching
         * popup field's label and holds the attribute value, or 0 when the attribute is missing or
         * null. A field name with no matching popup field throws inside the try and is left out. A
         * media value without field names gives an empty list.
         */
        fun QueryPopupMediaFieldValues(pop: Popup, media: PopupMedia): ArrayList<Pair<String, Any?>>{
            val fieldValuePairs: ArrayList<Pair<String, Any?>> = ArrayList<Pair<String,Any?>>();
            //Chart Media
            val intMax = media.value?.fieldNames?.size ?: return  fieldValuePairs
            for (i in 0 until intMax) {
                try {
                    val fieldName: String? = media.value?.fieldNames?.get(i);

                    val field: PopupField? = pop.popupDefinition.fields.firstOrNull{it -> it.fieldName == fieldName}

                    if (pop.geoElement.attributes[fieldName] != null) {
                        fieldValuePairs.add(Pair<String,Any?>(field!!.label,pop.geoElement.attributes[fieldName]))
                    } else fieldValuePairs.add(Pair<String,Any?>(field!!.label,0))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return  fieldValuePairs;
        }

        /**
         * Returns an html table with the information from the specified geoElement.
         *
         * @param geoElement  the graphic to use.
         * @param title         the title of the html
         *
         * @return string of an html table with the information from the specified geoElement.
         */
        fun GetHtmlFromGeoElement(geoElement: GeoElement, title: String = ""): String {
            // Features with a table use the table's field order and aliases, falling back to the
            // field name when the alias is empty, and skip fields absent from the attributes.
            // Other geo-elements use their attribute map directly. In both cases, the field named
            // exactly "ObjectID" is left out.
            val feature = if (geoElement is Feature) geoElement else null
            val featureTable = feature?.featureTable
            val attributes: ArrayList<Pair<String, Any?>> = ArrayList<Pair<String,Any?>>()
            if(featureTable!=null&& featureTable.fields!=null) {
                for (field in featureTable.fields) {
                    if (field.name == "ObjectID") continue
                    if (!geoElement.attributes.containsKey(field.name))
                        continue
                    attributes.add(Pair(if (field.alias.isNullOrEmpty()) field.name else field.alias,geoElement.attributes[field.name]))
                }
            } else{
                geoElement.attributes?.forEach {
                    if (it.key == "ObjectID") return@forEach
                    attributes.add(Pair(it.key,it.value))
                }
            }
            return CreateAttributesHtmlWrapper(attributes)
        }
    }
}
