// Stand-in for the missing SDK: the opt-in marker the given symbology files put on members not yet public.
package com.sytenix.mapping.symbology

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION)
public annotation class ExperimentalPublicPropertyAccess
