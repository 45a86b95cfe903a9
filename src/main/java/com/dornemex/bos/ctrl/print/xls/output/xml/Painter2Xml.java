/*
 * Defines the element and attribute names for the XML form of print paper nodes and starts
 * converting a paper into a dom4j element. XlsNodeContainer reads these names back: width, height,
 * layer and style code as attributes of the common element, and location as the text of its child
 * element in the form x,y.
 */
package com.dornemex.bos.ctrl.print.xls.output.xml;

import com.dornemex.bos.ctrl.print.xls.widget.XlsPaper;

import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;

public class Painter2Xml
{
    /**
     * 纸张结点
     */
    public static final String TAB_PAPER = "paper";
    
    /**
     * 页结点
     */
    public static final String TAB_PAGE = "page";
    
    /**
     * 普通打印节点
     */
    public static final String TAB_Node = "abstractNode";
    
    /**
     * 通用属性-width
     */
    public static final String TAB_CELLWIDTH = "cell.width";
    
    /**
     * 通用属性-height
     */
    public static final String TAB_CELLHEIGHT = "cell.height";
    
    /**
     * 通用属性-location
     */
    public static final String TAB_LOCATION = "location";
    
    /**
     * 通用属性-stylecode
     */
    public static final String TAB_STYLE = "stylecode";
    
    /**
     * 通用属性-layer
     */
    public static final String TAB_LAYER = "layer";
    
    /**
     * 图片结点
     */
    public static final String TAB_IMG = "image";

    /**
     * 文本结点
     */
    public static final String TAB_TEXT = "text";
    
    /**
     * 通用属性结点
     */
    public static final String TAB_COM = "common";
    
    /**
     * 子结点
     */
    public static final String TAB_CHILDREN = "children";
    
    /**
     * 数据节点，用于存放各节点的属性信息
     */
    public static final String TAB_VALUE = "value";

    /**
     * xml 操作器
     */
    private Element _xml;

    /**
     * 将纸张对象转换为xml结点
     */
    public Element toXml(Object obj)
    {
        // The cast throws ClassCastException for anything other than an XlsPaper, so callers must
        // pass a paper.
        XlsPaper paper = (XlsPaper) obj;
        //data转化为xml的操作类
        Element xml = new DefaultElement(TAB_PAPER);
        
        
        return xml;
    }
    
    public Element exportChildren()
    {
        return null;
    }
}
