package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreShapeTool
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Use a ShapeTool to easily create [Arrow], [Ellipse], [Rectangle], and [Triangle] shapes in
 * your app.
 *
 * A user can place vertices in a 2D manner in the underlying
 * [com.sytenix.mapping.view.geometryeditor.GeometryEditor] by tapping or dragging. You can add
 * a shape tool to your app by creating an instance of this class, and then setting it as the [tool]
 * for the [GeometryEditor].
 *
 * You can specify the type of 2D shape by passing a [ShapeToolType] such as [ShapeToolType.Arrow].
 * You can also specify the configuration of interactions that the user is permitted to perform at
 * runtime, such as moving vertices or elements, by passing a
 * [InteractionConfiguration][com.sytenix.mapping.view.geometryeditor.InteractionConfiguration]
 * to the [configuration] property. All interactions are allowed by default.
 *
 *
 * When a valid geometry does not exist in the [GeometryEditor], a new geometry is created
 * depending on the type of ShapeTool. When the user stops drawing the shape by lifting their
 * finger from their touch screen device, the following steps are performed:
 * - the geometry is decelerated, resulting the smoothing out of shaky hands or a finger
 *   interaction
 * - if [is Geometry Guides Enabled][com.sytenix.mapping.view.geometryeditor.SnapSettings.isGeometryGuidesEnabled]
 *   is enabled, the geometry will be updated to include any horizontal or vertical midpoints
 * - a snapping operation stops the geometry to be snapped to features
 *
 * Snapping only happens by default when the entire shape is selected and the user is dragging it.
 * The snapping configuration can be altered by accessing the [GeometryEditor] [snapSettings].
 */
public class ShapeTool internal constructor(
    internal val coreShapeTool: CoreShapeTool
) : GeometryEditorTool(coreShapeTool) {

    /**
     * Create a shape tool with the specified shape type.
     *
     * @param shapeType the type of the shape that will be edited.
     */
    public constructor(
        shapeType: ShapeToolType
    ) : this(
        coreShapeTool = CoreShapeTool.create(
            shapeType.coreShapeToolType
        )
    )

    /**
     * Holds the wrapper returned by configuration. Without it, each read would build a new wrapper
     * around the same core object.
     */
    private var _configuration: InteractionConfiguration? = null
    /**
     * Gets or sets the configuration of the interactions that the user is permitted to
     * perform using the tool. All interactions are allowed by default.
     */
    public var configuration: InteractionConfiguration
        get() {
            // The first read wraps the core tool's configuration and keeps it. A null conversion
            // fails the non-null assertion with NullPointerException.
            return _configuration ?: InteractionConfiguration.Factory.convertToPublic(
                coreShapeTool.configuration
            )!!.also { _configuration = it }
        }
        set(value) {
            // Caching the passed instance keeps the getter returning the caller's object. Its core
            // configuration is the one the tool then uses, so later property changes on it apply
            // to this tool.
            _configuration = value
            coreShapeTool.configuration = value.coreInteractionConfiguration
        }

    /**
     * The type of the shape. This property is read-only. If you need to change the
     * underlying type of the shape tool, you can instantiate a new shape tool and set
     * this to the [GeometryEditor] at any time.
     */
    public val shapeType: ShapeToolType
        get() {
            // This value is not cached. The type is read from the core tool and converted on every
            // access, and a core value with no public ShapeToolType throws
            // IllegalArgumentException.
            return ShapeToolType.Factory.convertToPublic(coreShapeTool.shapeType)
        }

    /**
     * Wraps an existing core shape tool in a new ShapeTool without going through the shapeType
     * constructor.
     */
    internal object Factory: WrappingFactory<CoreShapeTool, ShapeTool>({ ShapeTool(it) })

}
