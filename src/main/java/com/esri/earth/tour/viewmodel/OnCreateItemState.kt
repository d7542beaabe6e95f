/*
 * A positive value adds a picture action, starting a new tour when none is current or inserting at
 * currentAddIndex otherwise. Any other value mirrors isToAddNewItemState into the main view
 * model's add-item flag and toggles the tour-creation entrance.
 */
package com.esri.earth.tour.viewmodel

import com.esri.earth.portal.mainViewModelThreadLocal

fun MyToursViewModel.onCreateItemState(goIntoCreateState: Int) {
    if (goIntoCreateState > 0) {
        //没有当前Tour时新建Tour，否则在当前位置添加图片
        if (currentGraphicBean == null) {
            this@onCreateItemState.createTourActionByPicture()
        } else {
            this@onCreateItemState.addNewPictureAction(currentAddIndex.value)
        }
    } else {
        //是否已进入添加标注的状态
        when {
            //处于添加新Item的状态
            isToAddNewItemState -> {
                mainViewModelThreadLocal.get().isAddNewItemAction.value = true
                //禁用创建唯一Item的入口VisI
                mainViewModelThreadLocal.get().createTourEntranceVisitable.value = false
            }
            //未处于添加新Item的状态
            else -> {
                mainViewModelThreadLocal.get().isAddNewItemAction.value = false
                //未显示绘制点时
                if (!mainViewModelThreadLocal.get().drawPointVisible.value) {
                    //启用创建唯一Item的入口VisI
                    mainViewModelThreadLocal.get().createTourEntranceVisitable.value = true
                }
            }
        }
    }
}
