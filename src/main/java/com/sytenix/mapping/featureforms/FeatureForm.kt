package com.sytenix.mapping.featureforms

import com.sytenix.data.ArcGISFeature
import com.sytenix.internal.CoreTaskWrapper
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreFeatureForm
import com.sytenix.internal.jni.CoreFeatureFormValidationErrorsChangedCallbackListener
import com.sytenix.internal.jni.CoreTitleChangedCallbackListener
import com.sytenix.internal.wrapping.WrappingFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.cancellation.CancellationException

/**
 * A form for an [ArcGISFeature], backed by a [CoreFeatureForm].
 */
public class FeatureForm internal constructor(internal val coreFeatureForm: CoreFeatureForm) {

    // cached default attachments form element
    private var _defaultAttachmentsElement: AttachmentsFormElement? = null

    // cached feature
    private var _feature: ArcGISFeature? = null

    // cached definition
    private var _definition: FeatureFormDefinition? = null

    // backing mutable state flow to store the form title
    private val _title: MutableStateFlow<String> = MutableStateFlow(coreFeatureForm.title)

    /**
     * The title of the form, updated whenever the core reports a change.
     */
    public val title: StateFlow<String> = _title.asStateFlow()

    // Strong reference to the title listener registered with the core feature form.
    private val titleChangedCallbackListener = CoreTitleChangedCallbackListener { title ->
        _title.value = title
    }

    // backing mutable state flow to store the form's validation errors
    private val _validationErrors: MutableStateFlow<Map<String, List<Throwable>>> =
        MutableStateFlow(coreFeatureForm.validationErrors.convertToPublic())

    /**
     * The current validation errors of the form, updated whenever the core reports a change.
     */
    public val validationErrors: StateFlow<Map<String, List<Throwable>>> =
        _validationErrors.asStateFlow()

    // Strong reference to the validation errors listener registered with the core feature form.
    private val validationErrorsChangedCallbackListener =
        CoreFeatureFormValidationErrorsChangedCallbackListener { validationErrors ->
            _validationErrors.value = validationErrors!!.convertToPublic()
        }

    /**
     * This runs after the property initializers above, because Kotlin initializes in declaration
     * order, so both listeners already exist when they are registered. Keeping them in fields
     * means they stay reachable for as long as this form is.
     */
    init {
        coreFeatureForm.setTitleChangedCallback(titleChangedCallbackListener)
        coreFeatureForm.setValidationErrorsChangedCallback(validationErrorsChangedCallbackListener)
    }

    /**
     * The default [AttachmentsFormElement] of this form.
     */
    public val defaultAttachmentsElement: AttachmentsFormElement?
        get() = _defaultAttachmentsElement
            ?: AttachmentsFormElement.Factory.convertToPublic(
                coreFeatureForm.defaultAttachmentsElement
            ).also { _defaultAttachmentsElement = it }

    /**
     * The [FeatureFormDefinition] used for this [FeatureForm].
     */
    public val definition: FeatureFormDefinition
        get() = _definition
            ?: FeatureFormDefinition.Factory.convertToPublic(
                coreFeatureForm.definition
            )!!.also { _definition = it }

    /**
     * A description for this FeatureForm.
     */
    public val description: String
        get() = coreFeatureForm.description

    /**
     * The [FormElement]s of this form.
     */
    public val elements: List<FormElement>
        get() = coreFeatureForm.elements.convertToPublic()

    /**
     * The [ArcGISFeature] of this form.
     */
    public val feature: ArcGISFeature
        get() = _feature
            ?: ArcGISFeature.Factory.convertToPublic(
                coreFeatureForm.feature
            )!!.also { _feature = it }

    /**
     * Whether field values are preserved when their fields are hidden.
     */
    public val preserveFieldValuesWhenHidden: Boolean
        get() = coreFeatureForm.preserveFieldValuesWhenHidden

    /**
     * Discards the pending edits made through this form.
     */
    public fun discardEdits() {
        coreFeatureForm.discardEdits()
    }

    /**
     * Evaluates all expressions that are used with the [elements] of a
     * [FeatureForm].
     */
    public suspend fun evaluateExpressions(): Result<List<FormExpressionEvaluationError>> {
        // runCatching also catches CancellationException, which is why the result is checked
        // below. A null task wrapper trips the !! and is returned as a failed Result rather than
        // thrown.
        val result: Result<List<FormExpressionEvaluationError>> = runCatching {
            // Each core result element is converted through valueAsArray into the public list of
            // evaluation errors.
            CoreTaskWrapper.Factory.convertToPublic(
                coreFeatureForm.evaluateExpressionsAsync()
            )!!.await { coreElement ->
                coreElement.valueAsArray.convertToPublic()
            }
        }
        // cancellation is propagated instead of being returned as a failure
        val exception = result.exceptionOrNull()
        // If this were not rethrown, a cancelled caller would receive a Result.failure it could
        // mistake for an ordinary error instead of seeing the cancellation.
        if (exception is CancellationException) {
            throw exception
        }
        return result
    }

    /**
     * Finishes editing the feature of this form.
     */
    public suspend fun finishEditing(): Result<Unit> {
        // This follows the same pattern as evaluateExpressions. Any failure, including a null task
        // wrapper, becomes Result.failure, and only cancellation escapes.
        val result = runCatching<Unit> {
            CoreTaskWrapper.Factory.convertToPublic(
                coreFeatureForm.finishEditingAsync()
            )!!.await()
        }
        // cancellation is propagated instead of being returned as a failure
        val exception = result.exceptionOrNull()
        if (exception is CancellationException) {
            throw exception
        }
        return result
    }

    /**
     * Constructs a [FeatureForm] for the given feature.
     *
     * @param feature the feature for the resulting [FeatureForm]
     * @constructor constructs a feature form from a given feature
     */
    public constructor(
        feature: ArcGISFeature,
    ) : this(CoreFeatureForm(feature.coreArcGISFeature)) {
        // This runs after init, so the callbacks are already registered. Seeding the cache makes
        // feature return the caller's own instance instead of converting the core feature.
        this._feature = feature
    }

    /**
     * Constructs a [FeatureForm] from a feature and a definition.
     *
     * @param feature     the feature for the resulting [FeatureForm]
     * @param definition the definition of the form from which to create the
     *              [FeatureForm]
     * @constructor constructs a feature form from a given feature and a form definition
     * @deprecated since 200.6.0. Use the [FeatureForm] instead, which automatically finds an authored
     * definition if available, or generates a default one if not.
     * @see [FeatureForm.FeatureForm]
     */
    @Deprecated(
        "since 200.6.0. Use the FeatureForm.FeatureForm instead, which automatically finds an" +
            " authored definition if available, or generates a default one if not.",
        ReplaceWith("FeatureForm.FeatureForm(ArcGISFeature)"),
        DeprecationLevel.WARNING
    )
    public constructor(
        feature: ArcGISFeature,
        definition: FeatureFormDefinition,
    ) : this(
        CoreFeatureForm(
            feature.coreArcGISFeature,
            definition.coreFeatureFormDefinition
        )
    ) {
        // As in the single-argument constructor, feature and definition return the instances
        // passed in rather than converting the core objects.
        this._feature = feature
        this._definition = definition
    }

    /**
     * Builds a FeatureForm around an existing CoreFeatureForm through the internal constructor, so
     * init registers the callbacks for it as well.
     */
    internal object Factory : WrappingFactory<CoreFeatureForm, FeatureForm>(
        ::FeatureForm
    )
}
