/*
 * Mirrors a core text element's label into a StateFlow that starts from the core's current text
 * and is updated by a callback registered with the core, while the format is converted from the
 * core on each read.
 */
package com.sytenix.mapping.featureforms

import com.sytenix.internal.jni.CoreTextChangedCallbackListener
import com.sytenix.internal.jni.CoreTextFormElement
import com.sytenix.internal.wrapping.WrapperCachingFactory

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Text form element is a non editable label displayed in the form.
 */
public class TextFormElement internal constructor(internal val coreTextFormElement: CoreTextFormElement, addToCache: Boolean) : FormElement(coreTextFormElement) {

    public object Factory : WrapperCachingFactory<CoreTextFormElement, TextFormElement>(::TextFormElement)

    private val _text = MutableStateFlow(coreTextFormElement.text)

    /**
     * The text of the label.
     */
    public val text: StateFlow<String> = _text.asStateFlow()

    private val textChangedCallbackListener = CoreTextChangedCallbackListener {
        /**
         * StateFlow skips values equal to the current one, so collectors see only real changes.
         */
        _text.value = it
    }

    init {
        if (addToCache) {
            Factory.cache(coreTextFormElement, this)
        }
    }

    /**
     * The text format used for the text.
     */
    public val format: FormTextFormat
        get() = FormTextFormat.Factory.convertToPublic(coreTextFormElement.format)

    init {
        // Kotlin runs initializers in source order, so the listener above already exists when it
        // is registered here.
        coreTextFormElement.setTextChangedCallback(textChangedCallbackListener)
    }
}
