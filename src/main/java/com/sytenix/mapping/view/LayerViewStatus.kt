package com.sytenix.mapping.view

/**
 * The status of a Layer or FeatureCollectionTable in a GeoView.
 */
public sealed class LayerViewStatus(
  internal val coreLayerViewStatus: Int
) {
  /**
   * The Layer or FeatureCollectionTable is visible in the view and eligible for data
   * requests.
   */
  public object Active : LayerViewStatus(1)

  /**
   * The Layer or FeatureCollectionTable is not visible in the view.
   */
  public object NotVisible : LayerViewStatus(2)

  /**
   * The Layer or FeatureCollectionTable is outside the scale range and will not be
   * shown in the view.
   */
  public object OutOfScale : LayerViewStatus(4)

  /**
   * The Layer or FeatureCollectionTable is visible and is in the process of loading its
   * data.
   */
  public object Loading : LayerViewStatus(8)

  /**
   * There was an error when loading the Layer or FeatureCollectionTable data.
   */
  public object Error : LayerViewStatus(16)

  /**
   * There was a warning while loading the Layer or FeatureCollectionTable.
   */
  public object Warning : LayerViewStatus(32)

  /**
   * True when all bits of this status's flag are present in the core value. Each flag is one
   * distinct bit, so 24 (8 + 16) matches Loading and Error.
   */
  internal fun mask(coreEnumValues: Int): Boolean =
    ((coreEnumValues and coreLayerViewStatus) == coreLayerViewStatus)

  public object Factory {
    /**
     * Builds a set because several statuses can hold at once. Bits outside 1..32 are ignored, and
     * 0 gives an empty set.
     */
    public fun convertToPublic(coreEnumValues: Int): Set<LayerViewStatus> {
      val set = mutableSetOf<LayerViewStatus>()
      if (Active.mask(coreEnumValues)) set.add(Active)
      if (NotVisible.mask(coreEnumValues)) set.add(NotVisible)
      if (OutOfScale.mask(coreEnumValues)) set.add(OutOfScale)
      if (Loading.mask(coreEnumValues)) set.add(Loading)
      if (Error.mask(coreEnumValues)) set.add(Error)
      if (Warning.mask(coreEnumValues)) set.add(Warning)
      return set
    }
  }
}
