package com.esri.earth.layer.viewmodel.interfaces

import com.esri.toolkit.framework.viewmodel.BaseViewModel

/**
 * Abstract base class for TOC (Table of Contents) layer ViewModels.
 */
abstract class ITocLayerViewModel : BaseViewModel()
