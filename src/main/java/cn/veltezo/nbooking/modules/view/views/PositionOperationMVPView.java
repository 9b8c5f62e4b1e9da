/*
 * Fixes the result type to PositionOperationPack and adds a page identifier.
 */
package cn.veltezo.nbooking.modules.view.views;

import cn.veltezo.nbooking.model.entity.PositionOperationPack;

public interface PositionOperationMVPView extends BaseMVPView<PositionOperationPack>{
    String getWhichPage();
}
