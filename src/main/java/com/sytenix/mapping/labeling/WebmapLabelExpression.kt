package com.sytenix.mapping.labeling

import com.sytenix.internal.jni.CoreWebmapLabelExpression
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Allows defining an arcade expression using a string which is useful
 * when the string is generated from the user's inputs or configurations.
 *
 * The WebMap format is used in web map definitions and sent to and from the server in JSON format.
 */
public class WebmapLabelExpression internal constructor(
  internal val coreWebmapLabelExpression: CoreWebmapLabelExpression
) : LabelExpression(coreWebmapLabelExpression) {

  /**
   * Create a new [WebmapLabelExpression].
   *
   * @param webmapExpression A WebMap label expression string which this WebmapLabelExpression encapsulates.
   * Defaults to an empty string.
   */
  public constructor(webmapExpression: String = "") :
    this(CoreWebmapLabelExpression(webmapExpression))

  override fun clone(): WebmapLabelExpression {
    // Clones the core object and wraps the copy, so the result does not share its core with this
    // expression. The cast narrows clone's return type. The !! turns a null conversion into a
    // NullPointerException, which keeps the return type non-null.
    return Factory.convertToPublic(coreWebmapLabelExpression.clone() as CoreWebmapLabelExpression)!!
  }

  internal object Factory :
    WrappingFactory<CoreWebmapLabelExpression, WebmapLabelExpression>(
      create = { WebmapLabelExpression(it) }
    )
}
