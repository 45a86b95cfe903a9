/*
 * Translates an image painter into an XlsImageCell, copying its image and scale model and flagging
 * a parent XlsContainer as holding pictures.
 */
package com.dornemex.bos.ctrl.print.xls.translater;

import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.ImageCell;
import com.dornemex.bos.ctrl.print.xls.widget.IXlsNode;
import com.dornemex.bos.ctrl.print.xls.widget.XlsContainer;
import com.dornemex.bos.ctrl.print.xls.widget.XlsImageCell;
import com.dornemex.bos.ctrl.reportone.r1.print.common.ImageUtil;

import java.awt.Image;

import kd.bos.dataentity.utils.StringUtils;

/**
 * 打印元素转换
 */
public class ImageCell_V2X extends AR1PNode_V2X
{
    protected IXlsNode createXlsNode()
    {
    	return new XlsImageCell();
    }

    protected void exportSpecial(IPainter painter, IXlsNode xlsObj)
    {
    	ImageCell cell = (ImageCell) painter;
        XlsImageCell xlsCell = (XlsImageCell) xlsObj;
        Image image = cell.getImage();
        String imageKey = cell.getImageKey();
        
        //没有图片时按imageKey加载
        if(image == null && StringUtils.isNotBlank(imageKey)) {
            // The key is fetched through ImageUtil only when the painter holds no image and the
            // key is not blank; if neither is present, the cell gets a null image.
            byte[] imageBytes = ImageUtil.getImageByUrl(imageKey);
            image = ImageUtil.makeImage(imageBytes);
        }

        xlsCell.setImage(image);
        xlsCell.setScaleModel(cell.getScale());
        //父结点为XlsContainer时，标记其包含图片
        IXlsNode parent = xlsObj.getParent();
        if(parent instanceof XlsContainer)
            ((XlsContainer)parent).setPicContianer();   
    }
}
