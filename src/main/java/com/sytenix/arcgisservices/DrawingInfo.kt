package com.sytenix.arcgisservices

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreDrawingInfo
import com.sytenix.internal.wrapping.WrappingFactory
import com.sytenix.mapping.labeling.LabelingInfo
import com.sytenix.mapping.symbology.Renderer

/**
 * Provides information to create a rendering for a layer. It contains renderer, labeling and
 * transparency information.
 */
public class DrawingInfo internal constructor(
  internal val coreDrawingInfo: CoreDrawingInfo
) {

  /**
   * The array of re-usable label definitions.
   */
  public val labelingInfo: List<LabelingInfo>
      get() = coreDrawingInfo.labelingInfo.convertToPublic()

  /**
   * The renderer.
   */
  private var _renderer: Renderer? = null
  /**
   * Wrapped on first read and cached, so every later read returns the same Renderer instance
   * instead of a new wrapper.
   */
  public val renderer: Renderer
      get() {
          if (_renderer == null) {
              _renderer = Renderer.Factory.convertToPublic(coreDrawingInfo.renderer)
          }
          return _renderer!!
      }

  /**
   * Specify whether the scale symbols of a layer.
   */
  public val scaleSymbols: Boolean
      get() = coreDrawingInfo.scaleSymbols

  /**
   * Specify whether labels should be "turned on" or "turned off" for associated feature layer.
   */
  public val showLabels: Boolean
      get() = coreDrawingInfo.showLabels

  /**
   * The transparency value of a layer.
   */
  public val transparency: Double
      get() = coreDrawingInfo.transparency

  /**
   * Wraps an existing CoreDrawingInfo. The other getters read the core object on each access, and
   * labelingInfo builds a new list every time.
   */
  public object Factory : WrappingFactory<CoreDrawingInfo, DrawingInfo>(::DrawingInfo)
}
