// Stand-in for the missing SDK (see README): where the projection engine's data lives. The
// stand-in projects WGS84 and Web Mercator without data files; it keeps the path it is given.
package com.sytenix.geometry

public object TransformationCatalog {
    private var directory: String? = null

    public val projectionEngineDirectory: String? get() = directory

    public fun setProjectionEngineDirectory(path: String) {
        directory = path
    }
}
