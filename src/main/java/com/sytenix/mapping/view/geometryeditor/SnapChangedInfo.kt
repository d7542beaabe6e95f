package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreSnapChangedInfo
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A simple object containing additional required information in the GeometryEditorSnapChanged event.
 */
public class SnapChangedInfo internal constructor(
  internal val coreSnapChangedInfo: CoreSnapChangedInfo
) {

  /**
   * Returns the snap state of a snap change event.
   */
  public val state: SnapState
    get() = SnapState.Factory.convertToPublic(coreSnapChangedInfo.state)

  /**
   * Wraps the core info object. The state is not cached but converted from the core value on each
   * read.
   */
  internal object Factory: WrappingFactory<CoreSnapChangedInfo, SnapChangedInfo>(
    converter = { SnapChangedInfo(it) }
  )

}
