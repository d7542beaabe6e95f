package com.sytenix.tasks.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityValidationResult
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Represents the results generated from a [UtilityNetworkValidationJob].
 */
public class UtilityValidationResult internal constructor(
    internal val coreUtilityValidationResult: CoreUtilityValidationResult
) {
    /**
     * True if there is at least one dirty area present. Returns false otherwise.
     */
    public val hasDirtyAreas: Boolean
        get() = coreUtilityValidationResult.hasDirtyAreas

    /**
     * True if there are any errors. Returns false otherwise.
     */
    public val hasErrors: Boolean
        get() = coreUtilityValidationResult.hasErrors

    /**
     * This wrapper holds no copies of the flags. Each property read queries the core result again.
     */
    internal object Factory :
        WrappingFactory<CoreUtilityValidationResult, UtilityValidationResult>(
            { UtilityValidationResult(it) }
        )
}
