// Stand-in for the missing SDK: reads KML/KMZ into the KML node tree with Android's XmlPullParser, and writes a node tree back as KML/KMZ with its XmlSerializer (both from XmlPullParserFactory).
package com.sytenix.mapping.kml

import com.sytenix.Color
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.Multipart
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polygon
import com.sytenix.geometry.Polyline
import com.sytenix.geometry.SpatialReference
import java.io.ByteArrayInputStream
import java.io.File
import java.io.OutputStream
import java.time.Instant
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import org.xmlpull.v1.XmlSerializer

internal object KmlFiles {

    /** An XML element as read: local name, attributes, children and text. */
    private class El(val name: String, val attrs: Map<String, String>) {
        val children = mutableListOf<El>()
        val text = StringBuilder()
        fun child(name: String): El? = children.firstOrNull { it.name == name }
        fun text(name: String): String? = child(name)?.text?.toString()?.trim()
        fun double(name: String): Double? = text(name)?.toDoubleOrNull()
    }

    // ---- reading ----

    fun read(bytes: ByteArray): List<KmlNode> {
        val xml = if (bytes.size > 2 && bytes[0] == 'P'.code.toByte() && bytes[1] == 'K'.code.toByte()) unzip(bytes) else bytes
        val root = parse(xml)
        val reader = Reader()
        val kml = if (root.name == "kml") root else El("kml", mapOf()).also { it.children.add(root) }
        val nodes = kml.children.mapNotNull { reader.node(it) }
        reader.resolveStyles()
        return nodes
    }

    private fun unzip(bytes: ByteArray): ByteArray =
        document(entries(bytes))?.second ?: throw IllegalArgumentException("The KMZ file holds no KML document")

    /** The files of a KMZ archive (none for other data), by name. */
    private fun entries(bytes: ByteArray): List<Pair<String, ByteArray>> = ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
        generateSequence { zip.nextEntry }.filter { !it.isDirectory }.map { it.name to zip.readBytes() }.toList()
    }

    /** A KMZ's KML document: doc.kml, else its first KML file. */
    private fun document(entries: List<Pair<String, ByteArray>>) = entries.firstOrNull { it.first.equals("doc.kml", ignoreCase = true) }
        ?: entries.firstOrNull { it.first.endsWith(".kml", ignoreCase = true) }

    private fun parse(xml: ByteArray): El {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(ByteArrayInputStream(xml), null)
        val stack = ArrayDeque<El>()
        var root: El? = null
        while (true) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> {
                    val attrs = (0 until parser.attributeCount).associate { parser.getAttributeName(it).substringAfter(':') to parser.getAttributeValue(it) }
                    val el = El(parser.name.substringAfter(':'), attrs)
                    stack.lastOrNull()?.children?.add(el) ?: run { root = el }
                    stack.addLast(el)
                }
                XmlPullParser.TEXT -> stack.lastOrNull()?.text?.append(parser.text)
                XmlPullParser.END_TAG -> stack.removeLast()
                XmlPullParser.END_DOCUMENT -> return root ?: throw IllegalArgumentException("The KML file is empty")
            }
        }
    }

    private class Reader {
        val styles = HashMap<String, KmlStyle>()
        val styleMaps = HashMap<String, String>()
        val pending = mutableListOf<Pair<KmlNode, String>>()

        fun node(el: El): KmlNode? {
            // Only Document, Folder, Placemark, GroundOverlay and ScreenOverlay become nodes. KML
            // also defines other features, such as NetworkLink and PhotoOverlay; this stub returns
            // null for those, so each of them and everything under it is left out of the tree.
            val node: KmlNode = when (el.name) {
                "Document" -> KmlDocument()
                "Folder" -> KmlFolder()
                "Placemark" -> KmlPlacemark()
                "GroundOverlay" -> KmlGroundOverlay()
                "ScreenOverlay" -> KmlScreenOverlay()
                else -> return null
            }
            node.id = el.attrs["id"] ?: ""
            node.name = el.text("name") ?: ""
            node.description = el.text("description") ?: ""
            (el.child("Snippet") ?: el.child("snippet"))?.let {
                node.snippet = it.text.toString().trim()
                it.attrs["maxLines"]?.toIntOrNull()?.let { lines -> node.snippetMaxLines = lines }
            }
            node.isVisible = el.text("visibility") != "0"
            el.child("Style")?.let { node.style = style(it) }
            // Only the part after '#' is kept and later looked up among this file's own styles. A
            // styleUrl that points into another KML file therefore resolves to a style of the same
            // id here, or to none.
            el.text("styleUrl")?.let { pending.add(node to it.substringAfter('#')) }
            (el.child("Camera") ?: el.child("LookAt"))?.let { node.viewpoint = viewpoint(it) }
            // Of a StyleMap only the "normal" pair is kept. KML also lets it name a "highlight"
            // style, which this stub drops.
            for (child in el.children) {
                when (child.name) {
                    "Style" -> child.attrs["id"]?.let { styles[it] = style(child) }
                    "StyleMap" -> child.attrs["id"]?.let { id ->
                        child.children.firstOrNull { it.name == "Pair" && it.text("key") == "normal" }?.text("styleUrl")
                            ?.let { styleMaps[id] = it.substringAfter('#') }
                    }
                }
            }
            when (node) {
                is KmlContainer -> {
                    node.isOpen = el.text("open") == "1"
                    el.children.mapNotNull { node(it) }.forEach { node.childNodes.add(it) }
                }
                is KmlPlacemark -> {
                    el.children.forEach { geometries(it, node.kmlGeometries) }
                    el.child("ExtendedData")?.children?.filter { it.name == "Data" }?.forEach {
                        node.attributes[it.attrs["name"] ?: ""] = it.text("value")
                    }
                }
                else -> {}
            }
            return node
        }

        fun resolveStyles() {
            for ((node, id) in pending) {
                if (node.style == null) node.style = styles[styleMaps[id] ?: id]
            }
        }

        fun style(el: El): KmlStyle = KmlStyle().apply {
            el.child("IconStyle")?.let { s ->
                iconStyle = KmlIconStyle(s.child("Icon")?.text("href")?.let { KmlIcon(it) }, s.double("scale") ?: 1.0).apply {
                    heading = s.double("heading") ?: 0.0
                    s.text("color")?.let { color = color(it) }
                    s.child("hotSpot")?.let { h ->
                        hotSpot = KmlImageCoordinate(
                            h.attrs["x"]?.toDoubleOrNull() ?: 0.0, h.attrs["y"]?.toDoubleOrNull() ?: 0.0,
                            KmlUnitsType.of(h.attrs["xunits"]), KmlUnitsType.of(h.attrs["yunits"])
                        )
                    }
                }
            }
            el.child("LineStyle")?.let { s ->
                lineStyle = KmlLineStyle(s.text("color")?.let { color(it) } ?: Color(0xFFFFFFFF.toInt()), s.double("width") ?: 1.0)
            }
            el.child("PolyStyle")?.let { s ->
                polygonStyle = KmlPolygonStyle(s.text("color")?.let { color(it) } ?: Color(0xFFFFFFFF.toInt())).apply {
                    isFilled = s.text("fill") != "0"
                    isOutlined = s.text("outline") != "0"
                }
            }
        }

        fun viewpoint(el: El): KmlViewpoint {
            val location = Point(el.double("longitude") ?: 0.0, el.double("latitude") ?: 0.0, el.double("altitude") ?: 0.0, SpatialReference.wgs84())
            val isCamera = el.name == "Camera"
            return KmlViewpoint(
                if (isCamera) KmlViewpointType.Camera else KmlViewpointType.LookAt, location,
                el.double("heading") ?: 0.0, el.double("tilt") ?: 0.0, el.double("roll") ?: 0.0, el.double("range") ?: 0.0,
                KmlAltitudeMode.of(el.text("altitudeMode") ?: if (isCamera) "relativeToGround" else "clampToGround")
            )
        }

        fun geometries(el: El, into: MutableList<KmlGeometry>) {
            val mode = KmlAltitudeMode.of(el.text("altitudeMode"))
            val geometry: KmlGeometry = when (el.name) {
                "Point" -> KmlGeometry(coordinates(el.text("coordinates")).firstOrNull() ?: return, mode)
                "LineString", "LinearRing" -> KmlGeometry(Polyline(el.children.filter { it.name == "coordinates" }.flatMap { coordinates(it.text.toString()) }, SpatialReference.wgs84()), mode)
                "Polygon" -> {
                    // Only the outer ring is read. KML polygons may also have innerBoundaryIs
                    // rings (holes), which this stub does not read.
                    val ring = el.child("outerBoundaryIs")?.child("LinearRing")?.text("coordinates")
                    KmlGeometry(Polygon(coordinates(ring).let { if (it.size > 1 && it.first() == it.last()) it.dropLast(1) else it }, SpatialReference.wgs84()), mode)
                }
                "Track" -> {
                    val times = el.children.filter { it.name == "when" }.map { Instant.parse(it.text.toString().trim()) }
                    val coords = el.children.filter { it.name == "coord" }.map { c ->
                        c.text.toString().trim().split(Regex("\\s+")).map { it.toDouble() }
                            .let { Point(it[0], it[1], it.getOrNull(2), SpatialReference.wgs84()) }
                    }
                    val angles = el.children.filter { it.name == "angles" }.map { a ->
                        a.text.toString().trim().split(Regex("\\s+")).map { it.toDouble() }
                            .let { KmlOrientation(it.getOrElse(0) { 0.0 }, it.getOrElse(1) { 0.0 }, it.getOrElse(2) { 0.0 }) }
                    }
                    KmlTrack(coords.indices.map { KmlTrackElement(times.getOrElse(it) { Instant.EPOCH }, coords[it], angles.getOrNull(it)) }, mode)
                }
                "MultiGeometry" -> {
                    el.children.forEach { geometries(it, into) }
                    return
                }
                else -> return
            }
            geometry.isExtruded = el.text("extrude") == "1"
            geometry.isTessellated = el.text("tessellate") == "1"
            into.add(geometry)
        }

        fun coordinates(text: String?): List<Point> = text?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() }?.map { tuple ->
            val v = tuple.split(',').map { it.toDouble() }
            Point(v[0], v[1], v.getOrNull(2), SpatialReference.wgs84())
        } ?: listOf()

        /** A KML colour (aabbggrr). */
        fun color(text: String): Color {
            val v = text.trim().removePrefix("#").toLong(16)
            val a = (v shr 24) and 0xFF
            val b = (v shr 16) and 0xFF
            val g = (v shr 8) and 0xFF
            val r = v and 0xFF
            return Color(((a shl 24) or (r shl 16) or (g shl 8) or b).toInt())
        }
    }

    // ---- writing ----

    fun write(node: KmlNode, file: File) {
        file.absoluteFile.parentFile?.mkdirs()
        // a node read from a KMZ keeps the files beside its document (icons, images) that its KML refers to
        val source = node.source?.uri?.let { File(it.removePrefix("file://")) }?.takeIf { it.isFile }?.let { entries(it.readBytes()) }.orEmpty()
        file.outputStream().use { out ->
            if (file.name.endsWith(".kmz", ignoreCase = true)) {
                ZipOutputStream(out).use { zip ->
                    zip.putNextEntry(ZipEntry("doc.kml"))
                    writeKml(node, zip)
                    zip.closeEntry()
                    val doc = document(source)
                    source.filter { it !== doc }.forEach { (name, data) ->
                        zip.putNextEntry(ZipEntry(name))
                        zip.write(data)
                        zip.closeEntry()
                    }
                }
            } else {
                writeKml(node, out)
            }
        }
    }

    private fun writeKml(node: KmlNode, out: OutputStream) {
        val s = XmlPullParserFactory.newInstance().newSerializer()
        s.setOutput(out, "UTF-8")
        s.startDocument("UTF-8", null)
        s.setPrefix("", "http://www.opengis.net/kml/2.2")
        s.setPrefix("gx", GX)
        s.startTag(KML, "kml")
        writeNode(s, node)
        s.endTag(KML, "kml")
        s.endDocument()
        s.flush()
    }

    private const val KML = "http://www.opengis.net/kml/2.2"
    private const val GX = "http://www.google.com/kml/ext/2.2"

    private fun XmlSerializer.element(name: String, text: String, ns: String = KML) {
        startTag(ns, name)
        text(text)
        endTag(ns, name)
    }

    private fun writeNode(s: XmlSerializer, node: KmlNode) {
        val tag = when (node) {
            is KmlDocument -> "Document"
            is KmlFolder -> "Folder"
            is KmlPlacemark -> "Placemark"
            is KmlGroundOverlay -> "GroundOverlay"
            is KmlScreenOverlay -> "ScreenOverlay"
            else -> return
        }
        s.startTag(KML, tag)
        if (node.id.isNotEmpty()) s.attribute(null, "id", node.id)
        s.element("name", node.name)
        s.element("visibility", if (node.isVisible) "1" else "0")
        if (node is KmlContainer) s.element("open", if (node.isOpen) "1" else "0")
        if (node.snippet.isNotEmpty()) {
            s.startTag(KML, "Snippet")
            s.attribute(null, "maxLines", node.snippetMaxLines.toString())
            s.text(node.snippet)
            s.endTag(KML, "Snippet")
        }
        if (node.description.isNotEmpty()) s.element("description", node.description)
        node.viewpoint?.let { writeViewpoint(s, it) }
        node.style?.let { writeStyle(s, it) }
        when (node) {
            is KmlContainer -> node.childNodes.forEach { writeNode(s, it) }
            is KmlPlacemark -> {
                if (node.attributes.isNotEmpty()) {
                    s.startTag(KML, "ExtendedData")
                    node.attributes.forEach { (key, value) ->
                        s.startTag(KML, "Data")
                        s.attribute(null, "name", key)
                        s.element("value", value?.toString() ?: "")
                        s.endTag(KML, "Data")
                    }
                    s.endTag(KML, "ExtendedData")
                }
                val geometries = node.kmlGeometries.filter { it.geometry != null }
                if (geometries.size > 1) s.startTag(KML, "MultiGeometry")
                geometries.forEach { writeGeometry(s, it) }
                if (geometries.size > 1) s.endTag(KML, "MultiGeometry")
            }
            else -> {}
        }
        s.endTag(KML, tag)
    }

    private fun writeViewpoint(s: XmlSerializer, v: KmlViewpoint) {
        val tag = if (v.type == KmlViewpointType.Camera) "Camera" else "LookAt"
        val location = wgs84(v.location) as Point
        s.startTag(KML, tag)
        s.element("longitude", location.x.toString())
        s.element("latitude", location.y.toString())
        s.element("altitude", (location.z ?: 0.0).toString())
        s.element("heading", v.heading.toString())
        s.element("tilt", v.pitch.toString())
        if (tag == "Camera") s.element("roll", v.roll.toString()) else s.element("range", v.range.toString())
        s.element("altitudeMode", v.altitudeMode.kml)
        s.endTag(KML, tag)
    }

    private fun writeStyle(s: XmlSerializer, style: KmlStyle) {
        s.startTag(KML, "Style")
        style.iconStyle?.let { icon ->
            s.startTag(KML, "IconStyle")
            s.element("color", kmlColor(icon.color))
            s.element("scale", icon.scale.toString())
            s.element("heading", icon.heading.toString())
            icon.icon?.let {
                s.startTag(KML, "Icon")
                s.element("href", it.uri)
                s.endTag(KML, "Icon")
            }
            icon.hotSpot?.let {
                s.startTag(KML, "hotSpot")
                s.attribute(null, "x", it.x.toString())
                s.attribute(null, "y", it.y.toString())
                s.attribute(null, "xunits", it.xUnits.kml)
                s.attribute(null, "yunits", it.yUnits.kml)
                s.endTag(KML, "hotSpot")
            }
            s.endTag(KML, "IconStyle")
        }
        style.lineStyle?.let {
            s.startTag(KML, "LineStyle")
            s.element("color", kmlColor(it.color))
            s.element("width", it.width.toString())
            s.endTag(KML, "LineStyle")
        }
        style.polygonStyle?.let {
            s.startTag(KML, "PolyStyle")
            s.element("color", kmlColor(it.fillColor))
            s.element("fill", if (it.isFilled) "1" else "0")
            s.element("outline", if (it.isOutlined) "1" else "0")
            s.endTag(KML, "PolyStyle")
        }
        s.endTag(KML, "Style")
    }

    private fun writeGeometry(s: XmlSerializer, kml: KmlGeometry) {
        val geometry = wgs84(kml.geometry ?: return)
        fun common() {
            if (kml.isExtruded) s.element("extrude", "1")
            if (kml.isTessellated) s.element("tessellate", "1")
            s.element("altitudeMode", kml.altitudeMode.kml)
        }
        if (kml is KmlTrack) {
            s.startTag(GX, "Track")
            s.element("altitudeMode", kml.altitudeMode.kml)
            kml.elements.forEach { s.element("when", it.timestamp.toString()) }
            kml.elements.forEach { e ->
                val p = wgs84(e.coordinate) as Point
                s.element("coord", "${p.x} ${p.y} ${p.z ?: 0.0}", GX)
            }
            kml.elements.forEach { e ->
                e.orientation?.let { s.element("angles", "${it.heading} ${it.tilt} ${it.roll}", GX) }
            }
            s.endTag(GX, "Track")
            return
        }
        when (geometry) {
            is Point -> {
                s.startTag(KML, "Point")
                common()
                s.element("coordinates", coordinates(listOf(geometry)))
                s.endTag(KML, "Point")
            }
            is Polygon -> {
                s.startTag(KML, "Polygon")
                common()
                s.startTag(KML, "outerBoundaryIs")
                s.startTag(KML, "LinearRing")
                // Only the polygon's first part is written, as its outer ring, so any further
                // parts are not saved.
                val ring = geometry.parts.firstOrNull()?.points ?: listOf()
                s.element("coordinates", coordinates(if (ring.isEmpty()) ring else ring + ring.first()))
                s.endTag(KML, "LinearRing")
                s.endTag(KML, "outerBoundaryIs")
                s.endTag(KML, "Polygon")
            }
            is Multipart -> {
                // A polyline with several parts is written as a single LineString that joins all
                // their points in order, so the breaks between the parts are lost.
                s.startTag(KML, "LineString")
                common()
                s.element("coordinates", coordinates(geometry.parts.flatMap { it.points }))
                s.endTag(KML, "LineString")
            }
            else -> {
                s.startTag(KML, "Point")
                common()
                s.element("coordinates", coordinates(listOf(geometry.extent.center)))
                s.endTag(KML, "Point")
            }
        }
    }

    private fun wgs84(geometry: Geometry): Geometry {
        val sr = geometry.spatialReference
        if (sr == null || sr.wkid == 4326) return geometry
        return GeometryEngine.projectOrNull(geometry, SpatialReference.wgs84()) ?: geometry
    }

    private fun coordinates(points: List<Point>): String = points.joinToString(" ") { "${it.x},${it.y},${it.z ?: 0.0}" }

    private fun kmlColor(color: Color): String {
        val v = color.value
        val a = (v ushr 24) and 0xFF
        val r = (v shr 16) and 0xFF
        val g = (v shr 8) and 0xFF
        val b = v and 0xFF
        return "%02x%02x%02x%02x".format(a, b, g, r)
    }
}
