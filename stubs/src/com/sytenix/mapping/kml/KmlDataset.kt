// Stand-in for the missing SDK: a KML dataset, read from a KML/KMZ file, a portal item's data or a node the app built.
package com.sytenix.mapping.kml

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.internal.localdata.LocalData
import com.sytenix.internal.localdata.LocalLoadable
import com.sytenix.mapping.PortalItem
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.flow.StateFlow

public class KmlDataset private constructor(
    public val uri: String,
    private val item: PortalItem?,
    rootNode: KmlNode?
) : Loadable {
    /** The dataset of the KML or KMZ file at [uri] (a path, a file: URI, or a URL the local catalogue serves). */
    public constructor(uri: String) : this(uri, null, null)

    /** The dataset of the KML or KMZ data of a portal item. */
    public constructor(item: PortalItem) : this(item.url, item, null)

    /** A dataset holding [rootNode]. */
    public constructor(rootNode: KmlNode) : this("", null, rootNode)

    public val rootNodes: MutableList<KmlNode> = listOfNotNull(rootNode).toMutableList().also { nodes -> nodes.forEach { node -> node.source = this } }

    private val loader = LocalLoadable {
        if (rootNode != null) return@LocalLoadable
        val bytes = when {
            item != null -> {
                item.load().getOrThrow()
                item.fetchData().getOrThrow()
            }
            uri.startsWith("http://") || uri.startsWith("https://") -> {
                val entry = synchronized(LocalData) { LocalData.items.firstOrNull { it.optString("url") == uri } }
                entry?.let { LocalData.itemData(it) } ?: throw IOException("Unable to reach $uri")
            }
            else -> {
                val file = File(uri.removePrefix("file://"))
                if (!file.isFile) throw FileNotFoundException(uri)
                file.readBytes()
            }
        }
        val nodes = KmlFiles.read(bytes)
        nodes.forEach { markSource(it) }
        rootNodes.addAll(nodes)
    }

    private fun markSource(node: KmlNode) {
        node.source = this
        if (node is KmlContainer) node.childNodes.forEach { markSource(it) }
    }

    override val loadStatus: StateFlow<LoadStatus> get() = loader.loadStatus
    override suspend fun load(): Result<Unit> = loader.load()
    override suspend fun retryLoad(): Result<Unit> = loader.retryLoad()
    override fun cancelLoad(): Unit = loader.cancelLoad()
}
