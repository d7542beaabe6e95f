// Stand-in for the missing SDK: reads the description files inside local package files (zip archives): a tile package's conf.xml and conf.cdi (.tpk) or root.json (.tpkx), a vector tile package's p12/root.json (.vtpk), a scene layer package's 3dSceneLayer.json.gz (.slpk), a mobile scene package's .info file and scenes (.mspk).
package com.sytenix.internal.localdata

import com.sytenix.geometry.Envelope
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.SpatialReference
import java.util.zip.GZIPInputStream
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import org.json.JSONObject
import org.w3c.dom.Document

/** An open package; [read] fails for a file that is no zip archive, [bytes] for a description file it lacks. */
internal class PackageFile private constructor(private val zip: ZipFile) {

    val names: List<String> get() = zip.entries().asSequence().map { it.name }.toList()

    fun bytes(name: String): ByteArray = zip.getInputStream(zip.getEntry(name) ?: throw IllegalArgumentException("Not a package: no $name"))
        .use { if (name.endsWith(".gz")) GZIPInputStream(it).readBytes() else it.readBytes() }

    fun json(name: String): JSONObject = JSONObject(bytes(name).toString(Charsets.UTF_8))

    private fun xml(name: String): Document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bytes(name).inputStream())

    /** A tile package's extent: conf.cdi in conf.xml's spatial reference (compact cache), else root.json's full extent. */
    fun tileCacheExtent(): Envelope {
        val conf = names.firstOrNull { it.endsWith("/conf.xml") } ?: return extent(json("root.json"))
        val cdi = xml(conf.removeSuffix("conf.xml") + "conf.cdi")
        fun Document.value(tag: String) = getElementsByTagName(tag).item(0)!!.textContent.trim()
        return Envelope(cdi.value("XMin").toDouble(), cdi.value("YMin").toDouble(), cdi.value("XMax").toDouble(), cdi.value("YMax").toDouble(),
            spatialReference = SpatialReference(xml(conf).value("WKID").toInt()))
    }

    /** A scene layer package's extent: its layer's full extent (or store extent) in the layer's spatial reference. */
    fun sceneLayerExtent(): Envelope {
        val layer = json("3dSceneLayer.json.gz")
        val e = layer.optJSONObject("fullExtent") ?: layer.getJSONObject("store").getJSONArray("extent").let {
            JSONObject().put("xmin", it[0]).put("ymin", it[1]).put("xmax", it[2]).put("ymax", it[3])
        }
        if (!e.has("spatialReference")) e.put("spatialReference", layer.getJSONObject("spatialReference"))
        return Geometry.fromJsonOrNull(e.toString()) as Envelope
    }

    companion object {
        fun <T> read(path: String, block: PackageFile.() -> T): T = ZipFile(path).use { PackageFile(it).block() }

        /** The "fullExtent" of a service description, in the description's spatial reference where the extent names none. */
        fun extent(description: JSONObject): Envelope {
            val e = description.getJSONObject("fullExtent")
            if (!e.has("spatialReference")) e.put("spatialReference", description.optJSONObject("spatialReference")
                ?: description.getJSONObject("tileInfo").getJSONObject("spatialReference"))
            return Geometry.fromJsonOrNull(e.toString()) as Envelope
        }
    }
}
