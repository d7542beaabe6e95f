/*
 * Shows a screen that lists the scenes of a mobile scene package as tappable rows. preLoad reads
 * the package path from the launching intent and stores it on the shared SceneManager. It then
 * builds a SceneViewModel and asks it to refresh its scene list. The composable content reads
 * SceneManager's current package and the view model's list, and draws a title bar plus one row per
 * list entry. sceneViewModel is lateinit, so preLoad has to have run before the content composes.
 */
package com.esri.earth.scene.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.sytenix.mapping.ArcGISMap
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.GeoModel
import com.esri.earth.app.BaseActivity
import com.esri.earth.components.TitleBar
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.scene.MobilePackage
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.viewmodel.SceneViewModel
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.resources.R

class SceneActivity : BaseActivity() {
    lateinit var sceneViewModel: SceneViewModel

    /**
     * Package path taken from the intent extra "packedFilePath".
     */
    private var pathMSPK = ""

    override fun preLoad() {
        super.preLoad()

        // getStringExtra yields null when the extra is absent, and Kotlin's toString on a null
        // String? gives the text "null", so the field is never null.
        this.pathMSPK = intent.getStringExtra("packedFilePath").toString()

        SceneManager.instance.mobileScenePackageURL = pathMSPK

        // The owner is the activity held by the object in mainViewModelThreadLocal, not this
        // screen, so the view model's lifetime follows that owner.
        sceneViewModel = BaseViewModel.createViewModel(
            mainViewModelThreadLocal.get().activity as ViewModelStoreOwner,
            SceneViewModel::class.java
        ) as SceneViewModel

        sceneViewModel.updateMSPKScenesList()

    }


    @Composable
    override fun EarthComposeContent(){
        ScenePageContainers()
    }

    /* 场景页容器 */
    @Composable
    fun ScenePageContainers(modifier: Modifier = Modifier) {
        // The package is read once on first composition; later changes to SceneManager's value are
        // not seen by this state.
        val scenePackage = remember { mutableStateOf(SceneManager.instance.mobileScenePackage) }

        val scope = mainViewModelThreadLocal.get()?.viewModelScope

        Column(
            modifier.background(colorResource(id = R.color.main_background))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TitleBar(
                modifier = Modifier.background(colorResource(R.color.black_color)),
                title = stringResource(R.string.document),
                onReturnBackClick = { finish() }
            )


            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.main_background))
            ) {

                val (scenesRef) = createRefs()

                // Rows appear only when a package exists; with null, only the title bar and an
                // empty background show.
                scenePackage.value?.let {
                    // name and ref remember the same list snapshot, so the count taken from one
                    // always matches the indices used on the other.
                    val name = remember{ mutableStateOf(sceneViewModel.sceneListMSPK) }
                    val ref  = remember{ mutableStateOf(sceneViewModel.sceneListMSPK) }
                    Column(
                        modifier = Modifier.constrainAs(scenesRef) {
                            top.linkTo(parent.top)
                        },

                    ){
                        // A list of three scenes gives indices 0, 1 and 2, so three rows in order.
                        repeat(name.value.size){
                            ItemSceneContainer(
                                model = ref.value[it],
                                function = ReplaceSceneAction(this@SceneActivity, ref.value[it])
                            )
                        }

                    }
                }

            }


        }
    }

    /* Scene 容器 */
    @SuppressLint("UnrememberedMutableState")
    @Composable
    fun ItemSceneContainer(
        modifier: Modifier = Modifier,
        model: GeoModel?,
        function: () -> Unit,
    ) {

        val clicked = remember { mutableStateOf(false) }

        // Display name: item name, then item title, then a default by model type
        val name = if (model != null) {
            // With an empty item name and a title of "Harbor", the name check fails and the title
            // branch yields "Harbor"; a null model skips to the generic default.
            if (!model.item?.name.isNullOrEmpty())
                model.item?.name.toString()
            else if (!model.item?.title.isNullOrEmpty())
                model.item?.title.toString()
            else if(model is ArcGISMap)
                stringResource(id = R.string.default_map)
            else if(model is ArcGISScene)
                stringResource(id = R.string.default_scene)
            else
                stringResource(id = R.string.mdefault)
        } else {
            stringResource(id = R.string.mdefault)
        }

        ConstraintLayout(
            modifier = modifier
                .background(colorResource(id = R.color.content_background))
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_40))
                .clickable {
                    clicked.value = true
                    // Runs the caller's action on every tap, with no guard against repeated taps.
                    function()
                }
        ) {

            val (nameRef) = createRefs()

            Text(
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(nameRef) {
                        // Pinning the top and end places the name at the top right of the 40 dp
                        // row.
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    },

                text = name,
                maxLines = 1,
                fontSize = dimensionResource(id = R.dimen.sp_14).value.sp,
                fontWeight = FontWeight(600),
                style = MaterialTheme.typography.headlineSmall.copy(
                    color = colorResource(id = R.color.content_text)
                )
            )

        }
    }

    /**
     * Empty because all setup happens in preLoad.
     */
    override fun initData(savedInstanceState: Bundle?) {}

}
