/*
 * Mirrors the core trace condition type enum as a sealed class of four singleton objects, each
 * holding its core value; Factory.convertToPublic turns a core value back into that shared
 * singleton, and UtilityTraceCondition.objectType reads its type this way.
 */
package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityTraceConditionType

/**
 * A utility trace condition type is used to identify the type of conditions used in tracing a utility network.
 *
 */
public sealed class UtilityTraceConditionType(internal val coreUtilityTraceConditionType: CoreUtilityTraceConditionType) {
  public object UtilityNetworkAttributeComparison : UtilityTraceConditionType(
    CoreUtilityTraceConditionType.UTILITYNETWORKATTRIBUTECOMPARISON)
  public object UtilityCategoryComparison : UtilityTraceConditionType(
    CoreUtilityTraceConditionType.UTILITYCATEGORYCOMPARISON)
  /**
   * This nested object shares its simple name with the UtilityTraceAndCondition class in the same
   * package, so inside this sealed class the bare name resolves to the object, as in the when
   * branch below.
   */
  public object UtilityTraceAndCondition : UtilityTraceConditionType(
    CoreUtilityTraceConditionType.UTILITYTRACEANDCONDITION)
  public object UtilityTraceOrCondition : UtilityTraceConditionType(
    CoreUtilityTraceConditionType.UTILITYTRACEORCONDITION)

  internal object Factory {
    fun convertToPublic(coreUtilityTraceConditionType: CoreUtilityTraceConditionType): UtilityTraceConditionType {
      // Each branch returns a singleton, so converting the same core value twice yields the
      // identical object.
      return when(coreUtilityTraceConditionType) {
          CoreUtilityTraceConditionType.UTILITYNETWORKATTRIBUTECOMPARISON -> UtilityNetworkAttributeComparison
          CoreUtilityTraceConditionType.UTILITYCATEGORYCOMPARISON -> UtilityCategoryComparison
          CoreUtilityTraceConditionType.UTILITYTRACEANDCONDITION -> UtilityTraceAndCondition
          CoreUtilityTraceConditionType.UTILITYTRACEORCONDITION -> UtilityTraceOrCondition
          else -> throw IllegalArgumentException("Could not convert internal " +
            "CoreUtilityTraceConditionType enum value to public type.")
      }
    }
  }
}
