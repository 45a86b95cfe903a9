/*
 * Extends a composite object with sub-containers, each holding its own children and inner size;
 * AbstractNormalContainer.layout calls layoutAllSubContainer for composite children.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element;

public interface ICompositeContainer extends ICompositeObject {
	
	IContainer[] getSubContainers();
    
    void addChild(IContainer subContainer, IReportObject child);
    
    void removeChild(IContainer subContainer, IReportObject child);
    
    int getSubContainerInsetsWidthLom(IContainer subContainer);
    
    int getSubContainerInsetsHeightLom(IContainer subContainer);
    
    void layoutAllSubContainer();
}
