// Stand-in for the missing SDK: grids the scene view keeps (drawn by no renderer here); their settings are plain values.
package com.sytenix.mapping.view

import com.sytenix.internal.jni.CoreGrid
import com.sytenix.mapping.symbology.LineSymbol
import com.sytenix.mapping.symbology.TextSymbol

public abstract class Grid internal constructor(internal val coreGrid: CoreGrid) {
    public var isVisible: Boolean = true
    public var labelVisibility: Boolean = true
    public var labelPosition: GridLabelPosition = GridLabelPosition.Geographic
    /**
     * In this stub levelCount is fixed at 10, and the per-level symbols below are only stored and
     * read back. Nothing draws them.
     */
    public val levelCount: Int get() = 10
    private val lineSymbols = HashMap<Int, LineSymbol>()
    private val textSymbols = HashMap<Int, TextSymbol>()

    public fun setLineSymbol(level: Int, lineSymbol: LineSymbol) {
        lineSymbols[level] = lineSymbol
    }

    public fun setTextSymbol(level: Int, textSymbol: TextSymbol) {
        textSymbols[level] = textSymbol
    }

    public fun getLineSymbol(level: Int): LineSymbol? = lineSymbols[level]

    public fun getTextSymbol(level: Int): TextSymbol? = textSymbols[level]
}

public sealed class GridLabelPosition {
    public object Geographic : GridLabelPosition()
    public object BottomLeft : GridLabelPosition()
    public object Center : GridLabelPosition()
    public object TopRight : GridLabelPosition()
}

public class MgrsGrid : Grid(CoreGrid()) {
    public var labelUnit: MgrsGridLabelUnit = MgrsGridLabelUnit.KilometersMeters
}

public sealed class MgrsGridLabelUnit {
    public object KilometersMeters : MgrsGridLabelUnit()
    public object Meters : MgrsGridLabelUnit()
}

public class UsngGrid : Grid(CoreGrid()) {
    public var labelUnit: UsngGridLabelUnit = UsngGridLabelUnit.KilometersMeters
}

public sealed class UsngGridLabelUnit {
    public object KilometersMeters : UsngGridLabelUnit()
    public object Meters : UsngGridLabelUnit()
}

public class UtmGrid : Grid(CoreGrid())
