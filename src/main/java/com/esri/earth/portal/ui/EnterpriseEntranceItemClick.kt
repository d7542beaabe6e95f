/*
 * Binds one entity to an item-click callback, so a no-argument click handler reports that entity.
 */
package com.esri.earth.portal.ui

class EnterpriseEntranceItemClick(
    private val onItemClick: (EnterpriseEntranceEntity) -> Unit,
    private val item: EnterpriseEntranceEntity
) : Function0<Unit> {
    override fun invoke() {
        onItemClick(item)
    }
}
