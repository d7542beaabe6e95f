/*
 * Applies a chosen Living Atlas tag. It stores the tag on the shared search entity, passes that
 * entity to updateQuery, and then requests the content list with it.
 */
package com.esri.earth.portal.content

import com.esri.earth.portal.content.entity.LivingAtlasTag
import com.esri.earth.portal.viewmodel.PortalContentViewModel

class MainContentLivingAtlasTagSelected(
    private val portalContentViewModel: PortalContentViewModel
) : Function1<LivingAtlasTag, Unit> {

    override fun invoke(livingAtlasTag: LivingAtlasTag) {
        // 将筛选的分类存入查询实体
        portalContentViewModel.portalContentSearchEntity.livingAtlasTag = livingAtlasTag
        portalContentViewModel.updateQuery(portalContentViewModel.portalContentSearchEntity)
        // The fetch comes after the tag and query are updated, so the request carries the new
        // filter.
        portalContentViewModel.getPortalContentList(
            portalContentViewModel.portalContentSearchEntity
        )
    }
}
