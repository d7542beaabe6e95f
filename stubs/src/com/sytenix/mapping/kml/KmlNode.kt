// Stand-in for the missing SDK: the base of KML nodes (documents, folders, placemarks, links), holding what the app sets and reads; saveAs writes the node as KML or KMZ.
package com.sytenix.mapping.kml

import android.graphics.drawable.BitmapDrawable
import com.sytenix.geometry.Envelope
import com.sytenix.geometry.GeometryEngine
import com.sytenix.internal.jni.CoreKMLNode
import java.io.File

public abstract class KmlNode internal constructor(
    internal val coreKmlNode: CoreKMLNode,
    /** The dataset this node was read from, if any. */
    internal var source: KmlDataset?
) {
    public var id: String = ""
    public var name: String = ""
    public var description: String = ""
    public var snippet: String = ""
    public var snippetMaxLines: Int = 2
    public var isVisible: Boolean = true
    public var isHighlighted: Boolean = false
    public var style: KmlStyle? = null
    public var viewpoint: KmlViewpoint? = null

    /** The container this node is a child of. */
    public var parentNode: KmlNode? = null
        internal set

    /** The icon a list shows for this node: none in the stand-in. */
    public val uxIcon: BitmapDrawable? get() = null

    /** The balloon as KML shows it without a balloon style: the name, then the description. */
    public val balloonContent: String get() = (if (name.isEmpty()) "" else "<b>${android.text.TextUtils.htmlEncode(name)}</b><br/>") + description

    /** The extent of the node's geometries (of its children for a container). */
    public val extent: Envelope?
        get() = when (this) {
            is KmlPlacemark -> geometry?.extent
            is KmlContainer -> childNodes.mapNotNull { it.extent }.let { if (it.isEmpty()) null else GeometryEngine.combineExtentsOrNull(it) }
            is KmlNetworkLink -> childNodes.mapNotNull { it.extent }.let { if (it.isEmpty()) null else GeometryEngine.combineExtentsOrNull(it) }
            else -> null
        }

    /** Writes this node as a KML file, or a KMZ file when [path] ends in ".kmz". */
    public suspend fun saveAs(path: String): Result<Unit> = runCatching {
        KmlFiles.write(this, File(path.removePrefix("file://")))
    }
}

/** A node holding other nodes. */
public abstract class KmlContainer internal constructor() : KmlNode(CoreKMLNode(), null) {
    public var isOpen: Boolean = false
    public val childNodes: MutableList<KmlNode> = ChildList(this)

    /** Sets each added node's parent and clears it on removal. */
    private class ChildList(private val owner: KmlNode) : java.util.AbstractList<KmlNode>() {
        private val items = ArrayList<KmlNode>()
        override val size: Int get() = items.size
        override fun get(index: Int): KmlNode = items[index]
        override fun add(index: Int, element: KmlNode) {
            items.add(index, element)
            element.parentNode = owner
        }
        override fun removeAt(index: Int): KmlNode = items.removeAt(index).also { it.parentNode = null }
        override fun set(index: Int, element: KmlNode): KmlNode = items.set(index, element).also {
            it.parentNode = null
            element.parentNode = owner
        }
    }
}

public class KmlDocument : KmlContainer()

public class KmlFolder : KmlContainer()

/** An image draped on the ground; kept as read. */
public class KmlGroundOverlay internal constructor() : KmlNode(CoreKMLNode(), null)

/** An image fixed on the screen; kept as read. */
public class KmlScreenOverlay internal constructor() : KmlNode(CoreKMLNode(), null)
