package com.esri.toolkit.utils.geometryeditor

/**
 * Provides methods to operate the sketch editor.
 */
interface IEarthEditor {
  /**
   * Gets or sets an editing mode activity.
   */
  var editMode: EarthEditMode

  /**
   * Gets or sets a value indicating whether the geometry editor can perform an Undo operation.
   */
  var canUndo: Boolean

  /**
   * Gets or sets a value indicating whether the geometry editor can perform a Redo operation.
   */
  var canRedo: Boolean

  /**
   * Gets or sets a value indicating whether the geometry editor is enabled.
   */
  var isEnabled: Boolean

  /**
   * Stops the edit session.
   *
   * @return True if this operation successfully succeeded changes otherwise, false.
   */
  fun stop(): Boolean

  /**
   * Cancels this operation.
   *
   * @return True if this operation successfully cancelled any changes otherwise, false.
   */
  fun cancel(): Boolean

  /**
   * Undoes this operation.
   *
   * @return True if this operation successfully got undone changes otherwise, false.
   */
  fun undo(): Boolean

  /**
   * Redoes this operation.
   *
   * @return True if this operation successfully got redone changes otherwise, false.
   */
  fun redo(): Boolean
}
