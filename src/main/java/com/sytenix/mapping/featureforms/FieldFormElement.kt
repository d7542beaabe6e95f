package com.sytenix.mapping.featureforms

import com.sytenix.data.Domain
import com.sytenix.data.FieldType
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.coreextensions.convertToPublic
import com.sytenix.internal.coreextensions.getCoreElement
import com.sytenix.internal.jni.CoreFieldFormElement
import com.sytenix.internal.jni.CoreFieldFormElementValidationErrorsChangedCallbackListener
import com.sytenix.internal.jni.CoreIsEditableChangedCallbackListener
import com.sytenix.internal.jni.CoreIsRequiredChangedCallbackListener
import com.sytenix.internal.jni.CoreValueChangedCallbackListener
import com.sytenix.internal.wrapping.WrapperCachingFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A field in a feature form.
 * @property domain the [Domain] of the field
 * @property fieldName the name of the field
 * @property fieldType the [FieldType] of the field
 * @property formattedValue the value of the field, formatted as a String
 * @property hasValueExpression whether the field is bound to an expression
 * @property hint content to show  prompt to the user for what to enter
 * @property input the user input that affects the form element
 * @property isEditable Observable property indicating whether the field is editable or not
 * @property isRequired Observable property indicating whether the field is required or not
 * @property value Observable property representing the values provided by the user
 * @property validationErrors Observable property representing validation errors on the field
 */
public class FieldFormElement internal constructor(
    internal val coreFieldFormElement: CoreFieldFormElement,
    addToCache: Boolean
) : FormElement(coreFieldFormElement) {

    /**
     * Filled on the first non-null conversion; a null domain is not stored, so the conversion runs
     * again on each read.
     */
    private var _domain: Domain? = null

    /**
     * The domain of the field.
     */
    public val domain: Domain?
        get() = _domain ?: run {
            Domain.Factory.convertToPublic(coreFieldFormElement.domain).also { _domain = it }
        }

    /**
     * The name of the field. It can be used to get the feature's field attributes by name.
     */
    public val fieldName: String get() = coreFieldFormElement.fieldName

    /**
     * The [FieldType] of the field.
     */
    public val fieldType: FieldType
        get() = FieldType.Factory.convertToPublic(coreFieldFormElement.fieldType)

    /**
     * The value of the field, as a String.
     */
    public val formattedValue: String get() = coreFieldFormElement.formattedValue

    /**
     * Whether the field value is bound to an expression.
     *
     * @return True if the FieldFormElement's formattedValue is backed by a value expression
     */
    public val hasValueExpression: Boolean get() = coreFieldFormElement.hasValueExpression

    /**
     * The text to show to the user as a hint for what to enter.
     */
    public val hint: String get() = coreFieldFormElement.hint

    private lateinit var _input: FormInput

    /**
     * The [FormInput] that determine the user input that affects the form element when the value changes.
     */
    public val input: FormInput
        get() {
            // Converted once and reused; the `!!` throws NullPointerException if the conversion
            // returns null.
            if (!::_input.isInitialized) {
                _input = FormInput.Factory.convertToPublic(coreFieldFormElement.input)!!
            }
            return _input
        }

    /**
     * Observable property indicating whether the field is editable or not.
     */
    private val _isEditable = MutableStateFlow(coreFieldFormElement.isEditable)
    /**
     * Seeded from the core's current value; later changes arrive through the listener below.
     * StateFlow drops an update equal to its current value, so collectors see only real changes.
     */
    public val isEditable: StateFlow<Boolean> = _isEditable.asStateFlow()

    /**
     * Kept as a field so the registered listener stays referenced for as long as this wrapper.
     */
    private val isEditableChangedCallbackListener =
        CoreIsEditableChangedCallbackListener { _isEditable.value = it }

    /**
     * Observable property indicating whether the field is required or not.
     */
    private val _isRequired = MutableStateFlow(coreFieldFormElement.isRequired)
    public val isRequired: StateFlow<Boolean> = _isRequired.asStateFlow()

    private val isRequiredChangedCallbackListener =
        CoreIsRequiredChangedCallbackListener { _isRequired.value = it }

    /**
     * Observable property representing the values provided by the user.
     */
    private val _value = MutableStateFlow<Any?>(coreFieldFormElement.value?.convertToPublic())
    /**
     * A null core value stays null instead of being converted.
     */
    public val value: StateFlow<Any?> = _value.asStateFlow()

    private val valueChangedCallbackListener =
        CoreValueChangedCallbackListener { _value.value = it?.convertToPublic() }

    /**
     * Observable property representing validation errors on the field.
     */
    private val _validationErrors =
        MutableStateFlow<List<Throwable>>(coreFieldFormElement.validationErrors.convertToPublic())
    public val validationErrors: StateFlow<List<Throwable>> = _validationErrors.asStateFlow()

    private val validationErrorsChangedCallbackListener =
        CoreFieldFormElementValidationErrorsChangedCallbackListener { _validationErrors.value = it.convertToPublic() }

    /**
     * Must come after every listener declaration: property initializers run in source order, so
     * registering earlier would pass a listener that is not yet assigned.
     */
    init {
        if (addToCache) {
            // Registers this wrapper for the core element before any callback is attached; when
            // addToCache is false the instance is not registered.
            Factory.cache(coreFieldFormElement, this)
        }
        coreFieldFormElement.setIsEditableChangedCallback(isEditableChangedCallbackListener)
        coreFieldFormElement.setIsRequiredChangedCallback(isRequiredChangedCallbackListener)
        coreFieldFormElement.setValueChangedCallback(valueChangedCallbackListener)
        coreFieldFormElement.setValidationErrorsChangedCallback(validationErrorsChangedCallbackListener)
    }

    /**
     * Updates the value for the field element.
     */
    public fun updateValue(value: Any?): Unit =
        coreFieldFormElement.updateValue(value?.getCoreElement())

    /**
     * Instances are created through the internal constructor, which takes the addToCache flag.
     */
    public object Factory : WrapperCachingFactory<CoreFieldFormElement, FieldFormElement>(::FieldFormElement)
}
