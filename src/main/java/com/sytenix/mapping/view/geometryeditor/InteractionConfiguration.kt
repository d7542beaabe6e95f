package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreInteractionConfiguration
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Represents the configuration of interactions in a geometry editor. The enabled interactions depend on
 * the flags passed into setAllowSelection, setAllowCreation, setAllowTransformation and
 * setAllowDeletion or the more granular properties.
 */
public class InteractionConfiguration internal constructor(
    internal val coreInteractionConfiguration: CoreInteractionConfiguration
) {
    /**
     * Each instance made here owns a new core configuration. The internal constructor wraps an
     * existing one instead, so two wrappers can share one core object.
     */
    public constructor(): this(
        coreInteractionConfiguration = CoreInteractionConfiguration()
    )

    /**
     * Gets or sets whether the selected element can be deleted. This property is enabled by
     * [setAllowDeletion(boolean)][setAllowDeletion]
     */
    public var allowDeletingSelectedElement: Boolean
        get() = coreInteractionConfiguration.allowDeletingSelectedElement
        set(value) {
            // Nothing is stored on the Kotlin side. Every property writes straight through to the
            // core object, so any wrapper or tool holding the same core configuration sees the
            // change.
            coreInteractionConfiguration.allowDeletingSelectedElement = value
        }

    /**
     * Gets or sets whether the user is allowed to select the active [element id][ElementId].
     * If this property is off, the only thing that can be moved is the selected vertex,
     * and not selected elements.
     */
    public var allowGeometrySelection: Boolean
        get() = coreInteractionConfiguration.allowGeometrySelection
        set(value) {
            coreInteractionConfiguration.allowGeometrySelection = value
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
        get() = coreInteractionConfiguration.allowMidVertexSelection
        set(value) {
            coreInteractionConfiguration.allowMidVertexSelection = value
        }

    /**
     * Gets or sets whether selected element can be moved. Moving is allowed when
     * [allowGeometrySelection] is `true` and when the selected element isn't a vertex.
     */
    public var allowMovingSelectedElement: Boolean
        get() = coreInteractionConfiguration.allowMovingSelectedElement
        set(value) {
            // As documented above, this flag only takes effect while allowGeometrySelection is
            // true and the selected element is not a vertex. Setting it alone does not enable
            // moving.
            coreInteractionConfiguration.allowMovingSelectedElement = value
        }

    /**
     * Gets or sets whether part creation is allowed.
     *
     * When disabled, existing parts can still be selected but cannot be moved to
     * different locations. User won't be able to create a new part.
     *
     * If [setAllowCreation] is enabled, then this property is enabled as well.
     */
    public var allowPartCreation: Boolean
        get() = coreInteractionConfiguration.allowPartCreation
        set(value) {
            coreInteractionConfiguration.allowPartCreation = value
        }

    /**
     * Gets or sets whether part selection is allowed.
     */
    public var allowPartSelection: Boolean
        get() = coreInteractionConfiguration.allowPartSelection
        set(value) {
            coreInteractionConfiguration.allowPartSelection = value
        }

    /**
     * Gets or sets whether the selected element can be rotated. Rotation is enabled when
     * [setAllowTransformation] is `true` and when the selected element isn't a vertex.
     *
     * Only available when [scaleMode] is [GeometryEditorScaleMode.UNIFORM].
     */
    public var allowRotatingSelectedElement: Boolean
        get() = coreInteractionConfiguration.allowRotatingSelectedElement
        set(value) {
            // Rotation also depends on scaleMode. With STRETCH, rotate handles cannot be dragged,
            // so this flag has no visible effect.
            coreInteractionConfiguration.allowRotatingSelectedElement = value
        }

    /**
     * Gets or sets whether the selected element can be scaled. Scaling is enabled when
     * [setAllowTransformation] is `true` and when the selected element isn't a vertex.
     */
    public var allowScalingSelectedElement: Boolean
        get() = coreInteractionConfiguration.allowScalingSelectedElement
        set(value) {
            coreInteractionConfiguration.allowScalingSelectedElement = value
        }

    /**
     * Gets or sets whether vertex creation is allowed. When enabled, vertices can be added to
     * the edited element. When disabled, existing vertices can still be moved to different
     * locations. However, users won't be able to create new vertices.
     *
     * If [setAllowCreation] is enabled, then this property is enabled as well.
     */
    public var allowVertexCreation: Boolean
        get() = coreInteractionConfiguration.allowVertexCreation
        set(value) {
            coreInteractionConfiguration.allowVertexCreation = value
        }

    /**
     * Gets or sets whether the user is allowed to select vertices.
     */
    public var allowVertexSelection: Boolean
        get() = coreInteractionConfiguration.allowVertexSelection
        set(value) {
            coreInteractionConfiguration.allowVertexSelection = value
        }

    /**
     * Gets or sets whether requires selection before move.
     *
     * If `true` an element must be selected before it can be moved otherwise `false`.
     */
    public var requireSelectionBeforeMove: Boolean
        get() = coreInteractionConfiguration.requireSelectionBeforeMove
        set(value) {
            coreInteractionConfiguration.requireSelectionBeforeMove = value
        }

    /**
     * Gets or sets the scale-mode for scaling interactions.
     *
     * [GeometryEditorScaleMode.UNIFORM] enables interactive dragging on scale and rotate
     * handles. [GeometryEditorScaleMode.STRETCH] enables interactive dragging on scale
     * handles while disabling dragging on rotate handles. Defaults to
     * [GeometryEditorScaleMode.UNIFORM].
     */
    public var scaleMode: GeometryEditorScaleMode
        get() = GeometryEditorScaleMode.Factory.convertToPublic(coreInteractionConfiguration.scaleMode)
        set(value) {
            // The value is stored as the core enum, and the getter converts it back on every read
            // rather than keeping a public value.
            coreInteractionConfiguration.scaleMode = value.coreGeometryEditorScaleMode
        }

    /**
     * Set whether create actions are allowed. When enabled, the user will be able to add new
     * vertices in an existing element and create new parts. When disabled, existing vertices can still
     * be moved to different locations. However, the user won't be able to create new vertices
     * or parts.
     *
     * @param allowCreation boolean for the new state.
     */
    public fun setAllowCreation(allowCreation: Boolean) {
        // This group toggle is handled by the core object. The notes on allowPartCreation and
        // allowVertexCreation say that enabling it turns both on, so set those properties after
        // this call if they should differ.
        coreInteractionConfiguration.setAllowCreation(allowCreation)
    }

    /**
     * Set whether deleting is enabled. Enabling deletion allows the user to remove the selected
     * vertex. It doesn't affect the ability to remove the whole element as this is driven
     * by [allowMovingSelectedElement] and the element selection.
     *
     * @param allowDeletion to delete selected element flag
     */
    public fun setAllowDeletion(allowDeletion: Boolean) {
        // As documented, this governs removing the selected vertex. Removing a whole element
        // depends on element selection, not on this call.
        coreInteractionConfiguration.setAllowDeletion(allowDeletion)
    }

    /**
     * Set whether selection is allowed. When enabled, the user will be able to select elements in
     * the geometry. For example, when selection is enabled, it's possible achieve the "drag whole
     * element" action. When disabled, only moving vertices is allowed. Vertices can be created
     * if [setAllowCreation] is enabled.
     *
     * @param allowSelection boolean for the new state
     */
    public fun setAllowSelection(allowSelection: Boolean) {
        // This is the group toggle for selection. With false, only vertices can be dragged, and
        // vertex creation still depends on setAllowCreation.
        coreInteractionConfiguration.setAllowSelection(allowSelection)
    }

    /**
     * Set whether transformation is allowed. When enabled, the bounding box of the selected
     * element will return scaling and rotating handles (depending on the
     * [scaleMode]). When disabled, it won't be possible to obtain the scaling and rotating handles.
     *
     * @param allowTransformation The boolean indicating if transformation is allowed.
     */
    public fun setAllowTransformation(allowTransformation: Boolean) {
        // This is the group toggle for transformation. Which handles appear when it is true still
        // depends on scaleMode.
        coreInteractionConfiguration.setAllowTransformation(allowTransformation)
    }

    /**
     * Gives a core configuration returned from the core layer, such as ShapeTool.configuration, a
     * public wrapper.
     */
    internal object Factory: WrappingFactory<CoreInteractionConfiguration, InteractionConfiguration> (
        converter = { InteractionConfiguration(it) }
    )

}
