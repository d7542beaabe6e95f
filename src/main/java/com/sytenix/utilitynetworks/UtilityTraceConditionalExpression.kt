package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityTraceConditionalExpression

/**
 * A utility trace conditional expression type.
 *
 * A utility trace conditional expression is used to create a utility trace condition.
 */
public sealed class UtilityTraceConditionalExpression(
  internal val coreUtilityTraceConditionalExpression: CoreUtilityTraceConditionalExpression) :
  UtilityTraceCondition(coreUtilityTraceConditionalExpression) {

  /**
   * UtilityTraceAndCondition calls this Factory to rebuild its left and right expressions from
   * core objects.
   */
  internal object Factory : UtilityTraceConditionalExpressionFactory()
}
