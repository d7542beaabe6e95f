/*
 * Compose popups for editing, uploading and deleting recorded tracks, each driven by state held on
 * a MyTracksViewModel. Every composable gets that view model through the same factory call,
 * passing the main view model from a thread-local and a new MyTracksViewModel built from its
 * activity. A composable renders only when its target route is non-null and its matching show flag
 * is true. Confirming in a popup calls the view model to rename, upload or delete the route, then
 * lowers the show flag. UploadTrackPopup always composes EditUploadFileTitlePopup, which shows
 * itself once its own flag is raised.
 */
package com.esri.earth.tracks

import android.app.Activity
import android.graphics.BitmapFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.viewmodel.MyTracksViewModel
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.widget.EditPopup
import com.esri.toolkit.widget.OptionTextPopup
import com.esri.toolkit.widget.UploadPopup
import com.esri.resources.R

/**
 * Edit Track Name
 */
@Composable
fun EditTrackNamePopup() {
    val context = LocalContext.current
    // The factory's result is cast to MyTracksViewModel, so a view model of another type throws
    // ClassCastException here.
    val viewModel = BaseViewModel.createViewModelWithParameter(
        mainViewModelThreadLocal.get(),
        MyTracksViewModel(activity = (mainViewModelThreadLocal.get() as MainViewModel).activity)
    ) as MyTracksViewModel
    // With no route to rename, the show flag is also cleared, so setting a route later does not
    // reopen the popup unless the flag is raised again.
    if (viewModel.editedTrackRoute.value == null) {
        viewModel.showEditNamePopup.value = false
        return
    }

    if (viewModel.showEditNamePopup.value) {
        EditPopup(
            viewModel.editedTrackName,
            Alignment.BottomCenter, false,
            onEditDone = {
                if (StringHelper.isContainSpecialChar(viewModel.editedTrackName.value)) {
                    // A name that fails the special-character check only raises an alert; the show
                    // flag stays true, so the popup stays open for another try.
                    val alertDialogTitle = context.getString(R.string.invalid_name)
                    PackTools.showAlert(context, alertDialogTitle)
                } else {
                    // The popup closes only after a name has passed the check and been handed to
                    // updateRouteName.
                    viewModel.updateRouteName(viewModel.editedTrackRoute.value!!, viewModel.editedTrackName.value)
                    viewModel.showEditNamePopup.value = false
                }
            }
        )
    }
}

/**
 * Upload tracks to the portal
 */
@Composable
fun UploadTrackPopup() {
    val context = LocalContext.current
    val viewModel = BaseViewModel.createViewModelWithParameter(
        mainViewModelThreadLocal.get(),
        MyTracksViewModel(activity = (mainViewModelThreadLocal.get() as MainViewModel).activity)
    ) as MyTracksViewModel
    // Unlike the rename popup, a missing route here leaves showUploadTrackPopup unchanged.
    if (viewModel.uploadedTrackRoute.value == null) return
    // Stored thumbnail bytes are decoded as the preview image; a route without a thumbnail uses
    // the bundled default image.
    val thumbnail = if (viewModel.uploadedTrackRoute.value!!.thumbnail != null) {
        BitmapFactory.decodeByteArray(viewModel.uploadedTrackRoute.value!!.thumbnail, 0,viewModel.uploadedTrackRoute.value!!.thumbnail!!.size);
    } else {
        BitmapFactory.decodeResource(context.resources, R.mipmap.defaultthumbnail)
    }

    // The title is set again from the route's KMZ name without suffix each time this composable
    // runs.
    viewModel.uploadFileTitle.value =
        viewModel.getTrackKmzNameWithoutSuffix(viewModel.uploadedTrackRoute.value!!)
    // Edit title raises the flag read by EditUploadFileTitlePopup, which is composed after this
    // block whatever the upload flag's value.
    if (viewModel.showUploadTrackPopup.value) {
        UploadPopup(
            thumbnail,
            viewModel.uploadFileTitle,
            viewModel.uploadSummary,
            viewModel.uploadDescription,
            viewModel.isHighlightTitle,
            viewModel.isUploading,
            onEditTitleClick = {viewModel.showEditUploadFileTitlePopup.value = true},
            onUploadClick = {viewModel.uploadTrackToPortal(
                context as Activity,
                viewModel.uploadedTrackRoute.value!!,
                viewModel.uploadFileTitle.value) },
            onCancelClick = { viewModel.showUploadTrackPopup.value = false }
        )
    }
    // Edit upload file title
    EditUploadFileTitlePopup()
}

/**
 * Edit Upload File Title
 */
@Composable
fun EditUploadFileTitlePopup() {
    val context = LocalContext.current
    val viewModel = BaseViewModel.createViewModelWithParameter(
        mainViewModelThreadLocal.get(),
        MyTracksViewModel(activity = (mainViewModelThreadLocal.get() as MainViewModel).activity)
    ) as MyTracksViewModel

    // The edit field takes the current upload title each time the edit popup is shown or hidden,
    // so it always starts from the title of the track being uploaded.
    val tempReportName = remember(viewModel.showEditUploadFileTitlePopup.value) {
        mutableStateOf(viewModel.uploadFileTitle.value)
    }

    if (viewModel.showEditUploadFileTitlePopup.value) {
        EditPopup(tempReportName, Alignment.BottomCenter, false,
            onEditDone = {
                //When the content of tempReportName is not empty, assign tempReportName to reportName.
                if (StringHelper.isNotNullOrEmpty(tempReportName.value)) {
                    // An empty or null entry is dropped and the old title kept, but the popup
                    // closes in both cases; a kept entry also clears the title highlight.
                    viewModel.uploadFileTitle.value = tempReportName.value
                    viewModel.isHighlightTitle.value = false
                }
                viewModel.showEditUploadFileTitlePopup.value = false
            })
    }
}

/**
 * Delete track
 */
@Composable
fun DeleteTrackPopup() {
    val context = LocalContext.current
    val viewModel = BaseViewModel.createViewModelWithParameter(
        mainViewModelThreadLocal.get(),
        MyTracksViewModel(activity = (mainViewModelThreadLocal.get() as MainViewModel).activity)
    ) as MyTracksViewModel
    if (viewModel.deletedTrackRoute.value == null) {
        return
    }

    // A route with a null or empty name is shown in the prompt under the untitled-track string.
    val trackName = if (StringHelper.isNotNullOrEmpty(viewModel.deletedTrackRoute.value!!.routeName)) {
        viewModel.deletedTrackRoute.value!!.routeName!!
    } else {
        context.getString(R.string.untitled_track)
    }
    if (viewModel.showDeleteTrackPopup.value) {
        // Both options close the prompt and set the window dim to 1.0f, and OK first passes the
        // route to deleteTrack.
        OptionTextPopup(
            stringResource(id = R.string.whether_to_delete, trackName),
            Alignment.Center,
            leftOption = stringResource(R.string.cancel),
            onLeftOptionClick = {
                viewModel.showDeleteTrackPopup.value = false
                PackTools.setWindowDim(context as Activity, 1.0f)
            },
            rightOption = stringResource(R.string.ok),
            onRightOptionClick = {
                viewModel.deleteTrack(viewModel.deletedTrackRoute.value!!)
                viewModel.showDeleteTrackPopup.value = false
                PackTools.setWindowDim(context as Activity, 1.0f)
            })
    }
}
