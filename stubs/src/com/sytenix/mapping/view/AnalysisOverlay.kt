// Stand-in for the missing SDK: a list of analyses shown over the scene.
package com.sytenix.mapping.view

import com.sytenix.analysis.Analysis

public class AnalysisOverlay {
    public val analyses: MutableList<Analysis> = mutableListOf()
    public var isVisible: Boolean = true
}
