/*
 * Base for print objects that can bind to data. It flags itself for print on construction and
 * lazily creates its data source and bound field on first access. Whether the object counts as
 * data-bound depends only on the data source's ds string.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.BindField;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IBind;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.AbstractReportObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.data.R1PrintBindDataSource;

/**
 * R1打印的报表数据类对象
 * 
 */
public abstract class AbstractR1PrintObjectWidthData extends
        AbstractReportObject implements IBind {

    /**
     * R1打印报表数据对象的构造方法
     */
    public AbstractR1PrintObjectWidthData() {
        super();
        // Sets the print flag after the base constructor so every subclass instance starts marked
        // for print.
        super.setPrint(true);
    }

    private IBindDataSource bindDs;

    /**
     * 取绑定数据源对象
     * 
     * @return IBindDataSource 绑定数据源对象
     */
    public IBindDataSource getDataSource() {
        // Created on first read, so getDataSource never returns null even when nothing was
        // assigned.
        if (bindDs == null) {
            bindDs = new R1PrintBindDataSource();
        }
        return bindDs;
    }

    private IBindField bindField;

    /**
     * 取绑定字段对象
     * 
     * @return IBindField 绑定字段对象
     */
    public IBindField getBindField() {
        // Same lazy pattern as the data source; repeated calls return the same BindField instance.
        if (bindField == null) {
            bindField = new BindField();
        }
        return bindField;
    }

    /**
     * 获取用于表达及显示的字段
     * 
     * @return IBindField 用于表达及显示的字段
     */
    public IBindField getShowField() {
        // Returns no separate display field; callers must handle null here.
        return null;
    }

    /**
     * 判断当前对象是否通过绑定字段绑定数据
     * 
     * @return boolean 当前对象是否通过绑定字段绑定数据
     */
    public boolean isBindData() {
        // Bound only when the data source's ds string is non-empty; an empty or unset ds means
        // unbound.
        return StringUtil.isEmptyString(getDataSource().getDs()) ? false : true;
    }

}
