package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreEditFieldsInfo
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Read-only view of the field names a service uses for editor tracking. Every getter reads the
 * core object on each access, so nothing is cached here.
 */
public class EditFieldsInfo internal constructor(
  internal val coreEditFieldsInfo: CoreEditFieldsInfo
) {

  /**
   * Field used for querying against a creation date field to determine a creation date.
   */
  public val creationDateField: String
    get() = coreEditFieldsInfo.creationDateField

  /**
   * Field used for querying against a creation date field to determine a creator.
   */
  public val creatorField: String
    get() = coreEditFieldsInfo.creatorField

  /**
   * Field used for querying against a last edit date field to determine an edit date.
   */
  public val editDateField: String
    get() = coreEditFieldsInfo.editDateField

  /**
   * Field used for querying against a last edited by field to determine an editor.
   */
  public val editorField: String
    get() = coreEditFieldsInfo.editorField

  /**
   * Organization of the entity on the client/server.
   */
  public val realm: String
    get() = coreEditFieldsInfo.realm

  /**
   * Builds an EditFieldsInfo around an existing CoreEditFieldsInfo.
   */
  public object Factory :
    WrappingFactory<CoreEditFieldsInfo, EditFieldsInfo>(::EditFieldsInfo)
}
