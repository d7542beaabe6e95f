package com.sytenix.data

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreFieldGroup
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Contingencies, fields and the editing state are read from the core group on every call; nothing
 * is kept.
 */
public class FieldGroup internal constructor(internal val coreFieldGroup: CoreFieldGroup) {

    /**
     * Wraps core field groups into FieldGroup instances for the public API.
     */
    public object Factory : WrappingFactory<CoreFieldGroup, FieldGroup>(::FieldGroup)

    /**
     * The list of contingencies for the group.
     */
    public val contingencies: List<Contingency>
        get() = coreFieldGroup.getContingencies().convertToPublic()

    /**
     * The list of fields in the group.
     */
    public val fields: List<String>
        get() = coreFieldGroup.getFields().convertToPublic()

    /**
     * Whether Field Groups is in an editing restrictive state, indicating that
     * at least one contingency is violated. The
     * Field Groups is not editing restrictive if no contingencies are defined.
     */
    public fun isEditingRestrictive(): Boolean {
        /**
         * Reflects the current contingency state on each call. True means at least one contingency
         * is violated; false when none are defined.
         */
        return coreFieldGroup.getIsEditingRestrictive()
    }

    /**
     * The name of the group.
     */
    public val name: String
        get() = coreFieldGroup.getName()
}
