package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreLabelingPlacement

/**
 * A labeling placement setting.
 */
public sealed class LabelingPlacement(internal val coreLabelingPlacement: CoreLabelingPlacement) {

    /**
     * The default label placement.
     */
    public object Automatic : LabelingPlacement(CoreLabelingPlacement.AUTOMATIC)

    /**
     * Label placed above a line with starting label next to the first segment of the line.
     */
    public object LineAboveStart : LabelingPlacement(CoreLabelingPlacement.LINEABOVESTART)

    /**
     * Label placed above a line and centered along the line.
     */
    public object LineAboveAlong : LabelingPlacement(CoreLabelingPlacement.LINEABOVEALONG)

    /**
     * Label placed above a line with ending label next to the last segment of the line.
     */
    public object LineAboveEnd : LabelingPlacement(CoreLabelingPlacement.LINEABOVEEND)

    /**
     * Label placed below a line with starting label next to the first segment of the line.
     */
    public object LineBelowStart : LabelingPlacement(CoreLabelingPlacement.LINEBELOWSTART)

    /**
     * Label placed below a line and centered along the line.
     */
    public object LineBelowAlong : LabelingPlacement(CoreLabelingPlacement.LINEBELOWALONG)

    /**
     * Label placed below a line with ending label next to the last segment of the line.
     */
    public object LineBelowEnd : LabelingPlacement(CoreLabelingPlacement.LINEBELOWEND)

    /**
     * Label placed centered before a line.
     */
    public object LineCenterBefore : LabelingPlacement(CoreLabelingPlacement.LINECENTERBEFORE)

    /**
     * Label placed centered along a line.
     */
    public object LineCenterAlong : LabelingPlacement(CoreLabelingPlacement.LINECENTERALONG)

    /**
     * Label placed centered after a line.
     */
    public object LineCenterAfter : LabelingPlacement(CoreLabelingPlacement.LINECENTERAFTER)

    /**
     * Label placed centered at the start of a line.
     */
    public object LineCenterStart : LabelingPlacement(CoreLabelingPlacement.LINECENTERSTART)

    /**
     * Label placed centered at the end of a line.
     */
    public object LineCenterEnd : LabelingPlacement(CoreLabelingPlacement.LINECENTEREND)

    /**
     * Label placed below the start of a line.
     */
    public object LineBelowBefore : LabelingPlacement(CoreLabelingPlacement.LINEBELOWBEFORE)

    /**
     * Label placed above the start of a line.
     */
    public object LineAboveBefore : LabelingPlacement(CoreLabelingPlacement.LINEABOVEBEFORE)

    /**
     * Label placed below the end of a line.
     */
    public object LineBelowAfter : LabelingPlacement(CoreLabelingPlacement.LINEBELOWAFTER)

    /**
     * Label placed above the end of a line.
     */
    public object LineAboveAfter : LabelingPlacement(CoreLabelingPlacement.LINEABOVEAFTER)

    /**
     * Label placed always horizontally in a polygon.
     */
    public object PolygonAlwaysHorizontal : LabelingPlacement(CoreLabelingPlacement.POLYGONALWAYSHORIZONTAL)

    /**
     * Label placed at the top left of a point.
     */
    public object PointAboveLeft : LabelingPlacement(CoreLabelingPlacement.POINTABOVELEFT)

    /**
     * Label placed at the top right of a point.
     */
    public object PointAboveRight : LabelingPlacement(CoreLabelingPlacement.POINTABOVERIGHT)

    /**
     * Label placed at the left center of a point.
     */
    public object PointCenterLeft : LabelingPlacement(CoreLabelingPlacement.POINTCENTERLEFT)

    /**
     * Label placed at the center center of a point.
     */
    public object PointCenterCenter : LabelingPlacement(CoreLabelingPlacement.POINTCENTERCENTER)

    /**
     * Label placed at the right center of a point.
     */
    public object PointCenterRight : LabelingPlacement(CoreLabelingPlacement.POINTCENTERRIGHT)

    /**
     * Label placed at the bottom left of a point.
     */
    public object PointBelowLeft : LabelingPlacement(CoreLabelingPlacement.POINTBELOWLEFT)

    /**
     * Label placed at the bottom center of a point.
     */
    public object PointBelowCenter : LabelingPlacement(CoreLabelingPlacement.POINTBELOWCENTER)

    /**
     * Label placed at the bottom right of a point.
     */
    public object PointBelowRight : LabelingPlacement(CoreLabelingPlacement.POINTBELOWRIGHT)

    /**
     * Label placed at the top center of a point.
     */
    public object PointAboveCenter : LabelingPlacement(CoreLabelingPlacement.POINTABOVECENTER)

    /**
     * The labeling placement is unknown.
     */
    public object Unknown : LabelingPlacement(CoreLabelingPlacement.UNKNOWN)

    /**
     * Maps core enum values back to the singleton objects declared above, so a converted value can
     * be checked with `is` or == against, for example, LabelingPlacement.Automatic. Each object
     * needs a branch here, and that branch must name the same core value the object passes to its
     * constructor. Otherwise a round trip through coreLabelingPlacement would change the
     * placement.
     */
    internal object Factory {
        // Never returns null. The result is always one of the objects declared in this class.
        fun convertToPublic(coreLabelingPlacement: CoreLabelingPlacement): LabelingPlacement {
            // UNKNOWN has its own branch and yields Unknown. Only a core value that is absent from
            // this list reaches else. That value throws IllegalArgumentException instead of
            // falling back to some placement.
            return when (coreLabelingPlacement) {
                // An incoming AUTOMATIC stays Automatic. It is not resolved to a concrete line,
                // point or polygon placement here.
                CoreLabelingPlacement.AUTOMATIC -> Automatic
                CoreLabelingPlacement.LINEABOVESTART -> LineAboveStart
                CoreLabelingPlacement.LINEABOVEALONG -> LineAboveAlong
                CoreLabelingPlacement.LINEABOVEEND -> LineAboveEnd
                CoreLabelingPlacement.LINEBELOWSTART -> LineBelowStart
                CoreLabelingPlacement.LINEBELOWALONG -> LineBelowAlong
                CoreLabelingPlacement.LINEBELOWEND -> LineBelowEnd
                CoreLabelingPlacement.LINECENTERBEFORE -> LineCenterBefore
                CoreLabelingPlacement.LINECENTERALONG -> LineCenterAlong
                CoreLabelingPlacement.LINECENTERAFTER -> LineCenterAfter
                CoreLabelingPlacement.LINECENTERSTART -> LineCenterStart
                CoreLabelingPlacement.LINECENTEREND -> LineCenterEnd
                CoreLabelingPlacement.LINEBELOWBEFORE -> LineBelowBefore
                CoreLabelingPlacement.LINEABOVEBEFORE -> LineAboveBefore
                CoreLabelingPlacement.LINEBELOWAFTER -> LineBelowAfter
                CoreLabelingPlacement.LINEABOVEAFTER -> LineAboveAfter
                // This is the only polygon placement. Every other branch is a line or point
                // placement, apart from Automatic and Unknown.
                CoreLabelingPlacement.POLYGONALWAYSHORIZONTAL -> PolygonAlwaysHorizontal
                CoreLabelingPlacement.POINTABOVELEFT -> PointAboveLeft
                CoreLabelingPlacement.POINTABOVERIGHT -> PointAboveRight
                CoreLabelingPlacement.POINTCENTERLEFT -> PointCenterLeft
                CoreLabelingPlacement.POINTCENTERCENTER -> PointCenterCenter
                CoreLabelingPlacement.POINTCENTERRIGHT -> PointCenterRight
                CoreLabelingPlacement.POINTBELOWLEFT -> PointBelowLeft
                CoreLabelingPlacement.POINTBELOWCENTER -> PointBelowCenter
                CoreLabelingPlacement.POINTBELOWRIGHT -> PointBelowRight
                CoreLabelingPlacement.POINTABOVECENTER -> PointAboveCenter
                CoreLabelingPlacement.UNKNOWN -> Unknown
                else -> throw IllegalArgumentException("Could not convert internal CoreLabelingPlacement enum value to public type.")
            }
        }
    }
}
