package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreVertexTool
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A Vertex tool is a bare-bones tool allowing a user to insert, move and remove vertices.
 */
public class VertexTool : GeometryEditorTool {

    internal constructor(
        coreVertexTool: CoreVertexTool,
    ) : super(coreVertexTool) {
        // The property has no initializer, so it is assigned here after super(...); the public
        // constructor also routes through this one.
        this.coreVertexTool = coreVertexTool
    }

    /**
     * Creates a new vertex tool.
     */
    public constructor() : this(CoreVertexTool())

    /**
     * The [CoreVertexTool] wrapped by this tool.
     */
    internal val coreVertexTool: CoreVertexTool

    /**
     * The [InteractionConfiguration] of this tool.
     */
    public var configuration: InteractionConfiguration
        get() {
            // Cached after the first read so later reads return the same wrapper. The setter
            // updates both the cache and the core tool, which keeps them in step.
            _configuration?.let { return it }
            val value = InteractionConfiguration.Factory.convertToPublic(coreVertexTool.configuration)!!
            _configuration = value
            return value
        }
        set(value) {
            _configuration = value
            coreVertexTool.configuration = value.coreInteractionConfiguration
        }

    private var _configuration: InteractionConfiguration? = null

    /**
     * Factory to create an [VertexTool] as a wrapper around an existing [CoreVertexTool].
     */
    internal object Factory : WrappingFactory<CoreVertexTool, VertexTool>(::VertexTool)
}
