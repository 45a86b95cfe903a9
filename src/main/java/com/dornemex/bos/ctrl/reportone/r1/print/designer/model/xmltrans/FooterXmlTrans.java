/*
 * Maps both Header and Footer print controls to a FooterObject. It loads the control's common
 * properties and then has the reader load the control's child items into that object.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans;

import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.FooterObject;

import kd.bos.metadata.print.control.BaseContainer;
import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.Footer;
import kd.bos.metadata.print.control.Header;

public class FooterXmlTrans extends AbstractR1PrintXmlTrans {

    public FooterXmlTrans(IAnObjectFactory factory) {
        super(factory);
    }

    @Override
    protected boolean isMatch(BaseControl<?>  node) {
       boolean  isMatch = false;
       // Headers are matched too, so both kinds become FooterObject instances.
       if(node instanceof Footer || node instanceof Header){
           isMatch = true;
       }
       return  isMatch;
    }

    @Override
    // 把页头页尾作为页尾对象
    protected IReportObject fromXml(BaseControl<?>  node) throws R1Exception {
        FooterObject  footerObj = (FooterObject)this.getFactory().create();
        this.loadObjectCommon(node, footerObj);
        //加载items中的元素
        r1Reader.loadContainer(r1Reader, (BaseContainer<?>)node,null,footerObj, null);
        return footerObj;
    }
}
