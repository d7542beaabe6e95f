// Stand-in for the missing SDK runtime: a latitude/longitude grid's label format.
package com.sytenix.internal.jni

public class CoreLatitudeLongitudeGrid : CoreGrid() {
    public var labelFormat: CoreLatitudeLongitudeGridLabelFormat = CoreLatitudeLongitudeGridLabelFormat.DECIMALDEGREES
}
