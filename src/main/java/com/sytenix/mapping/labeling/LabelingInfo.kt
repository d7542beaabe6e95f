package com.sytenix.mapping.labeling

import com.sytenix.arcgisservices.LabelingPlacement
import com.sytenix.internal.jni.CoreLabelingInfo
import com.sytenix.internal.kotlinextensions.lte
import com.sytenix.internal.wrapping.WrappingFactory
import com.sytenix.mapping.symbology.TextSymbol

/**
 * LabelingInfo represents a logical formula for labeling a layer. This formula
 * consists of a rule that determines what features in the layer will be labeled
 * and a set of parameters that determine how this feature will be labeled.
 *
 * The rule consists of a SQL WHERE clause and a name. The WHERE clause determines
 * which features in the input layer will be labeled using this rule; if no WHERE
 * clause is specified, all features in the layer are labeled.
 *
 * The name of the rule allows you to get access to a specific rule, so that a user
 * can change the WHERE clause of that rule. Only labeling rules that have a WHERE
 * clause are allowed to have a name; if there is no WHERE clause, the rule cannot
 * be accessed by name.
 *
 * Labeling parameters are the same set of parameters used to label a CoreGeoElement in a map.
 */
public class LabelingInfo internal constructor(internal val coreLabelingInfo: CoreLabelingInfo) {

  /**
   * Returns the decoded label expression.
   */
  public val labelExpression: String get() = coreLabelingInfo.labelExpression

  /**
   * Gets placement of the label relative to the feature geometry.
   */
  public val labelPlacement: LabelingPlacement
    get() = LabelingPlacement.Factory.convertToPublic(coreLabelingInfo.labelPlacement)

  /**
   * Gets maximum scale for labels to be displayed.
   *
   * Null if the underlying value is zero or less, or NaN.
   */
  public val maxScale: Double?
    get() = if (coreLabelingInfo.maxScale lte 0.0 || coreLabelingInfo.maxScale.isNaN()) null else coreLabelingInfo.maxScale

  /**
   * Gets minimum scale for labels to be displayed.
   *
   * Null if the underlying value is zero or less, or NaN.
   */
  public val minScale: Double?
    get() = if (coreLabelingInfo.minScale lte 0.0 || coreLabelingInfo.minScale.isNaN()) null else coreLabelingInfo.minScale

  /**
   * Stays null until symbol is first read. After that it holds the wrapped TextSymbol, so later
   * reads return that same instance without converting coreLabelingInfo.symbol again. It is never
   * reset, even if the core symbol changes later.
   */
  private var _symbol: TextSymbol? = null

  /**
   * This text symbol object apply how to draw the text for the labels.
   * The wrapped symbol is cached after the first access.
   */
  public val symbol: TextSymbol
    get() = _symbol ?: TextSymbol.Factory.convertToPublic(coreLabelingInfo.symbol).also { _symbol = it }

  /**
   * Returns true if the data contains coded values.
   * If its false, the data does not have any coded values.
   *
   * This method should be used when the label expression is in the json format.
   */
  public val useCodedValues: Boolean get() = coreLabelingInfo.useCodedValues

  /**
   * Gets SQL WHERE string (subset of SQL92) used to define if a labeler definition
   * will be used to label a feature.
   * A WHERE with an empty String means every feature is accepted.
   */
  public val where: String get() = coreLabelingInfo.where

  /**
   * The constructor is internal, so code outside this module gets LabelingInfo instances from this
   * factory. The create lambda wraps the given CoreLabelingInfo without copying it, and the
   * wrapper reads every property from it on each access.
   */
  internal object Factory : WrappingFactory<CoreLabelingInfo, LabelingInfo>(
    create = { LabelingInfo(it) }
  )
}
