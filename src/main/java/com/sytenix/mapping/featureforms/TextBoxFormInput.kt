package com.sytenix.mapping.featureforms

import com.sytenix.internal.jni.CoreTextBoxFormInput
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A text box allows a user to enter a single line of text to define an attribute value.
 */
public class TextBoxFormInput internal constructor(internal val coreTextBoxFormInput: CoreTextBoxFormInput) : FormInput(
    coreTextBoxFormInput
) {
    /**
     * A plain WrappingFactory; unlike the form elements, this class never registers itself in a
     * factory cache.
     */
    public object Factory : WrappingFactory<CoreTextBoxFormInput, TextBoxFormInput>(::TextBoxFormInput) {}

    /**
     * The maximum number of characters for this input.
     */
    public val maxLength: Long
        get() = coreTextBoxFormInput.maxLength

    /**
     * The minimum number of characters for this input.
     */
    public val minLength: Long
        get() = coreTextBoxFormInput.minLength
}
