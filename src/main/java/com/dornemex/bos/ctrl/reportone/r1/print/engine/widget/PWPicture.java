/*
 * Holds a picture for printing and resolves, at execution time, the value that will be drawn. The
 * template widget keeps a datasource name, an original value, optional embedded image bytes and a
 * scale type. copy() carries these onto the output widget, and executing() then fills that output
 * widget's runtime value. With no datasource, the value is the embedded bytes or else the original
 * string; otherwise it is read from the data helper. When height adjustment is on, the value is
 * loaded as an image and the output rectangle takes its height, converted by Util.pixel2Lom.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;
import com.dornemex.bos.ctrl.reportone.r1.print.common.ImageUtil;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;

import java.awt.Image;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

//<editor-fold defaultstate="collapsed" desc=" 中文说明 ">
/*
 * 中文说明：
 * 
 * 打印Widget：图片
 * 
 */
//</editor-fold>
public class PWPicture extends AbstractPrintWidget implements IAdjustHeightSupport, IDatasourceSupport {
    
    private static final Log log = LogFactory.getLog(PWPicture.class);
    
    private String _ds;
    private String _oriValue;
    private byte[] _imageContent;
    private int _scale;
    
    // 运行时输出属性
    private Variant _outputValue;
    private boolean _isAdjustHeight;
    private int _maxHeightToAdjust;
    
    
    //<editor-fold defaultstate="collapsed" desc=" Properties ">
    public void setValue(Object value) {
        // The cast means a value that is not a String throws ClassCastException; null passes
        // through as a null original value.
        setOriValue((String) value);
    }
    
    public void setDatasource(String ds) {
        _ds = ds;
    }
    
    public String getDatasource() {
        return _ds;
    }

    public void setOriValue(String value) {
        _oriValue = value;
    }
    
    public String getOriValue() {
        return _oriValue;
    }
    
    
    
    public void setImage(byte[] content) {
        _imageContent = content;
    }
    
    public byte[] getImage() {
        return _imageContent;
    }
    
    public void setScaleType(int scaleType) {
        _scale = scaleType;
    }
    
    public int getScaleType() {
        return _scale;
    }
    
    /**
     * 运行时输出的图片
     */
    public void setOutputValue(Variant value) {
        _outputValue = value;
    }
    
    /**
     * 运行时输出的图片
     */
    public Variant getOutputValue() {
        return _outputValue;
    }
    //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc=" Copy ">
    public IPrintWidget copy() {
        IPrintWidget widget = super.copy();
        
        // The cast needs super.copy() to return a PWPicture instance.
        PWPicture wp = (PWPicture) widget; 
        wp.setDatasource(this.getDatasource());
        wp.setOriValue(this.getOriValue());
        // The same byte array reference is shared, so both widgets see any change to its contents.
        wp.setImage(this.getImage());
        wp.setScaleType(this.getScaleType());
        
        return widget;
    }
    //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc=" Executing ">
    protected void executing(IWidgetExecuteHelper helper, final IPrintWidget outputWidget)
    throws R1PrintException {
        PWPicture output = (PWPicture) outputWidget;
        Variant outputValue = null;
       
        // The static check reads this widget's datasource while the rest reads the output widget;
        // after copy() the two match.
        if (StringUtil.isEmptyString(this.getDatasource())) {
            // 针对静态图片，返回静态图片本身
            if (output.getImage() == null) {
                // Embedded bytes take priority, so the original string is used only when no image
                // bytes were set.
                outputValue = new Variant(output.getOriValue());
            }
            else {
                outputValue = new Variant(output.getImage());
            }
        }
        else {
            // 从Data中取图
            String ds = output.getDatasource();
            // Here the original value acts as the field name looked up within the named
            // datasource.
            outputValue = getDataHelper(helper, ds).getFieldValue(ds, output.getOriValue());
        }
        output.setOutputValue(outputValue);
        
        
        if (output.isAdjustHeight()) {
            // 自动适应高度时，直接调整为图片高度
            Image image = loadImage(outputValue.getValue());
            int h = 0;
            // An image that cannot be loaded leaves h at 0, so the rectangle collapses to zero
            // height instead of keeping its design height.
            if (image != null) {
                h = Util.pixel2Lom(image.getHeight(null));
            }
            
            Rectangle rect = output.getRectangle();
            // The height is written onto the rectangle object returned by getRectangle.
            rect.height = h;
        }
    }
    //</editor-fold>
    

    //<editor-fold defaultstate="collapsed" desc=" Adjust Height Support ">
    public void setAdjustHeight(boolean isAdjustHeight) {
        _isAdjustHeight = isAdjustHeight;
    }

    public boolean isAdjustHeight() {
        return _isAdjustHeight;
    }

    public void setMaxHeightToAdjust(int maxHeight) {
        _maxHeightToAdjust = maxHeight;
    }

    public int getMaxHeightToAdjust() {
        return _maxHeightToAdjust;
    }

    public void setRemainContent(boolean isRemain) {
        // ignore
    }

    /**
     * Always false, and setRemainContent discards its argument, so a picture is never carried over
     * to another page.
     */
    public boolean isRemainContent() {
        // 图片不会被截断
        return false;
    }
    //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc=" IDatasourceSupport ">
    public Object getFieldValue(String field) {
        return this.getFieldValue(this.getDatasource(), field);
    }
    //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc=" Load Image ">
    /**
     * 将给定的值加载为Image
     * 
     * 支持byte[]、BLOB以及图片url字符串
     */
    private static Image loadImage(Object value) {
        // byte[] is used as is, a Blob is read in full, and a non-blank String is fetched as a
        // URL; null, a blank string or any other type returns null.
        if (value != null) {
            byte[] imageData = null; 
            if (value instanceof byte[]) {
                imageData = (byte[])value;
            }
            else if (value instanceof Blob) {
                imageData = blobToBytes((Blob)value);
            }
            else if (value instanceof String){
                //当为String时，则当成url
                if (StringUtils.isNotBlank(value)){
                	imageData = ImageUtil.getImageByUrl((String)value);
                }
            }
            if (imageData != null){
            	return ImageUtil.makeImage(imageData);
            }
        }
        
        return null;
    }
    
    /**
     * Copies the Blob's binary stream in 1024-byte chunks; for example 2500 bytes are read as
     * 1024, 1024 and 452 before read returns -1. A null stream, SQLException or IOException all
     * fall through to an empty array, the exceptions only being logged.
     */
    private static byte[] blobToBytes(Blob blob){
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            try (InputStream is = blob.getBinaryStream()) {
                if (is != null) {
                    byte[] c = new byte[1024];
                    int len = 0;
                    while ((len = is.read(c, 0, c.length)) != -1) {
                        baos.write(c, 0, len);
                    }
                    byte[] bs = baos.toByteArray();
                    return bs;
                }
            }
        } catch (SQLException e) {
        	log.error(e);
        } catch (IOException e) {
        	log.error(e);
        }
        // An empty array is not null, so loadImage still passes it on to ImageUtil.makeImage.
        return new byte[0];
    }
    //</editor-fold>
}
