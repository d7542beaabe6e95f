/*
 * Wraps a native freehand tool, exposing its interaction configuration as a public wrapper that is
 * built from the native value on first read and then cached.
 */
package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreFreehandTool
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A geometry editor tool that allows freehand sketch editing.
 */
public class FreehandTool internal constructor(
  internal val coreFreehandTool: CoreFreehandTool
) : GeometryEditorTool(coreFreehandTool) {

  private var _configuration: InteractionConfiguration? = null
  public var configuration: InteractionConfiguration
    get() = _configuration ?: InteractionConfiguration.Factory.convertToPublic(coreFreehandTool.configuration)!!.also {
      _configuration = it
    }
    set(value) {
      // Caching the wrapper before passing its core object to the native tool means later reads
      // return this same instance without converting again.
      _configuration = value
      coreFreehandTool.configuration = value.coreInteractionConfiguration
    }

  public constructor() : this(CoreFreehandTool())

  internal object Factory : WrappingFactory<CoreFreehandTool, FreehandTool>(::FreehandTool)
}
