// Stand-in for the missing SDK: a popup of a geo element (title, fields, media, text elements) that formats the element's attribute values.
package com.sytenix.mapping.popup

import com.sytenix.mapping.GeoElement

public class Popup(public val geoElement: GeoElement, popupDefinition: PopupDefinition? = null) {
    /** The definition given, else one listing every attribute of the element. */
    public val popupDefinition: PopupDefinition = popupDefinition ?: PopupDefinition(
        fields = geoElement.attributes.keys.map { PopupField(it, it) }
    )

    /** The title with each {field} replaced by the element's value. */
    public val title: String get() = substitute(popupDefinition.title)

    private val evaluated = mutableListOf<PopupElement>()
    public val evaluatedElements: List<PopupElement> get() = evaluated

    /** Fills [evaluatedElements] from the definition, with {field} placeholders replaced. */
    public suspend fun evaluateExpressions(): Result<Unit> {
        evaluated.clear()
        popupDefinition.elements.forEach {
            evaluated.add(if (it is TextPopupElement) TextPopupElement(substitute(it.text)) else it)
        }
        return Result.success(Unit)
    }

    public fun getFormattedValue(popupField: PopupField): String =
        geoElement.attributes.entries.firstOrNull { it.key.equals(popupField.fieldName, ignoreCase = true) }?.value?.toString() ?: ""

    private fun substitute(text: String): String = Regex("\\{([^}]+)\\}").replace(text) { match ->
        geoElement.attributes.entries.firstOrNull { it.key.equals(match.groupValues[1], ignoreCase = true) }
            ?.value?.toString() ?: match.value
    }
}

public class PopupDefinition(
    public var title: String = "",
    public var description: String = "",
    public val fields: List<PopupField> = listOf(),
    public val media: List<PopupMedia> = listOf(),
    public val elements: List<PopupElement> = listOf()
)

public class PopupField(public val fieldName: String, public val label: String, public var isVisible: Boolean = true)

public abstract class PopupElement

public class TextPopupElement(public val text: String) : PopupElement()

public class PopupMedia(
    public val type: PopupMediaType,
    public val title: String = "",
    public val caption: String = "",
    public val value: PopupMediaValue? = null
)

public class PopupMediaValue(
    public val fieldNames: List<String> = listOf(),
    public val sourceUrl: String = "",
    public val linkUrl: String = ""
)

public sealed class PopupMediaType {
    public object BarChart : PopupMediaType()
    public object ColumnChart : PopupMediaType()
    public object Image : PopupMediaType()
    public object LineChart : PopupMediaType()
    public object PieChart : PopupMediaType()
}
