/*
 * Page model for print design. It holds an optional background image both as raw bytes and as a
 * decoded Image, along with the image offsets, a footer height and flags for showing the page on
 * every preview page and keeping its height in step with the paper. Its width is always reported
 * as following the paper width, and the setter for that is ignored. The page locks itself on
 * construction. checkChildrenOutside tests its direct children against a given width and height.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ICompositeObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.AbstractR1Page;
import com.dornemex.bos.ctrl.reportone.r1.print.common.ImageUtil;

import java.awt.Image;
import java.util.Iterator;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * R1打印设计的页对象类
 */
public class R1PrintPage extends AbstractR1Page {

    private static final Log log = LogFactory.getLog(R1PrintPage.class);

    private byte[] imageContent;

    private Image img = null;

    /**
     * 背景图片X偏移量
     */
    private int pictureOffSetX;

    /**
     * 背景图片Y偏移量
     */
    private int pictureOffSetY;

    /**
     * Defaults to true until setConsultPage changes it.
     */
    private boolean isConsultPageField = true;

    /**
     * Height follows the paper by default; setHeightSyncFromPaper can switch it off.
     */
    private boolean isHeightSyncFromPaperField = true;

    /**
     * Zero until set.
     */
    private int footerHeight;

    /**
     * R1打印设计的页对象类构造方法
     */
    public R1PrintPage() {
        super();
        // Locks the page as soon as it is created; setLocked comes from the base page class.
        setLocked(true);
    }

    /**
     * 获得背景图片X偏移量
     * 
     * @return int 背景图片X偏移量
     */
    public final int getPictureOffSetX() {
        return pictureOffSetX;
    }

    /**
     * 设置背景图片X偏移量
     * 
     * @param offSetX
     *            - 背景图片X偏移量
     */
    public final void setPictureOffSetX(int offSetX) {
        pictureOffSetX = offSetX;
    }

    /**
     * 获得背景图片Y偏移量
     * 
     * @return int 背景图片Y偏移量
     */
    public final int getPictureOffSetY() {
        return pictureOffSetY;
    }

    /**
     * 设置背景图片Y偏移量
     * 
     * @param offSetY
     *            - 背景图片Y偏移量
     */
    public final void setPictureOffSetY(int offSetY) {
        pictureOffSetY = offSetY;
    }

    /**
     * 判断页是否在页面预览时显示在每一页
     * 
     * @return boolean 页是否在页面预览时显示在每一页
     */
    public final boolean isConsultPage() {
        return isConsultPageField;
    }

    /**
     * 设置页是否在页面预览时显示在每一页
     * 
     * @param isConsultPage
     *            - 页是否在页面预览时显示在每一页
     */
    public final void setConsultPage(boolean isConsultPage) {
        isConsultPageField = isConsultPage;
    }

    /**
     * 获得页脚高度
     * 
     * @return int 页脚高度
     */
    public int getFooterHeight() {
        return footerHeight;
    }

    /**
     * 设置页脚高度
     * 
     * @param height
     *            - 页脚高度
     */
    public void setFooterHeight(int height) {
        footerHeight = height;
    }

    /**
     * 获得类型
     * 
     * @return String 类型
     */
    public String getType() {
        return "Page"; //$NON-NLS-1$
    }

    /**
     * 获得本对象类型的一个缺省编号前缀
     * 
     * @return String 本对象类型的一个缺省编号前缀
     */
    public String getIdPrefix() {
        return "page"; //$NON-NLS-1$
    }

    /**
     * 获取本对象类型的一个显示
     * 
     * @return String 本对象类型的一个显示
     */
    public String getTypePrompt() {
        return ResManager.loadKDString("页", "AbstractCell_5", "bos-print-engine",
            new Object[0]);
    }

    /**
     * 获得指定对象属性页名称数组
     * 
     * @param co
     *            -
     *            ICompositeObject
     * @return String[] 指定对象属性页名称数组
     */
    public String[] getPropertyPanelKeys(ICompositeObject co) {
        // No property panel keys are given for any composite object.
        return null;
    }

    /**
     * 设置图片内容
     * 
     * @param imageBytes
     *            - 图片内容
     */
    public void setImageContent(byte[] imageBytes) {
        // Keeps the raw bytes and the decoded image in step: null bytes also clear the image, and
        // otherwise the image is rebuilt from the new bytes.
        this.imageContent = imageBytes;
        if (this.imageContent == null) {
            img = null;
        } else {
            img = ImageUtil.makeImage(imageContent);
        }
    }

    /**
     * 获得图片内容
     * 
     * @return byte[] 图片内容
     */
    public byte[] getImageContent() {
        return imageContent;
    }

    /**
     * 获得图片信息
     * 
     * @return Image 图片信息
     */
    public final Image getImg() {
        return img;
    }

    /**
     * 判断页宽度是否与打印纸宽度一致
     * 
     * @return boolean 页宽度是否与打印纸宽度一致
     */
    public boolean isWidthSyncFromPaper() {
        // Always true, whatever was passed to setWidthSyncFromPaper.
        return true;
    }

    /**
     * Accepts and discards the value, so isWidthSyncFromPaper stays true.
     */
    public void setWidthSyncFromPaper(boolean is) {
    }

    /**
     * 判断页高度是否与打印纸高度一致
     * 
     * @return boolean 页高度是否与打印纸高度一致
     */
    public boolean isHeightSyncFromPaper() {
        return isHeightSyncFromPaperField;
    }

    /**
     * 设置页高度是否与打印纸高度一致
     * 
     * @param is
     *            - 页高度是否与打印纸高度一致
     */
    public void setHeightSyncFromPaper(boolean is) {
        isHeightSyncFromPaperField = is;
    }

    /**
     * 检查页内的对象是否超出指定的宽度和高度的页
     * 
     * @param width
     *            - 宽度
     * @param height
     *            - 高度
     * @return boolean[] 页内的对象是否超出指定的宽度和高度的页
     */
    public boolean[] checkChildrenOutside(int width,
            int height) {
        // Index 0 marks a width overflow and index 1 a height overflow; both stay false when there
        // are no children.
        boolean[] result = new boolean[2];
        for (Iterator it = getChildren().iterator(); it.hasNext();) {
            IReportObject ro = (IReportObject) it.next();
            // The right edge must be strictly greater than the limit: a child with x 100 and width
            // 50 against width 140 gives 150 > 140, so it is outside, but against width 150 it is
            // not.
            if (ro.getXLom() + ro.getWidthLom() > width) {
                result[0] = true;
            }
            // The same check is applied to the bottom edge (y plus height). Only direct children
            // are tested; the loop does not go into nested containers.
            if (ro.getYLom() + ro.getHeightLom() > height) {
                result[1] = true;
            }
        }
        return result;
    }

}
