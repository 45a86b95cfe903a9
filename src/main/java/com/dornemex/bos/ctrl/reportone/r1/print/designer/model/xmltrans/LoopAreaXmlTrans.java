/*
 * Translates a print control into a LoopArea: it creates the object from the factory, loads the
 * common properties and then calls loadTranspose. isMatch answers false for every node.
 * loadDataNode only calls the base binding.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans;

import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop.LoopArea;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop.LoopContainer;

import kd.bos.metadata.print.control.BaseControl;

/**
 * 循环打印区
 */
public class LoopAreaXmlTrans extends AbstractR1PrintXmlTrans {

    public LoopAreaXmlTrans(IAnObjectFactory factory) {
        super(factory);
    }
    @Override
    protected boolean isMatch(BaseControl<?>   node) {
        // Returns false for every node, so this translator never claims a control through
        // matching.
        return false;
    }

    @Override
    protected IReportObject fromXml(BaseControl<?>   node) throws R1Exception {
        // The factory must produce a LoopArea, or this cast throws ClassCastException.
        LoopArea loopArea = (LoopArea)this.getFactory().create();
        this.loadObjectCommon(node, loopArea);
        loadTranspose(node,loopArea);
        return loopArea;
    }


    @Override
    protected void loadDataNode(BaseControl<?> nodeRo, IReportObject ro) {
        // Adds nothing to the base binding: fill flags and data binding work as in
        // AbstractR1PrintXmlTrans.
        super.loadDataNode(nodeRo, ro);
    }

    //构建转置单元表达式=$F{table.unit}
    @SuppressWarnings("unused")
    private static void loadTranspose(BaseControl<?>  nodeParent, LoopArea loopArea) {
        // TODO: 根据不同情况处理
    }

    //构建子对象
    @SuppressWarnings("unused")
    private void  loadUnit(BaseControl<?>   nodeUnit,LoopArea loopArea) throws R1Exception {
        // TODO: 根据不同情况处理
    }

    //处理单元格值 -- 表达式
    private static void loadCellValue(BaseControl<?>  nodeUnit, LoopContainer loopContainer) {
        // TODO: 关于单元表达式转换
    }

}
