/*
 * Shows a set of guide pages and then moves on to MainActivity. preLoad fills guideItemList, and
 * initData stores a preference flag. EarthComposeContent passes the list and a finish callback to
 * GuidePage, which builds a pager state sized from the list and hands it to
 * guidePageConstraintContent. GuidCircleIndicators draws a row of fixed markers plus one moving
 * dot, and jumpingDotTransition sets that dot's position and size from the pager. GuidePageContent
 * draws a page's background and passes its data and paddings to GuidePageContentLayout.
 */
package com.esri.earth.guid

import android.os.Bundle
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.esri.earth.app.BaseActivity
import com.esri.earth.guid.ui.GuideItemData
import com.esri.earth.main.MainActivity
import com.esri.resources.R
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.utils.PackTools
import kotlin.math.absoluteValue

/**
 * 引导页
 */
class GuidActivity : BaseActivity() {

    //引导页数据
    lateinit var guideItemList: ArrayList<GuideItemData>

    /**
     * Builds the four pages in display order. guideItemList is lateinit, so this must run before
     * EarthComposeContent reads it, or the read throws UninitializedPropertyAccessException. Only
     * the third page sets isGIF = true.
     */
    override fun preLoad() {
        super.preLoad()
        //布局，初始化数据
        guideItemList = arrayListOf(

            //---  数据 1
            GuideItemData(
                R.mipmap.guid_cotent1,
                R.mipmap.guid_bg1,
                title = resources.getString(R.string.string_brow_content),
                getString(R.string.guid_add_data)
            ),

            //---  数据 2
            GuideItemData(
                R.mipmap.guid_content2,
                R.mipmap.guid_bg2,
                title = getString(R.string.add_drawings),
                getString(R.string.create_geometry_share_kmz)
            ),

            //---  数据 3
            GuideItemData(
                R.mipmap.guid_content3,
                R.mipmap.guid_bg3,
                title = getString(R.string.collect_gps_tracks),
                getString(R.string.collect_gps_tracks_des),
                isGIF = true
            ),

            //---  数据 4
            GuideItemData(
                R.mipmap.guid_content4,
                R.mipmap.guid_bg4,
                title = getString(R.string.conduct_3d_analysis),
                getString(R.string.perform_los_and_viewshed)
            ),
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Stores the flag with the key as its own value. Any exception is printed and swallowed,
        // so a failed write does not stop the activity from starting.
        try {
            //标记请求过" 引导页 "
            PrefUtils.setString(
                this,
                "GuidSplashIntroduceForEarthKotlin",
                "GuidSplashIntroduceForEarthKotlin"
            )
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    @Composable
    override fun EarthComposeContent() {
        GuidePage(guideItemList) {
            // The callback forwards this activity's "data" extra to MainActivity under the same
            // key. getStringExtra gives null when the starting intent had no such extra.
            PackTools.openActivity(this, MainActivity::class.java, "data", intent.getStringExtra("data"), false) {}
        }
    }

    //---  引导页主要布局
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun GuidePage(
        guideItemList: List<GuideItemData>,
        intentAction: () -> Unit
    ) {
        // The page count is read through a lambda over guideItemList.size, so it is four for the
        // list built in preLoad.
        val state = rememberPagerState { guideItemList.size }
        val coroutineScope = rememberCoroutineScope()

        val circleSize: Dp = dimensionResource(id = R.dimen.dp_20)

        // The pager state, this activity, the dot size, the list, the callback and the scope all
        // go to guidePageConstraintContent, which fills this full-screen ConstraintLayout.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize(),
            content = {
                guidePageConstraintContent(
                    state,
                    this@GuidActivity,
                    circleSize,
                    guideItemList,
                    intentAction,
                    coroutineScope
                )
            },
        )
    }

    @Composable
    fun GuidCircleIndicators(
        modifier: Modifier = Modifier,
        pagerState: PagerState,
        markerCount: Int = 0,
    ) {
        // The markers and the active dot are stacked in one Box, both aligned to the start, so at
        // translationX 0 the active dot covers the first marker.
        Box(modifier, contentAlignment = Alignment.CenterStart) {
            Row(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_48)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_8)),
                verticalAlignment = Alignment.CenterVertically

            ) {
                // markerCount defaults to 0, which draws no markers while the active dot is still
                // drawn.
                repeat(markerCount) { index ->
                    Box(
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen.dp_10))
                            .background(colorResource(id = R.color.white_color_80), CircleShape)
                    )
                }
            }
            // jumpingDotTransition is applied before size, but graphicsLayer sees the measured
            // dp_10 dot. One step therefore equals the dot width plus the same dp_8 gap the Row
            // uses between markers.
            Box(
                modifier = Modifier
                    .jumpingDotTransition(
                        state = pagerState,
                        jumpScale = 0.8f,
                        padding = dimensionResource(
                            id = R.dimen.dp_8
                        )
                    )
                    .size(dimensionResource(id = R.dimen.dp_10))
                    .background(
                        colorResource(id = R.color.white_color), CircleShape
                    )
            )
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Stable
    private fun Modifier.jumpingDotTransition(
        state: PagerState,
        jumpScale: Float,
        padding: Dp
    ) =
        graphicsLayer {
            // Reading the pager inside the graphicsLayer block updates only the layer as the pager
            // scrolls, not the composition. Example with a 10dp dot and 8dp padding: on page 1
            // with offset 0.25, translationX = 1.25 × 18dp = 22.5dp and scale = 1 − 0.2 × min(0.5,
            // 1) = 0.9.
            val pageOffset = state.currentPageOffsetFraction
            // Slide the dot along the indicators and shrink it while moving between pages
            translationX = (state.currentPage + pageOffset) * (size.width + padding.toPx())
            // The factor is capped at 1, so the dot never shrinks below jumpScale. It reaches
            // jumpScale once the offset magnitude is 0.5.
            val scale = 1f - (1f - jumpScale) * (pageOffset.absoluteValue * 2f).coerceAtMost(1f)
            scaleX = scale
            scaleY = scale
        }

    @Composable
    fun GuidePageContent(
        guideItemData: GuideItemData,
        index: Int,
        pagerState: PagerState,
    ) {
        val btnPaddingStart: Dp = dimensionResource(id = R.dimen.dp_24)
        val btnPaddingBottom: Dp = dimensionResource(id = R.dimen.dp_48)
        val btnPaddingEnd: Dp = dimensionResource(id = R.dimen.dp_32)
        val btnPaddingTop: Dp = dimensionResource(id = R.dimen.dp_14)
        val desPaddingBottom: Dp = dimensionResource(id = R.dimen.dp_104)

        // The background image is stretched with FillBounds to fill the whole page, ignoring its
        // aspect ratio. Text and button placement go to GuidePageContentLayout with the paddings
        // above.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painterResource(id = guideItemData.surfaceImage),
                    contentScale = ContentScale.FillBounds
                ), content = {
                GuidePageContentLayout(
                    {},
                    guideItemData,
                    index,
                    btnPaddingStart,
                    btnPaddingBottom,
                    btnPaddingTop,
                    desPaddingBottom,
                )
            },
        )
    }

    @Composable
    fun GuidePageContentWithDrag(
        guideItemData: GuideItemData,
        dragEventListener: (direction: Float) -> Unit,
        pagerState: PagerState
    ) {
        // pointerInput is keyed on Unit, so the gesture coroutine starts once and keeps the
        // dragEventListener from the first composition. Each horizontal drag event passes its
        // pixel delta, which is positive toward the right.
        Box(modifier = Modifier
            .pointerInput(Unit) {
                detectHorizontalDragGestures { _, dragAmount ->
                    dragEventListener(dragAmount)
                }
            }, contentAlignment = Alignment.TopStart
        ) {
            // The index is always lastIndex of the activity's guideItemList, which is 3 for four
            // pages, whatever item guideItemData is.
            GuidePageContent(guideItemData, guideItemList.lastIndex, pagerState)
        }
    }
}
