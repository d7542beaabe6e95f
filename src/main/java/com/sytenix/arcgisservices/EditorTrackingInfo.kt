package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreEditorTrackingInfo
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Read-only view of editor tracking settings. The four allow flags are documented as applying only
 * when editorTrackingEnabled is true, so check that flag before relying on them.
 */
public class EditorTrackingInfo internal constructor(
  internal val coreEditorTrackingInfo: CoreEditorTrackingInfo
) {

  /**
   * Specifies if anonymous users can perform delete operations if [editorTrackingEnabled] is true.
   */
  public val allowAnonymousToDelete: Boolean
    get() = coreEditorTrackingInfo.allowAnonymousToDelete

  /**
   * Specifies if anonymous users can perform update operations if [editorTrackingEnabled] is true.
   */
  public val allowAnonymousToUpdate: Boolean
    get() = coreEditorTrackingInfo.allowAnonymousToUpdate

  /**
   * Specifies if users can perform delete operations on features owned by other users if
   * [editorTrackingEnabled] is true.
   */
  public val allowOthersToDelete: Boolean
    get() = coreEditorTrackingInfo.allowOthersToDelete

  /**
   * Specifies if users can perform update operations on features owned by other users if
   * [editorTrackingEnabled] is true.
   */
  public val allowOthersToUpdate: Boolean
    get() = coreEditorTrackingInfo.allowOthersToUpdate

  /**
   * Specifies whether the database tracks the creator and editor of each row.
   */
  public val editorTrackingEnabled: Boolean
    get() = coreEditorTrackingInfo.editorTrackingEnabled

  /**
   * Specifies whether write access to the dataset is managed based on ownership.
   */
  public val ownershipBasedAccessControlEnabled: Boolean
    get() = coreEditorTrackingInfo.ownershipBasedAccessControlEnabled

  /**
   * Builds an EditorTrackingInfo around an existing CoreEditorTrackingInfo; values are read
   * through on every access.
   */
  public object Factory :
    WrappingFactory<CoreEditorTrackingInfo, EditorTrackingInfo>(::EditorTrackingInfo)
}
