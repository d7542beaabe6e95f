/*
 * Represents each core label angle rotation type as a singleton object holding its core value,
 * which LabelAngle passes to the core layer; Factory maps core values back to these objects.
 */
package com.sytenix.mapping.labeling

import com.sytenix.internal.jni.CoreLabelAngleRotationType

/**
 * This enum specifies the rotation type of labels depending on the angle value defined for the label.
 */
public sealed class LabelAngleRotationType(internal val coreLabelAngleRotationType: CoreLabelAngleRotationType) {

    public object Arithmetic : LabelAngleRotationType(CoreLabelAngleRotationType.ARITHMETIC)

    public object Automatic : LabelAngleRotationType(CoreLabelAngleRotationType.AUTOMATIC)

    public object Geographic : LabelAngleRotationType(CoreLabelAngleRotationType.GEOGRAPHIC)

    internal object Factory {

        fun convertToPublic(coreLabelAngleRotationType: CoreLabelAngleRotationType): LabelAngleRotationType {
            // A core value with no branch here throws IllegalArgumentException instead of falling
            // back to a default, so a new core value needs its own object and branch.
            return when (coreLabelAngleRotationType) {
                CoreLabelAngleRotationType.ARITHMETIC -> Arithmetic
                CoreLabelAngleRotationType.AUTOMATIC -> Automatic
                CoreLabelAngleRotationType.GEOGRAPHIC -> Geographic
                else -> throw IllegalArgumentException("Could not convert internal CoreLabelAngleRotationType enum value to public type.")
            }
        }
    }
}
