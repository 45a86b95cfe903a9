package com.dornemex.bos.ctrl.reportone.r1.print.designer.element;

import com.dornemex.bos.ctrl.reportone.r1.print.common.ImageUtil;

import java.awt.Image;

import kd.bos.dataentity.resource.ResManager;

/**
 * 图片对象
 * 
 */
public class PictureObject extends AbstractR1PrintObjectWidthData {

    /**
     * 图片缩放不缩放
     */
    public static final int ZOOM_NONE = 0;

    /**
     * 图片缩放按比例缩放
     */
    public static final int ZOOM_SCALE = 3;

    private String imageExpression;

    private byte[] imageContent;

    private Image img = null;

    /**
     * Defaults to no zoom; ZOOM_SCALE (3) selects proportional scaling.
     */
    private int scale = ZOOM_NONE;

    private boolean isLinkedField = false;

    /**
     * 取本对象类型的一个缺省编号前缀
     * 
     * @return 本对象类型的一个缺省编号前缀
     */
    public String getIdPrefix() {
        return "picture"; //$NON-NLS-1$
    }

    /**
     * 取本对象类型的一个显示
     * 
     * @return 本对象类型的一个显示
     */
    public String getTypePrompt() {
        return ResManager.loadKDString("图片", "AbstractCell_15",
            "bos-print-engine", new Object[0]);
    }

    /**
     * 取图片路径表达式
     * 
     * @return 图片路径表达式
     * @see #setImageExpression
     */
    public String getImageExpression() {
        return imageExpression;
    }

    /**
     * 设置图片路径表达式
     * 
     * @param imageExpression -
     *            图片路径表达式
     * @see #getImageExpression
     */
    public void setImageExpression(String imageExpression) {
        this.imageExpression = imageExpression;
    }

    /**
     * 取图片内容
     * 
     * @return byte[] 图片内容
     */
    public byte[] getImageContent() {
        return imageContent;
    }

    /**
     * 设置图片内容
     * 
     * @param imageBytes -
     *            byte[] 图片内容
     */
    public void setImageContent(byte[] imageBytes) {
        // The decoded image is refreshed whenever the bytes change, so getImage always matches the
        // current content; null content clears it.
        this.imageContent = imageBytes;
        if (this.imageContent == null) {
            img = null;
        } else {
            img = ImageUtil.makeImage(imageContent);
        }
    }

    /**
     * 取Image对象
     * 
     * @return Image对象
     */
    public Image getImage() {
        return img;
    }

    /**
     * 是否链接
     * 
     * @return 是否链接
     */
    public boolean isLinked() {
        return isLinkedField;
    }

    /**
     * 设置是否链接状态
     * 
     * @param isLinked-是否链接
     */
    public void setLinked(boolean isLinked) {
        this.isLinkedField = isLinked;
    }

    /**
     * 取图片缩放属性
     * 
     * @return 图片缩放属性
     * @see #setScale
     */
    public int getScale() {
        return scale;
    }

    /**
     * 设置图片缩放属性
     * 
     * @param scale -
     *            图片缩放属性
     * @see #getScale
     */
    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getType() {
        return "Picture";
    }

}
