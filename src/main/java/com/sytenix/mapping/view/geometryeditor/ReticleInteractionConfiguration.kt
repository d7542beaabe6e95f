package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreReticleInteractionConfiguration
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Represents the configuration of interactions in the reticle vertex tool of a geometry editor.
 */
public class ReticleInteractionConfiguration internal constructor(
    internal val coreReticleInteractionConfiguration: CoreReticleInteractionConfiguration
) {
    /**
     * Creates a standalone configuration backed by a new core object. Assign it to
     * ReticleVertexTool.configuration to put it in effect.
     */
    public constructor(): this(
        coreReticleInteractionConfiguration = CoreReticleInteractionConfiguration()
    )

    /**
     * Gets or sets whether the selected element can be deleted.
     */
    public var allowDeletingSelectedElement: Boolean
        get() = coreReticleInteractionConfiguration.allowDeletingSelectedElement
        set(value) {
            // This class holds no state of its own. Each property reads and writes the core
            // object, so edits to a configuration already assigned to a tool act on that tool.
            coreReticleInteractionConfiguration.allowDeletingSelectedElement = value
        }

    /**
     * Gets or sets whether the user is allowed to select vertices between existing geometry vertices.
     * These are known as "mid-vertices". By enabling the user to select mid-vertices the user will then
     * be able to drag this vertex to the nominated location - this will create a new vertex at that
     * location. If this property is off, the only mid-vertices in the geometry will be regular mid-vertices.
     * Regular mid-vertices will always be present and aren't considered to be part of user-interaction, but
     * rather a visualization of the geometry's existing parts.
     */
    public var allowMidVertexSelection: Boolean
        get() = coreReticleInteractionConfiguration.allowMidVertexSelection
        set(value) {
            coreReticleInteractionConfiguration.allowMidVertexSelection = value
        }

    /**
     * Gets or sets whether selected element can be moved. Moving is allowed when the
     * selected element isn't a vertex.
     */
    public var allowMovingSelectedElement: Boolean
        get() = coreReticleInteractionConfiguration.allowMovingSelectedElement
        set(value) {
            // There is no geometry or part selection flag here, so moving depends only on this
            // flag and on the selected element not being a vertex.
            coreReticleInteractionConfiguration.allowMovingSelectedElement = value
        }

    /**
     * Gets or sets whether part creation is allowed.
     *
     * When disabled, existing parts can still be selected but cannot be moved to
     * different locations. User won't be able to create a new part.
     */
    public var allowPartCreation: Boolean
        get() = coreReticleInteractionConfiguration.allowPartCreation
        set(value) {
            coreReticleInteractionConfiguration.allowPartCreation = value
        }

    /**
     * Gets or sets whether vertex creation is allowed. When enabled, vertices can be added to
     * the edited element. When disabled, existing vertices can still be moved to different
     * locations. However, users won't be able to create new vertices.
     */
    public var allowVertexCreation: Boolean
        get() = coreReticleInteractionConfiguration.allowVertexCreation
        set(value) {
            coreReticleInteractionConfiguration.allowVertexCreation = value
        }

    /**
     * Gets or sets whether the user is allowed to select vertices.
     */
    public var allowVertexSelection: Boolean
        get() = coreReticleInteractionConfiguration.allowVertexSelection
        set(value) {
            coreReticleInteractionConfiguration.allowVertexSelection = value
        }



    /**
     * Wraps a core reticle configuration, such as the one read from
     * ReticleVertexTool.configuration, in a public object.
     */
    internal object Factory: WrappingFactory<CoreReticleInteractionConfiguration, ReticleInteractionConfiguration> (
      converter = { ReticleInteractionConfiguration(it) }
    )

}
