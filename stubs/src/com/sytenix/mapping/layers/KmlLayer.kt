// Stand-in for the missing SDK: a layer showing a KML dataset; loading it loads the dataset.
package com.sytenix.mapping.layers

import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.kml.KmlDataset

public class KmlLayer private constructor(item: PortalItem?, public val dataset: KmlDataset) : Layer(item, "") {
    public constructor(dataset: KmlDataset) : this(null, dataset)
    public constructor(uri: String) : this(null, KmlDataset(uri))
    public constructor(item: PortalItem) : this(item, KmlDataset(item))

    override suspend fun loadContent() {
        dataset.load().getOrThrow()
        if (name.isEmpty()) name = dataset.rootNodes.firstOrNull()?.name?.ifEmpty { null }
            ?: dataset.uri.substringAfterLast('/').substringBeforeLast('.')
    }

    override fun clone(): KmlLayer = copyTo(KmlLayer(item, dataset))
}
