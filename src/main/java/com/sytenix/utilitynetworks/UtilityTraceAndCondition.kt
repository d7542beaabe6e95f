package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityTraceAndCondition
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * An AND condition in a utility trace.
 *
 * This expression checks each point against two expressions and [UtilityTraceOperatorType.And]-s their results together.
 */
public class UtilityTraceAndCondition internal constructor(
  internal val coreUtilityTraceAndCondition: CoreUtilityTraceAndCondition
) : UtilityTraceConditionalExpression(coreUtilityTraceAndCondition) {

  /**
   * @param leftExpression the first [UtilityTraceConditionalExpression] in the relationship
   * @param rightExpression the second [UtilityTraceConditionalExpression] in the relationship
   */
  public constructor(
    leftExpression: UtilityTraceConditionalExpression,
    rightExpression: UtilityTraceConditionalExpression,
  ) : this(
    CoreUtilityTraceAndCondition(
      leftExpression.coreUtilityTraceConditionalExpression,
      rightExpression.coreUtilityTraceConditionalExpression
    )
  ) {
    // Keeping the caller's own expressions means the getters hand back these same instances
    // instead of converting the core ones.
    _leftExpression = leftExpression
    _rightExpression = rightExpression
  }

  /**
   * Set by the public constructor. After the internal constructor it stays null until the first
   * read of leftExpression converts it from the core condition.
   */
  private var _leftExpression: UtilityTraceConditionalExpression? = null

  /** The first [UtilityTraceConditionalExpression] in the relationship */
  public val leftExpression: UtilityTraceConditionalExpression
    get() = _leftExpression ?: UtilityTraceConditionalExpression.Factory.convertToPublic(coreUtilityTraceAndCondition.leftExpression)!!
      .also {
        // Cached after the first conversion so later reads return the same instance. If the
        // conversion yields null, !! throws NullPointerException.
        _leftExpression = it
      }

  private var _rightExpression: UtilityTraceConditionalExpression? = null

  /** The second [UtilityTraceConditionalExpression] in the relationship */
  public val rightExpression: UtilityTraceConditionalExpression
    get() = _rightExpression ?: UtilityTraceConditionalExpression.Factory.convertToPublic(coreUtilityTraceAndCondition.rightExpression)!!
      .also {
        // Cached the same way as the left side.
        _rightExpression = it
      }

  internal object Factory : WrappingFactory<CoreUtilityTraceAndCondition, UtilityTraceAndCondition>(::UtilityTraceAndCondition)
}
