package com.sytenix.tasks.offlinemaptask

import com.sytenix.internal.jni.CoreReturnLayerAttachmentOption

/**
 * Specifies the type of layers to return the attachments for.
 */
public sealed class ReturnLayerAttachmentOption(
    internal val coreReturnLayerAttachmentOption: CoreReturnLayerAttachmentOption,
) {
    /**
     * Don't return attachment data.
     */
    public object None : ReturnLayerAttachmentOption(CoreReturnLayerAttachmentOption.NONE)

    /**
     * Return attachment data for all layers.
     */
    public object AllLayers : ReturnLayerAttachmentOption(CoreReturnLayerAttachmentOption.ALLLAYERS)

    /**
     * Return attachment data for all layers which are read only.
     */
    public object ReadOnlyLayers : ReturnLayerAttachmentOption(
        CoreReturnLayerAttachmentOption.READONLYLAYERS
    )

    /**
     * Return attachment data for editable layers.
     */
    public object EditableLayers : ReturnLayerAttachmentOption(
        CoreReturnLayerAttachmentOption.EDITABLELAYERS
    )

    /**
     * Inverse of the coreReturnLayerAttachmentOption each object carries. Converting an object's
     * own core value returns that same singleton, so callers can compare results by identity.
     */
    internal object Factory {
        fun convertToPublic(coreReturnLayerAttachmentOption: CoreReturnLayerAttachmentOption):
                ReturnLayerAttachmentOption {
            return when (coreReturnLayerAttachmentOption) {
                CoreReturnLayerAttachmentOption.NONE -> None
                CoreReturnLayerAttachmentOption.ALLLAYERS -> AllLayers
                CoreReturnLayerAttachmentOption.READONLYLAYERS -> ReadOnlyLayers
                // Any core value not listed, including one with no public object, is rejected with
                // IllegalArgumentException instead of falling back to None.
                CoreReturnLayerAttachmentOption.EDITABLELAYERS -> EditableLayers
                else -> throw IllegalArgumentException(
                    "Could not convert internal CoreReturnLayerAttachmentOption enum value to public type."
                )
            }
        }
    }
}
