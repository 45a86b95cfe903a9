/*
 * Base for translators that turn one print painter into the matching Excel node. A caller sets the
 * exporter and the painter, then calls export. export creates the node through the subclass and
 * links it to the given parent. It then copies bounds, style, background, layer and id, and lastly
 * runs the subclass's own copying step. Container subclasses call exportChildren, which sends each
 * child painter back through the exporter with the new node as parent.
 */
package com.dornemex.bos.ctrl.print.xls.translater;

import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.xls.R1PrintV2XExporter;
import com.dornemex.bos.ctrl.print.xls.widget.IXlsNode;

import java.util.Iterator;
import java.util.List;

/**
 * 导出接口
 */
public abstract class AR1PNode_V2X
{
    /**
     * 导出器
     */
    private R1PrintV2XExporter _exporter;

    /**
     * 当前正在导出的节点
     */
    private IPainter _node;

    public void setExporter(R1PrintV2XExporter exporter)
    {
        this._exporter = exporter;
    }

    public R1PrintV2XExporter getExporter()
    {
        return _exporter;
    }

    public void setNode(IPainter node)
    {
        _node = node;
    }

    public IPainter getNode()
    {
        return _node;
    }

    /**
     * 根据打印结点输出Excel组件
     */
    public IXlsNode export(IXlsNode parent)
    {
        // 创建一个对应的Excel结点
        IXlsNode xlsObj = createXlsNode();
        // The parent is set before both copying steps because subclasses read it there, for
        // example to mark a container as holding pictures or to add split cells beside this node.
        xlsObj.setParent(parent);
        // 导出
        exportCommon(getNode(), xlsObj);
        // 导出特定属性
        exportSpecial(getNode(), xlsObj);
        return xlsObj;
    }

    /**
     * 转换通用属性
     * 
     * @param painter 打印结点
     * @param xlsObj Excel结点
     */
    private void exportCommon(IPainter painter, IXlsNode xlsObj)
    {
        // setNode must have been called first; a null painter makes these calls throw
        // NullPointerException.
        xlsObj.setBounds(painter.getX(), painter.getY(), painter.getWidth(), painter.getHeight());
        xlsObj.setStyle(painter.getStyle());
        xlsObj.setBackGround(painter.getBackGround());
        xlsObj.setLayer(painter.getLayer());
        xlsObj.setId(painter.getPainterKey());
    }

    /**
     * 输出子组件
     * 
     * @param painter 打印结点
     * @param xlsObj Excel结点
     */
    @SuppressWarnings("rawtypes")
	protected void exportChildren(IPainter painter, IXlsNode xlsObj)
    {
        List children = painter.getAllPainter();
        // A null child list adds nothing; otherwise each translated child is added in list order,
        // by the same call in both branches below.
        if (children != null)
        {
            Iterator iter = children.iterator();
            while (iter.hasNext())
            {
                IPainter child = (IPainter) iter.next();
                IXlsNode node = getExporter().translate(child, xlsObj);
                if (child instanceof Canvas && child.getParent() instanceof Page)
                {
                    xlsObj.addNode(node);
                }
                else
                    xlsObj.addNode(node);
            }
        }
    }
    
    /**
     * 输出打印结点的特定属性到Excel对象中
     * 
     * @param painter 打印结点
     * @param xlsObj excel结点
     */
    protected abstract void exportSpecial(IPainter painter, IXlsNode xlsObj);

    /**
     * 建立一个与之对应的Excel结点
     * 
     * @return 一个Excel结点
     */
    protected abstract IXlsNode createXlsNode();

}
