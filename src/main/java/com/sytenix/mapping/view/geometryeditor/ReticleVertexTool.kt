package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreReticleVertexTool
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The ReticleVertexTool creates and edits geometries using a floating reticle as input.
 * The user will drop vertices at the reticle location or move them around using the reticle.
 * Valid use cases are free-hand editing on touch screens, which may be complicated for
 * operators, or situations where precision is required. The tool will automatically extend
 * existing geometries if they are selected. When a valid geometry selection does not exist,
 * a new geometry is added to the underlying GeometryEditor.
 */
public class ReticleVertexTool internal constructor(
    internal val coreReticleVertexTool: CoreReticleVertexTool
) : GeometryEditorTool(coreReticleVertexTool) {

    /**
     * This tool enables the user to select and move vertices and create new vertices in the
     * geometry that it's being used to edit. When this tool is active the [reticle] will be
     * shown at the centre of the [GeometryEditorView].
     */
    public constructor(): this(
        coreReticleVertexTool = CoreReticleVertexTool()
    )

    /**
     * Caches the public wrapper so repeated reads of configuration return the same instance. It
     * stays null until the first read or write.
     */
    private var _configuration: ReticleInteractionConfiguration? = null

    /**
     * Gets or sets the configuration of the interactions that the user is permitted to
     * perform using the tool. All interactions are allowed by default.
     */
    public var configuration: ReticleInteractionConfiguration
        get() {
            // The first read wraps the core tool's current configuration and caches it. The
            // non-null assertion throws NullPointerException if the conversion yields null.
            return _configuration ?: ReticleInteractionConfiguration.Factory.convertToPublic(
                coreReticleVertexTool.configuration
            )!!.also { _configuration = it}
        }
        set(value) {
            // The caller's instance is cached before its core object is handed to the tool. A
            // later read returns that same object, and edits to it act on this tool.
            _configuration = value
            coreReticleVertexTool.configuration = value.coreReticleInteractionConfiguration
        }

    private var _reticle: GeometryEditorReticle? = null
    /**
     * Gets or sets the reticle of the vertex tool. The tool has a default visual reticle
     * it shows when a creation or vertex selection tool is set as active tool in the
     * [GeometryEditor].
     */
    public var reticle: GeometryEditorReticle
        get() {
            // The reticle uses the same wrap-on-first-read and cache pattern as configuration.
            return _reticle ?: GeometryEditorReticle.Factory.convertToPublic(
                coreReticleVertexTool.reticle
            )!!.also { _reticle = it }
        }
        set(value) {
            _reticle = value
            coreReticleVertexTool.reticle = value.coreGeometryEditorReticle
        }

    internal object Factory: WrappingFactory<CoreReticleVertexTool, ReticleVertexTool> (
      converter = { ReticleVertexTool(it) }
    )

}
