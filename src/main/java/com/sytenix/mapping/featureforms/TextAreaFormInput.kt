package com.sytenix.mapping.featureforms

import com.sytenix.internal.jni.CoreTextAreaFormInput
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A text area allows a user to enter multi line text.
 */
public class TextAreaFormInput internal constructor(internal val coreTextAreaFormInput: CoreTextAreaFormInput) : FormInput(
    coreTextAreaFormInput
) {
    /**
     * A plain WrappingFactory, and the class registers nothing in a cache, unlike the caching form
     * element factories.
     */
    public object Factory : WrappingFactory<CoreTextAreaFormInput, TextAreaFormInput>(::TextAreaFormInput) {}

    /**
     * The maximum number of characters for this input.
     */
    public val maxLength: Long
        get() = coreTextAreaFormInput.maxLength

    /**
     * The minimum number of characters for this input.
     */
    public val minLength: Long
        get() = coreTextAreaFormInput.minLength
}
