package com.esri.earth.main.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.basemap.repository.BasemapRepository
import com.esri.earth.layer.ui.TOCSubLayerContainer
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.scene.SceneTypeSource
import com.esri.earth.scene.viewmodel.SceneViewModel
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.extend.clickableLimit
import com.esri.toolkit.widget.EditPopup
import com.esri.toolkit.widget.OptionTextPopup
import com.esri.toolkit.widget.UploadPopup

/**
 * This is a full-screen scrim with a right-aligned side panel. The basemap list, drawings editor,
 * sub-layer and editing overlays stack inside that panel.
 */
@Composable
fun TOCContainers(
    modifier: Modifier = Modifier,
    AddDataClick: () -> Unit,
    AddDrawingClick: () -> Unit,
) {
    // The cast throws if the thread-local holds null or another type.
    val mainViewModel = mainViewModelThreadLocal.get() as MainViewModel
    val isShowingBasemapList = remember { mutableStateOf(false) }
    // The state object belongs to the main view model, so the selected tab is kept there rather
    // than only in this composition.
    val selectedTabState: MutableState<TOCFeatureTab> = remember { mainViewModel.tocSelectedTab }
    val isSelect = remember { mutableStateOf(false) }
    // The cast throws when there is no view model store owner.
    val sceneViewModel = LocalViewModelStoreOwner.current?.let { viewModelStoreOwner ->
        BaseViewModel.createViewModel(viewModelStoreOwner, SceneViewModel::class.java)
    } as SceneViewModel
    val isExitStage = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val myDrawingsViewModel: MyDrawingsViewModel = LocalViewModelStoreOwner.current?.let { viewModelStoreOwner ->
        BaseViewModel.createViewModel(viewModelStoreOwner, MyDrawingsViewModel::class.java)
    } as MyDrawingsViewModel

    // This runs during composition, on every recomposition in which the editor is hidden, not just
    // once.
    if (!myDrawingsViewModel.showMyDrawingsEditor.value) {
        myDrawingsViewModel.loadLocalData(context)
    }

    val defaultThumbnail: Bitmap? = BitmapFactory.decodeResource(context.resources,
        com.esri.resources.R.mipmap.defaultthumbnail)

    val tocLayerViewModel = LocalViewModelStoreOwner.current?.let {
            viewModelStoreOwner ->
        BaseViewModel.createViewModel(viewModelStoreOwner, TOCLayerViewModel::class.java)
    } as TOCLayerViewModel

    // Back callbacks run newest first, so the handlers registered below win over earlier ones. The
    // order is sub layers, then layer editing, then the drawings editor, then the basemap list.
    BackHandler(isShowingBasemapList.value) {
        isShowingBasemapList.value = false
    }
    BackHandler(myDrawingsViewModel.showMyDrawingsEditor.value) {
        myDrawingsViewModel.showMyDrawingsEditor.value = false
    }

    BackHandler(enabled = tocLayerViewModel.isOpeningEditingLayer.value) {
        tocLayerViewModel.isOpeningEditingLayer.value = false
    }

    BackHandler(enabled = tocLayerViewModel.isOpeningSubLayer.value) {
        tocLayerViewModel.isOpeningSubLayer.value = false
    }
    Box(Modifier
        .fillMaxSize()
        .background(colorResource(com.esri.resources.R.color.title_background_75))
        //拦截List<Composable>元弹框区域外触摸,关闭弹框
        .clickable(
            onClick = {
                when {
                    // Only the first open overlay in this order is closed. Each branch also hides
                    // the whole TOC, so a tap outside the panel always dismisses it.
                    isShowingBasemapList.value -> {
                        isShowingBasemapList.value = false
                        mainViewModel.tocVisible.value = false
                    }
                    myDrawingsViewModel.showMyDrawingsEditor.value -> {
                        myDrawingsViewModel.showMyDrawingsEditor.value = false
                        mainViewModel.tocVisible.value = false
                    }
                    tocLayerViewModel.isOpeningEditingLayer.value -> {
                        tocLayerViewModel.isOpeningEditingLayer.value = false
                        mainViewModel.tocVisible.value = false
                    }
                    mainViewModel.tocVisible.value -> {
                        mainViewModel.tocVisible.value = false
                    }
                }
            }
        ),
        contentAlignment = Alignment.TopEnd

    ){
        // The empty click handler consumes taps inside the 256dp panel so they never reach the
        // outer scrim, which would hide the TOC.
        Box(modifier = modifier
            .fillMaxHeight()
            .width(dimensionResource(com.esri.resources.R.dimen.dp_256))
            .background(colorResource(com.esri.resources.R.color.main_background))
            .align(Alignment.TopEnd)
            //拦截面板内触摸,避免关闭弹框
            .clickable(
                onClick = {}
            ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The scene header is shown only for non-default scenes. Its callback opens the
                // exit confirmation below instead of exiting directly.
                if (sceneViewModel.currentSceneTypeSource.value != SceneTypeSource.DefaultScene) {
                    TOCSceneContainers(
                        vm = sceneViewModel
                    ) {
                        isExitStage.value = true
                    }
                }
                // TOCBasemap Container 顶部栏区域
                TocBasemap(sceneViewModel.currentSceneTypeSource.value == SceneTypeSource.DefaultScene) {
                    // The basemap list is fetched only when the list is being opened and the
                    // repository holds no list yet. The fetch runs in the main view model's scope,
                    // not in this composable.
                    isShowingBasemapList.value = !isShowingBasemapList.value
                    if (isShowingBasemapList.value) {
                        if (BasemapRepository.instance.tocBasemapList.isNullOrEmpty()) {
                            BasemapRepository.instance.getTOCBasemapList(mainViewModel.viewModelScope)
                        }
                    }
                }
                //选项区域
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(com.esri.resources.R.dimen.dp_62))
                        .fillMaxWidth(),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    TOCTabPageContainers(
                        Modifier,
                        selectedTabState.value, {
                            // This must be computed before the assignment below, so it is true
                            // only when the already selected tab is tapped again.
                            isSelect.value = it == selectedTabState.value

                            selectedTabState.value = it
                        })
                }
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(com.esri.resources.R.dimen.dp_14))
                )
                TOCFeatureListContainers(
                    Modifier,
                    selectedTabState.value,
                    AddDataClick,
                    AddDrawingClick
                )
            }
            // TOCBasemapList
            AnimatedVisibility(
                visible = isShowingBasemapList.value,
                enter = slideInHorizontally(initialOffsetX = { it }) + fadeIn(),
                exit = slideOutHorizontally(targetOffsetX = { it }) + fadeOut()
            ) {
                // Children later in this Box draw above earlier ones, so each overlay covers the
                // panel content. The basemap list slides in a full width, while the other overlays
                // slide in a third of their width.
                TOCBasemapContainers(
                    Modifier
                        .fillMaxHeight()
                        .matchParentSize(),
                    { isShowingBasemapList.value = false }
                )
            }
            // My drawings editor
            AnimatedVisibility(
                visible = myDrawingsViewModel.showMyDrawingsEditor.value,
                enter = slideInHorizontally(initialOffsetX = { it / 3 }) + fadeIn(),
                exit = slideOutHorizontally(targetOffsetX = { it / 3 }) + fadeOut(),
                content = {
                    MyDrawingsEditorContainers()
                }
            )
            // Sub layers
            AnimatedVisibility(
                visible = tocLayerViewModel.isOpeningSubLayer.value,
                enter = slideInHorizontally(initialOffsetX = { it / 3 }) + fadeIn(),
                exit = slideOutHorizontally(targetOffsetX = { it / 3 }) + fadeOut()
            ) {
                TOCSubLayerContainer(tocLayerViewModel)
            }
            // Editing
            AnimatedVisibility(
                visible = tocLayerViewModel.isOpeningEditingLayer.value,
                enter = slideInHorizontally(initialOffsetX = { it / 3 }) + fadeIn(),
                exit = slideOutHorizontally(targetOffsetX = { it / 3 }) + fadeOut(),
                content = {
                    LayerSettingsContainers()
                }
            )
        }

        // These popups sit in the outer Box, so they are drawn over the panel and the scrim.
        if (myDrawingsViewModel.showUploadPopup.value) {
            UploadPopup(thumbnail = defaultThumbnail!!,
                fileTitle = myDrawingsViewModel.uploadFileTitle ,
                fileSum = myDrawingsViewModel.uploadSummary,
                fileDescription = myDrawingsViewModel.uploadDescription,
                isHighlightTitle = myDrawingsViewModel.isHighlightTitle,
                isUploading = myDrawingsViewModel.isUploading,
                editFileTitleClick = { myDrawingsViewModel.showEditUploadFileTitlePopup.value = true },
                uploadClick = { myDrawingsViewModel.uploadToPortal(context) },
                onDismiss = { myDrawingsViewModel.showUploadPopup.value = false })
        }

        if (myDrawingsViewModel.showEditUploadFileTitlePopup.value) {
            // On dismiss, a non-empty title clears the title highlight. An empty title leaves the
            // highlight as it was.
            EditPopup(
                editContent = myDrawingsViewModel.uploadFileTitle,
                alignment = Alignment.BottomCenter,
                onDismiss = {
                    if (StringHelper.isNotNullOrEmpty(myDrawingsViewModel.uploadFileTitle.value)) {
                        myDrawingsViewModel.uploadFileTitle.value = myDrawingsViewModel.uploadFileTitle.value
                        myDrawingsViewModel.isHighlightTitle.value = false
                    }
                    myDrawingsViewModel.showEditUploadFileTitlePopup.value = false
                })
        }

        // Exit scene 弹框
        if (isExitStage.value) {
            // This full-screen layer consumes taps so the outer scrim does not hide the TOC while
            // the exit dialog is shown.
            Box(modifier = Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(com.esri.resources.R.color.title_background).copy(
                        alpha = 0.85F
                    )
                )
                //拦截弹框区域外触摸
                .clickableLimit(onClick = {}),
                contentAlignment = Alignment.Center
            ) {
                // If the scene, its item or the item name is null, the string resource of the
                // current scene type is used as the name.
                val whetherExitScene: String =
                    stringResource(com.esri.resources.R.string.whether_exit_scene,
                        sceneViewModel.scene?.item?.name
                            ?: stringResource(sceneViewModel.currentSceneTypeSource.value.res))

                // Confirming exits the scene and then closes this dialog. Cancelling only closes
                // it.
                OptionTextPopup(
                    popupContent = whetherExitScene,
                    confirmTag = stringResource(com.esri.resources.R.string.yes),
                    confirmAction = {
                        sceneViewModel.exitCurrentScene()
                        isExitStage.value = false
                    },
                    cancelTag = stringResource(com.esri.resources.R.string.cancel),
                    cancelAction = { isExitStage.value = false }
                )
            }
        }
    }
}
