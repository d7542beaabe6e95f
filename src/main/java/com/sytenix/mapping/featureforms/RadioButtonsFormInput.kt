/*
 * Exposes a radio-button form input whose properties are all read from the wrapped core input on
 * each access, with core lists and enum values converted to their public types.
 */
package com.sytenix.mapping.featureforms

import com.sytenix.data.CodedValue
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreRadioButtonsFormInput
import com.sytenix.internal.wrapping.WrappingFactory

public class RadioButtonsFormInput internal constructor(internal val coreRadioButtonsFormInput: CoreRadioButtonsFormInput) : FormInput(coreRadioButtonsFormInput) {
    public object Factory : WrappingFactory<CoreRadioButtonsFormInput, RadioButtonsFormInput>(::RadioButtonsFormInput) {}

    /**
     * The conversion runs on every read, and nothing is stored in this wrapper.
     */
    public val codedValues: List<CodedValue>
        get() = coreRadioButtonsFormInput.codedValues.convertToPublic()

    public val noValueLabel: String
        get() = coreRadioButtonsFormInput.noValueLabel

    public val noValueOption: FormInputNoValueOption
        get() = FormInputNoValueOption.Factory.convertToPublic(coreRadioButtonsFormInput.noValueOption)
}
