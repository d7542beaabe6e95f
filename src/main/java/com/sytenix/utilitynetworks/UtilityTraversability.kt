/*
 * Wraps a core traversability object and exposes its barrier condition, function barriers and
 * scope as public types. Barriers and function barriers are converted from the core object on
 * first read and then cached in private fields. The scope is converted again on every read.
 * Setting barriers updates both the cache and the core object.
 */
package com.sytenix.utilitynetworks

import com.sytenix.internal.collections.MutableListImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreUtilityTraversability
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The traversability determines the scope and barriers of a trace.
 */
public class UtilityTraversability(
  internal val coreUtilityTraversability: CoreUtilityTraversability
) {

  public constructor() : this(CoreUtilityTraversability()) {
  }

  /**
   * Null means barriers have not yet been read or set.
   */
  private var _barriers: UtilityTraceCondition? = (null)

  /**
   * Filled on the first read of functionBarriers and reused afterwards.
   */
  private var _functionBarriers: MutableListImpl<UtilityTraceFunctionBarrier>? = (null)

  /**
   * The traversability's barrier condition.
   */
  public var barriers: UtilityTraceCondition?
    get() {
      if(_barriers == null)_barriers = 
          UtilityTraceCondition.Factory.convertToPublic(coreUtilityTraversability.getBarriers())
      return _barriers
    }

    set(value) {
      // Caching the assigned object lets the getter return this same instance instead of a fresh
      // conversion.
      _barriers = (value)
      coreUtilityTraversability.setBarriers(value?.coreUtilityTraceCondition)
    }

  /**
   * The traversability's function barriers.
   */
  public val functionBarriers:
      List<UtilityTraceFunctionBarrier>
      
    get() {
      if(_functionBarriers == null)_functionBarriers = 
          coreUtilityTraversability.getFunctionBarriers().convertToPublic()
      return _functionBarriers!!
    }


  /**
   * The traversability's scope.
   */
  public var scope: UtilityTraversabilityScope
    get() = 
        UtilityTraversabilityScope.Factory.convertToPublic(coreUtilityTraversability.getScope())

    set(value) {
      // Nothing is cached, so the getter reconverts from the core object on each read.
      coreUtilityTraversability.setScope(value.coreUtilityTraversabilityScope)
    }

  /**
   * Wraps an existing core object through the primary constructor.
   */
  public object Factory : WrappingFactory<CoreUtilityTraversability,
      UtilityTraversability>(::UtilityTraversability)
}
