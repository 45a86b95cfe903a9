/*
 * Stores and fetches print-related settings as named extension properties on a report page and on
 * a data extension, so other print code can find them under fixed keys. The print info and data
 * sort list are created on first read and stored right away, so later calls return the same
 * object, while the long-page-mode head/footer model is only read back as stored.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.model;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.DataExtend;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.IR1Page;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.ReportModel;
import com.dornemex.bos.ctrl.reportone.r1.print.common.R1PrintInfo;
import com.dornemex.bos.ctrl.reportone.r1.print.common.headfooter.LongPageModeHeadFooterModel;

import java.util.ArrayList;
import java.util.List;

public class R1PrintModelHelper {
    /**
     * Key under which the page's extension properties hold the R1PrintInfo;
     * R1PrintXmlReader.createPage seeds it with this same key.
     */
    static public final String Key_PrintInfo = "pi";

    /**
     * 获取打印信息
     * @param model
     * @return
     */
    static public R1PrintInfo getPrintInfo(ReportModel model){
        // Lazy creation: a page with no print info gets a fresh R1PrintInfo that is stored before
        // returning, so later calls and setPrintInfo work on one shared object.
        Object obj = model.getPage().getExtendProperty(Key_PrintInfo);
        if(obj == null){
            obj = new R1PrintInfo();
            model.getPage().setExtendProperty(Key_PrintInfo,obj);
        }
        return (R1PrintInfo)obj;
    }

    /**
     * 设置打印信息
     * @param model
     */
    static public void  setPrintInfo(ReportModel model, R1PrintInfo pi){
        model.getPage().setExtendProperty(Key_PrintInfo,pi);
    }
    //长页模式下的页头页尾
    static public final String Key_HeadFooter = "headFooterOfLongPageMode";
    static public LongPageModeHeadFooterModel getHeadFooterOfLongPageMode(IR1Page page){
        // No default is created here, so this returns null until setHeadFooterOfLongPageMode has
        // stored a model for the page.
        return (LongPageModeHeadFooterModel)page.getExtendProperty(Key_HeadFooter);
    }
    static public void setHeadFooterOfLongPageMode(IR1Page page, LongPageModeHeadFooterModel hfm){
        page.setExtendProperty(Key_HeadFooter, hfm);
    }


    static public final String Key_Data_Sort = "dataExtend_sorts";
    static public List getDataSorts(DataExtend dataExtend){
        // Same lazy pattern as getPrintInfo: an empty raw ArrayList is stored on first read, so
        // callers can add sorts to the returned list in place.
        List result = (List)dataExtend.getProperty(Key_Data_Sort);
        if(result == null){
            result = new ArrayList();
            dataExtend.setProperty(Key_Data_Sort, result);
        }
        return result;
    }

    public static void pickSort(ReportModel model) {

    }
}
