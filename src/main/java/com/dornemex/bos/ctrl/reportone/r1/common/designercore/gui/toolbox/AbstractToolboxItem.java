/*
 * Base for toolbox entries: it holds a key that falls back to a subclass default, and an object
 * factory that the subclass creates on first request and that is then cached. Subclasses also get
 * a helper that gives a new report object a default style with single-line borders on all four
 * sides.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.toolbox;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.style.LineStyle;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;

/**
 * 用于工具箱中的项目
 */
public abstract class AbstractToolboxItem implements IToolboxItem
{
    /**
     * Explicit key; when StringUtil.isEmptyString reports it empty, getKey returns getDefaultKey()
     * instead.
     */
    protected String _key;
    /**
     * Cached factory, filled by the first getAnObjectFactory call.
     */
    protected IAnObjectFactory _objectFactory;
    public void setKey(String key){
        _key = key;
    }
    public String getKey(){
        if(StringUtil.isEmptyString(_key))
            return getDefaultKey();
        return _key;
    }
    protected abstract String getDefaultKey();
    protected boolean isVisible(){
        return true;
    }
    /**
     * The key is ignored; the caller always gets defaultValue back.
     */
    protected String getMLS(String key,String defaultValue){
        return defaultValue;
    }
    /**
     * 获取用于创建工具箱对象的工厂
     */
    public IAnObjectFactory getAnObjectFactory(){
        // createAnObjectFactory runs only while the cache is null, so later calls return the same
        // instance.
        if(_objectFactory == null)
            _objectFactory = createAnObjectFactory();
        return _objectFactory;
    }
    /**
     * 创建用于创建工具箱对象的工厂
     */
    protected abstract IAnObjectFactory createAnObjectFactory();
    /**
     * 为新加入的ReportObject设置四个边的边框
     * @param ro 需要设置边框的ReportObject
     */
    protected static void setDefaultBorder(IReportObject ro) {
        // The default style attribute replaces whatever style ro had, and only then are the four
        // borders set on it.
        ro.setStyleAttribute(Styles.getDefaultSA());
        ro.getStyleAttribute().setBorderLineStyle(
                Styles.Position.LEFT, LineStyle.SINGLE_LINE);
        ro.getStyleAttribute().setBorderLineStyle(
                Styles.Position.RIGHT, LineStyle.SINGLE_LINE);
        ro.getStyleAttribute().setBorderLineStyle(
                Styles.Position.TOP, LineStyle.SINGLE_LINE);
        ro.getStyleAttribute().setBorderLineStyle(
                Styles.Position.BOTTOM, LineStyle.SINGLE_LINE);
    }
}
