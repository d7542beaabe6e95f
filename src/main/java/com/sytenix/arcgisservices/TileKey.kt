package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreTileKey
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A `TileKey` object describes levelOfDetail, column, and row of a tile.
 */
public class TileKey(
    internal val coreTileKey: CoreTileKey
) {
    /**
     * The zero based column of the tile.
     */
    public val column: Int
        get() = coreTileKey.column

    /**
     * The level of detail of the tile.
     * Level of detail 0 is fully zoomed out and greater numbers are zoomed in.
     */
    public val level: Int
        get() = coreTileKey.level

    /**
     * The zero based row of the tile.
     */
    public val row: Int
        get() = coreTileKey.row

    /**
     * Creates a [TileKey] with the given [level], [column], and [row].
     */
    public constructor(level: Int, column: Int, row: Int) : this(CoreTileKey(level, column, row))

    /**
     * Wraps a core tile key without copying it. Column, level and row are read from that core key
     * on each access.
     */
    internal object Factory : WrappingFactory<CoreTileKey, TileKey>(
        ::TileKey
    )

    /**
     * Two TileKeys are equal when their core keys are equal, not when they are the same wrapper
     * instance.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is TileKey) return false
        return coreTileKey.equals(other.coreTileKey)
    }

    /**
     * The hash comes from the same core key used by equals, narrowed to Int, so equal keys give
     * equal hashes.
     */
    override fun hashCode(): Int = coreTileKey.hash().toInt()
}
