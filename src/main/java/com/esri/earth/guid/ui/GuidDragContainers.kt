/*
 * Draws a full-screen guide overlay that shows an animated image and a caption for the current
 * drag-guide step, plus a skip button. On each composition it builds a GIF-capable Coil
 * ImageLoader, gets the guide and main view models from the current ViewModelStoreOwner, collects
 * GuidDragViewModel.onDragStepFlow as state and calls startGuidDrag. A MainViewModel flag read
 * through mainViewModelThreadLocal forces the step to OnScroll. Reaching OnFinish or pressing skip
 * clears guidGestureDragVisitableStage, and skip also opens the gallery introduction dialog and
 * writes a preference marker.
 */
package com.esri.earth.guid.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import coil.ComponentRegistry
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.esri.earth.guid.DragStep
import com.esri.earth.guid.GuidDragViewModel
import com.esri.earth.main.showGalleryIntroduceDialog
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import kotlinx.coroutines.flow.asStateFlow

@SuppressLint("SuspiciousIndentation")
@Composable
fun GuidDragingContainers(modifier: Modifier = Modifier) {
   // The cast throws if the composition's context is not a ComponentActivity; this activity is
   // later used by the skip handler for the dialog and the preference write.
   val activity = LocalContext.current as ComponentActivity
    // 获取Context以便后续使用
    val context = LocalContext.current
    // 创建ImageLoader实例，并配置组件
    val imageLoader = ImageLoader.Builder(context) // 传递Context到构建者构造函数中
        .components(
            ComponentRegistry.Builder().apply {
                // 根据系统版本添加GIF解码器
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From API 28 (P) Coil decodes animated images through the platform
                    // ImageDecoder; older systems fall back to Coil's own GifDecoder, so the step
                    // image animates on both.
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }.build()
        )
        .build()
    // With no ViewModelStoreOwner the let yields null and the cast to GuidDragViewModel throws; a
    // new GuidDragViewModel built from the current Activity is handed to
    // createViewModelWithParameter.
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(
            it,
            GuidDragViewModel((LocalContext.current as Activity))
        )
    } as GuidDragViewModel
    // The !! throws when no ViewModelStoreOwner is present; the flag cleared further down is set
    // on this MainViewModel instance.
    val mainViewModel = BaseViewModel.createViewModel(
        owner = LocalViewModelStoreOwner.current!!,
        clazz = MainViewModel::class.java
    ) as MainViewModel
    // collectAsState makes every new DragStep emitted into the flow recompose this layout, so
    // image, caption and finish check follow the latest step.
    val onDragStepLiveData by viewModel.onDragStepFlow.asStateFlow().collectAsState()
    // This call sits directly in the composable body, so it runs again on every recomposition, not
    // only on first display.
    viewModel.startGuidDrag()
    // When the flag read through the thread-local holder is true, the step is overwritten with
    // OnScroll on every recomposition.
    if (mainViewModelThreadLocal.get().guidGestureDragVisitableStage.value) {
        viewModel.onDragStepFlow.value = DragStep.OnScroll
    }
        ConstraintLayout(
            modifier
                .background(colorResource(id = R.color.main_background_80))
                .fillMaxSize()){
            val marginTextTop=dimensionResource(id = R.dimen.dp_60)
            val titleBarHeight= dimensionResource(id = R.dimen.dp_54)
            val clickNextMarginBottom=dimensionResource(id = R.dimen.dp_16)
            val clickNextHeight=dimensionResource(id = R.dimen.dp_88)
            // Seven references: the image, caption and skip button, plus four edge strips framing
            // the screen.
            val (image, descrption,clickNext,top_shade,left_shade,right_shade,bottom_shade) = createRefs()
            // Top strip spans the full width at the title bar height; like the other three strips,
            // its clickableNoRippleLimit handler is empty, so a press on it triggers no action of
            // its own.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(
                    height = titleBarHeight,
                )
                .constrainAs(top_shade) {
                    top.linkTo(parent.top)
                    width = androidx.constraintlayout.compose.Dimension.matchParent
                }
                .clickableNoRippleLimit {

                }
            )
            // Left and right strips are full height and as wide as the title bar is tall.
            Box(modifier = Modifier
                .fillMaxHeight()
                .width(
                    width = titleBarHeight,
                )
                .constrainAs(left_shade) {
                    start.linkTo(parent.start)
                    height = androidx.constraintlayout.compose.Dimension.matchParent
                }
                .clickableNoRippleLimit {

                }
            )
            Box(modifier = Modifier
                .fillMaxHeight()
                .width(
                    width = titleBarHeight,
                )
                .constrainAs(right_shade) {
                    end.linkTo(parent.end)
                    height = androidx.constraintlayout.compose.Dimension.matchParent
                }
                .clickableNoRippleLimit {

                }
            )
            // Bottom strip is taller than the others, using the 88dp next-button height.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(
                    height = clickNextHeight,
                )
                .constrainAs(bottom_shade) {
                    bottom.linkTo(parent.bottom)
                    width = androidx.constraintlayout.compose.Dimension.matchParent
                }
                .clickableNoRippleLimit {

                }
            )
                // The !! throws if the flow holds null; the painter reloads whenever the step's
                // img model changes and uses the GIF-aware loader built above.
                val painter = rememberAsyncImagePainter(model = onDragStepLiveData!!.img, imageLoader)

                // Linking all four sides to the parent centres the image, and ContentScale.Fit
                // keeps its whole frame visible.
                Image(
                    modifier = Modifier.constrainAs(image) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                    painter = painter, // 使用remember来缓存Painter对象
                    contentScale = ContentScale.Fit,
                    contentDescription = null // 不需要为装饰性图像提供描述
                )
            // This check runs during composition itself, so as soon as a recomposition sees
            // OnFinish the main view model's visibility flag is switched off.
            if(onDragStepLiveData==DragStep.OnFinish){
                mainViewModel.guidGestureDragVisitableStage.value=false
            }
            Text(
                modifier = Modifier
                    .constrainAs(descrption) {
                        start.linkTo(parent.start, clickNextMarginBottom)
                        end.linkTo(parent.end, clickNextMarginBottom)
                        // The caption starts 60dp below the image with 16dp side margins, and
                        // fillToConstraints lets long titles wrap inside those margins.
                        top.linkTo(image.bottom, marginTextTop)
                        width = androidx.constraintlayout.compose.Dimension.fillToConstraints
                    }
                ,
                text = stringResource(id = onDragStepLiveData!!.title),
                color = colorResource(id = R.color.content),
                fontSize = dimensionResource(id = R.dimen.dp_16).value.sp,
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_medium,
            )
            // Skip button: 40dp high, at least 130dp wide, rounded by 20dp; clip comes before
            // clickable, so the press ripple stays inside the rounded shape.
            Box(
                modifier = Modifier
                    .background(
                        colorResource(id = R.color.content_background),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_20))
                    )
                    .clip(shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_20)))
                    .constrainAs(clickNext) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // The bottom margin reuses the title bar height, so the button sits 54dp
                        // above the screen bottom.
                        bottom.linkTo(parent.bottom, titleBarHeight)
                    }
                    .height(dimensionResource(id = R.dimen.dp_40))
                    .defaultMinSize(minWidth = dimensionResource(id = R.dimen.dp_130))
                    .clickable {
                            // Order on skip: hide the guide stage, open the gallery introduction
                            // dialog, then store a marker whose key and value are the same string.
                            mainViewModel.guidGestureDragVisitableStage.value=false
                            showGalleryIntroduceDialog(activity)
                        PrefUtils.setString(activity, "hadIntroduceLaunchedForEarthKotlin2.0.0", "hadIntroduceLaunchedForEarthKotlin2.0.0")

                    },
                contentAlignment = Alignment.Center
            ){
                Text(
                    text = stringResource(id =R.string.skip),
                    color = colorResource(id = R.color.content),
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    style = EarthComposeTheme.typography.avenir_demibold,
                )

            }
        }
}
