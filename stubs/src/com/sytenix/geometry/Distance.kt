// Stand-in for the missing SDK (see README): a length with its unit.
package com.sytenix.geometry

public class Distance(public val value: Double, public val unit: LinearUnit) {
    override fun equals(other: Any?): Boolean = other is Distance && other.value == value && other.unit == unit

    override fun hashCode(): Int = value.hashCode() * 31 + unit.hashCode()

    override fun toString(): String = "Distance($value, ${unit.linearUnitId})"
}
