/*
 * Backs a grid settings screen: it keeps grid and label visibility as Compose state and applies
 * saved grid choices to the shared scene view. Each change method first saves the new value
 * through GlobalSettingsManager on the IO dispatcher, then calls the matching refresh function.
 * That function reads the stored value back and applies it to the grid attached to the scene view.
 * refreshGrid builds a new grid of the saved type and runs every other refresh step on it. All
 * refresh steps skip their work when no grid is attached.
 */
package com.esri.earth.settings.grid

import android.graphics.Color
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sytenix.geometry.LinearUnitId
import com.sytenix.mapping.symbology.SimpleLineSymbol
import com.sytenix.mapping.symbology.SimpleLineSymbolStyle
import com.sytenix.mapping.symbology.TextSymbol
import com.sytenix.mapping.view.Grid
import com.sytenix.mapping.view.GridLabelPosition
import com.sytenix.mapping.view.LatitudeLongitudeGrid
import com.sytenix.mapping.view.LatitudeLongitudeGridLabelFormat
import com.sytenix.mapping.view.MgrsGrid
import com.sytenix.mapping.view.MgrsGridLabelUnit
import com.sytenix.mapping.view.SceneView
import com.sytenix.mapping.view.UsngGrid
import com.sytenix.mapping.view.UsngGridLabelUnit
import com.sytenix.mapping.view.UtmGrid
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GridSupportViewModel : BaseViewModel() {
    /**
     * Read once when the view model is built, so every method here works on the same scene view
     * from the manager singleton.
     */
    private val sceneView: SceneView = SceneViewManager.instance.sceneView

    internal val gridVisible = mutableStateOf(false)
    /**
     * Label visibility starts from the saved setting, while grid visibility always starts off.
     */
    internal val labelVisible = mutableStateOf(GlobalSettingsManager.getLabelVisible())

    /**
     * Shows or hides the grid. With no grid attached it builds one through refreshGrid; otherwise
     * it only flips the visibility of the existing grid.
     */
    internal fun switchGrid(){
        viewModelScope.launch {
            val grid = sceneView.grid
            if (grid == null) {
                // refreshGrid suspends at its withContext, so the toggle below has normally run
                // before it checks gridVisible. It then keeps the new grid only when the state is
                // now visible.
                refreshGrid()
            } else {
                // runs before the toggle below, so the new state is the negated current one
                grid.isVisible = !gridVisible.value
            }
        }
        // The state flips right away on the caller's thread, even though the scene view is updated
        // inside the coroutine.
        gridVisible.value = !gridVisible.value
    }

    internal fun changeGridType(type: Int) {
        viewModelScope.launch(Dispatchers.IO){
            // A type change needs a whole new grid object, so this calls refreshGrid rather than a
            // property refresh.
            GlobalSettingsManager.setGridType(type)
            refreshGrid()
        }
    }

    internal fun changeGridColor(colorString: String){
        viewModelScope.launch(Dispatchers.IO){
            GlobalSettingsManager.setGridColor(colorString)
            refreshGridColor()
        }
    }

    internal fun switchLabel(isvisible : Boolean) {
        // The state is set before the coroutine starts, so both the save and refreshLabelVisible
        // read the new value.
        labelVisible.value = isvisible
        viewModelScope.launch(Dispatchers.IO){
            GlobalSettingsManager.setLabelVisible(labelVisible.value)
            refreshLabelVisible()
        }
    }

    internal fun changeLabelColor(colorString: String){
        viewModelScope.launch(Dispatchers.IO){
            GlobalSettingsManager.setLabelColor(colorString)
            refreshLabelColor()
        }
    }

    /**
     * Type codes 7 to 10 pick which setting is saved. Any other code saves nothing but still
     * refreshes. A value of the wrong class makes its cast throw inside the coroutine.
     */
    internal fun changeGridProperty(type: Int, value: Any) {
        viewModelScope.launch(Dispatchers.IO){
            when(type){
                7 -> GlobalSettingsManager.setLatLngGridFormat(value as Int)
                8 -> GlobalSettingsManager.setUtmGridUnits(value as LinearUnitId)
                9 -> GlobalSettingsManager.setMgrsGridUnits(value as LinearUnitId)
                10 -> GlobalSettingsManager.setUsngGridUnits(value as LinearUnitId)
            }
            refreshGridProperty()
        }
    }

    internal suspend fun refreshGrid() {
        withContext(Dispatchers.Default) {
            // Grid type codes are 0 latitude-longitude, 1 UTM, 2 MGRS and 3 USNG. Any other code,
            // such as 5, falls back to a latitude-longitude grid.
            val grid: Grid = when (GlobalSettingsManager.getGridType()) {
                0 -> LatitudeLongitudeGrid().apply {
                    labelPosition = GridLabelPosition.Geographic
                }

                1 -> UtmGrid().apply {
                    labelPosition = GridLabelPosition.Center
                }

                2 -> MgrsGrid().apply {
                    labelPosition = GridLabelPosition.Center
                }

                3 -> UsngGrid().apply {
                    labelPosition = GridLabelPosition.Center
                }

                else -> LatitudeLongitudeGrid().apply {
                    labelPosition = GridLabelPosition.Geographic
                }
            }
            // The grid is attached first because every refresh step below reads it back from
            // sceneView.grid.
            sceneView.grid = grid
            refreshGridColor()
            refreshLabelVisible()
            refreshLabelColor()
            refreshGridProperty()

            // Styling is applied even when hidden, then the grid is detached. A later switchGrid
            // then finds no grid and builds a new one.
            if (!gridVisible.value){
                sceneView.grid = null
            }
        }
    }

    internal suspend fun refreshGridColor() {
        withContext(Dispatchers.Default) {
            sceneView.grid?.let { grid ->
                for (i in 0 until grid.levelCount) {
                    val lineSymbol = SimpleLineSymbol(
                        SimpleLineSymbolStyle.Solid,
                        com.sytenix.Color(
                            Color.parseColor(GlobalSettingsManager.getGridColor())
                        )
                    )
                    grid.setLineSymbol(i, lineSymbol)
                }
            }
        }
    }

    private suspend fun refreshLabelVisible() {
        withContext(Dispatchers.Default) {
            sceneView.grid?.let { grid ->
                grid.labelVisibility = labelVisible.value
            }
        }
    }

    internal suspend fun refreshLabelColor() {
        withContext(Dispatchers.Default) {
            sceneView.grid?.let { grid->
                for (i in 0 until grid.levelCount){
                    // Deeper levels use smaller text. Level 0 gets 12, level 1 gets 11, and level
                    // 2 and above get 10.
                    val fontSize = when(i){
                        0 -> 12f
                        1 -> 11f
                        else -> 10f
                    }
                    val textSymbol = TextSymbol().apply {
                        color = com.sytenix.Color(
                            Color.parseColor(GlobalSettingsManager.getLabelColor())
                        )
                        size = fontSize
                        haloColor = com.sytenix.Color(Color.parseColor("#D8000000"))
                        haloWidth = 0.667f
                    }
                    grid.setTextSymbol(i, textSymbol)
                }
            }
        }
    }

    internal suspend fun refreshGridProperty() {
        withContext(Dispatchers.Default) {
            sceneView.grid?.let { grid ->
                when (GlobalSettingsManager.getGridType()) {
                    0 -> {
                        grid as LatitudeLongitudeGrid
                        grid.labelFormat =
                            when (GlobalSettingsManager.getLatLngGridFormat()) {
                                0 -> LatitudeLongitudeGridLabelFormat.DecimalDegrees
                                1 -> LatitudeLongitudeGridLabelFormat.DegreesMinutesSeconds
                                else -> LatitudeLongitudeGridLabelFormat.DecimalDegrees
                            }
                    }
                    2 -> {
                        grid as MgrsGrid
                        grid.labelUnit =
                            when (GlobalSettingsManager.getMgrsGridUnits()) {
                                LinearUnitId.Meters -> MgrsGridLabelUnit.Meters
                                LinearUnitId.Kilometers -> MgrsGridLabelUnit.KilometersMeters
                                else -> MgrsGridLabelUnit.Meters
                            }
                    }
                    3 -> {
                        grid as UsngGrid
                        grid.labelUnit =
                            when (GlobalSettingsManager.getUsngGridUnits()) {
                                LinearUnitId.Meters -> UsngGridLabelUnit.Meters
                                LinearUnitId.Kilometers -> UsngGridLabelUnit.KilometersMeters
                                else -> UsngGridLabelUnit.Meters
                            }
                    }
                }
            }
        }
    }
}
