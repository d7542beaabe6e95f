package com.sytenix.mapping.labeling

import com.sytenix.internal.jni.CoreSimpleLabelExpression
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Label expression format specifies a representation of an arcade expression in
 * an JSON object
 *
 * Simple labeling requires very minimal effort to create a label
 * definition to use with renderer or a feature layer as it automatically generates
 * the associated label expression.
 */
public class SimpleLabelExpression internal constructor(
  internal val coreSimpleLabelExpression: CoreSimpleLabelExpression
) : LabelExpression(coreSimpleLabelExpression) {

  /**
   * Creates a new [SimpleLabelExpression].
   *
   * @param simpleExpression A simple string which SimpleLabelExpression uses to build the arcade expression.
   * Defaults to an empty string.
   */
  public constructor(simpleExpression: String = "") : this(CoreSimpleLabelExpression(simpleExpression))

  override fun clone(): SimpleLabelExpression {
    // Clones the core object and wraps the copy, so the result does not share its core with this
    // expression. The cast narrows clone's return type. The !! turns a null conversion into a
    // NullPointerException, which keeps the return type non-null.
    return Factory.convertToPublic(coreSimpleLabelExpression.clone() as CoreSimpleLabelExpression)!!
  }

  internal object Factory : WrappingFactory<CoreSimpleLabelExpression, SimpleLabelExpression>(
    create = { SimpleLabelExpression(it) }
  )
}
