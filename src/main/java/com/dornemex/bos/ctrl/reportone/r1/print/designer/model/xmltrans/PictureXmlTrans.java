/*
 * Turns an Image print control into a PictureObject. It maps the display mode to a scale value
 * and, when the image has a key, marks the picture as linked and uses that key as its image
 * expression. Data binding is done by the base class.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans;

import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.PictureObject;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.Image;

public class PictureXmlTrans extends AbstractR1PrintXmlTrans {

    public PictureXmlTrans(IAnObjectFactory factory) {
        super(factory);
    }

    @Override
    protected boolean isMatch(BaseControl<?>  node) {
        // Only Image controls are claimed; TextXmlTrans rejects Image, so the two do not overlap.
        if (node instanceof Image) {
            return true;
        }
        return false;
    }

    @Override
    //把图片作为标准图片对象
    protected IReportObject fromXml(BaseControl<?>  node) throws R1Exception {
        PictureObject  picObj = (PictureObject)this.getFactory().create();
        this.loadObjectCommon(node, picObj);
        Image img = (Image)node;
        //缩放类型处理
        String displayMode = img.getDisplayMode();
        // Only the exact display mode "original" gives scale 0; any other value, such as
        // "stretch", gives 3.
        if (displayMode.equals("original")) {
            picObj.setScale(0);
        } else {
            picObj.setScale(3);

        }
        // A blank image key leaves the picture unlinked, with no expression set.
        if(StringUtils.isNotBlank(img.getImageKey())){
            picObj.setLinked(true);
            picObj.setImageExpression(img.getImageKey());
        }
        return picObj;
    }


    @Override
    protected void loadDataNode(BaseControl<?> nodeRo, IReportObject ro) {
        // Binding comes from the base class; picture-specific handling follows only for pictures
        // bound to data.
        super.loadDataNode(nodeRo, ro);
        PictureObject picObj = (PictureObject)ro;
        if (!picObj.isBindData()) {
        	return ;
        }
    }

}
