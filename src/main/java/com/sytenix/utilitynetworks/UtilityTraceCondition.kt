package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityTraceCondition

/**
 * A utility trace condition is the parent class for all condition types used in a utility trace.
 *
 * A utility trace can use conditions to filter the results returned based on business logic. If conditions are set,
 * the trace only traverses features satisfying the conditions.
 */
public sealed class UtilityTraceCondition(
  internal val coreUtilityTraceCondition: CoreUtilityTraceCondition
) {

  /** Value type of this condition. - Cannot be used externally. */
  internal val objectType: UtilityTraceConditionType
    get() = UtilityTraceConditionType.Factory.convertToPublic(coreUtilityTraceCondition.objectType)

  /**
   * objectType above throws IllegalArgumentException for any core type that
   * UtilityTraceConditionType.Factory does not map.
   */
  internal object Factory : UtilityTraceConditionFactory()
}
