// Stand-in for the missing SDK (see README): how MGRS treats the 180th meridian. Automatic
// follows the ellipsoid's standard lettering (the only mode the stand-in has).
package com.sytenix.geometry

public sealed class MgrsConversionMode {
    public object Automatic : MgrsConversionMode()
}
