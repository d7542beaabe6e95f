/*
 * Gives Gson the generic type of a list of nullable TourIndexEntity.
 */
package com.esri.earth.tour.viewmodel

import com.esri.earth.tour.entity.TourIndexEntity
import com.google.gson.reflect.TypeToken

class TourIndexListTypeToken : TypeToken<List<TourIndexEntity?>>()
