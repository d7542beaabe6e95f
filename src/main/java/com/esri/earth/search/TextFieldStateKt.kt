/*
 * Saves a text field's text and focus-dirty flag as a list and restores them.
 */
@file:JvmName("TextFieldStateKt")

package com.esri.earth.search

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

fun textFieldStateSaver(state: TextFieldState): Saver<TextFieldState, Any> =
    listSaver<TextFieldState, Any>(
        save = { listOf(it.text, it.isFocusedDirty) },
        restore = {
            state.apply {
                // Indices follow the save order, and restoring mutates and returns the one state
                // passed to textFieldStateSaver.
                text = it[0] as String
                isFocusedDirty = it[1] as Boolean
            }
        }
    )
