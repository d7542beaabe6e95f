// Stand-in for the missing SDK runtime: what a WMTS capabilities document says of one layer, held as plain values.
package com.sytenix.internal.jni

public class CoreWMTSLayerInfo(
    public val url: String,
    private val id: String,
    private val title: String = id,
    private val description: String = "",
    public val tileMatrixSets: List<CoreWMTSTileMatrixSet> = listOf(),
    private val imageFormats: List<Any> = listOf(),
    private val keywords: List<String> = listOf(),
    private val styles: List<String> = listOf()
) {
    public fun getDescription(): String = description
    public fun getId(): String = id
    public fun getImageFormats(): CoreArray = CoreArray(imageFormats)
    public fun getKeywords(): CoreArray = CoreArray(keywords)
    public fun getStyles(): CoreArray = CoreArray(styles)
    public fun getTileMatrixSets(): CoreArray = CoreArray(tileMatrixSets)
    public fun getTitle(): String = title
}
