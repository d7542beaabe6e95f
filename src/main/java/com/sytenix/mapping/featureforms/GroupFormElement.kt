package com.sytenix.mapping.featureforms

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreGroupFormElement
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * A group form element is a collapsible panel that can contain elements.
 */
public class GroupFormElement internal constructor(internal val coreGroupFormElement: CoreGroupFormElement, addToCache: Boolean) : FormElement(coreGroupFormElement) {

    /**
     * Registers this wrapper in the factory cache only when the caller asks; a wrapper built with
     * addToCache false is not recorded there.
     */
    init {
        if (addToCache) {
            Factory.cache(coreGroupFormElement, this)
        }
    }

    /**
     * The factory builds instances through this class's constructor reference.
     */
    public object Factory : WrapperCachingFactory<CoreGroupFormElement, GroupFormElement>(::GroupFormElement)

    /**
     * The form elements within the group.
     */
    public val elements: List<FormElement>
        get() = coreGroupFormElement.elements.convertToPublic()

    /**
     * The form group state, indicating if the group is initially open or closed.
     */
    public val initialState: FormGroupState
        get() = FormGroupState.Factory.convertToPublic(coreGroupFormElement.initialState)
}
