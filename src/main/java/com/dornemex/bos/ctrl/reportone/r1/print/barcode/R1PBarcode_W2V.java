/*
 * Exports a computed PWBarcode to a BarCodeCell view by handing over the settings map that
 * executing stored as the output value. loadImage is a separate static helper that builds an Image
 * from a byte array, a JDBC Blob or a non-blank URL string.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.print.ui.component.BarCodeCell;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.common.ImageUtil;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter.AR1PNode_W2V;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class R1PBarcode_W2V extends AR1PNode_W2V {

    private static final Log log = LogFactory.getLog(R1PBarcode_W2V.class);

    @Override
    protected IPainter createViewt(IPrintWidget node) {
        return new BarCodeCell();
    }

    @Override
    protected void exportSpecial(IPrintWidget widget, IPainter view) {
        PWBarcode pwBarcode = (PWBarcode) widget;
        BarCodeCell barcodeCell = (BarCodeCell) view;

        Variant outputValue = pwBarcode.getOutputValue();
        // A null or blank output means there is no config to pass. Otherwise the value must be the
        // Map built by PWBarcode.executing, since the cast fails at runtime for any other type.
        if (outputValue != null && StringUtils.isNotBlank(outputValue.getValue())) {
            barcodeCell.setConfig((Map<String, Object>) outputValue.getValue());
        }
    }

    /**
     * Returns null for a null value, an unsupported type or a blank string, or when no bytes were
     * obtained. A Blob that cannot be read still yields a zero-length array, which is passed to
     * makeImage.
     */
    public static Image loadImage(Object value) {
        if (value != null) {
            byte[] imageData = null;
            if (value instanceof byte[]) {
                imageData = (byte[]) value;
            } else if (value instanceof Blob) {
                imageData = blobToBytes((Blob) value);
            } else if (value instanceof String) {
                if (value != null && StringUtils.isNotBlank(value.toString()))
                    imageData = ImageUtil.getImageByUrl((String) value);
            }

            if (imageData != null) {
                return ImageUtil.makeImage(imageData);
            }
        }
        return null;
    }

    /**
     * Reads the Blob's stream in 1024-byte chunks. SQL or I/O errors and a null stream give an
     * empty array instead of null. The finally block closes the buffer even after the early
     * return.
     */
    private static byte[] blobToBytes(Blob blob) {
        byte[] bytes = null;
        ByteArrayOutputStream baos = null;
        try {
            try (InputStream in = blob.getBinaryStream()) {
                if (in != null) {
                    baos = new ByteArrayOutputStream();
                    // 读取数据
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                        // 写入输出流
                        baos.write(buffer, 0, len);
                    }
                    // 转换为二进制数组
                    bytes = baos.toByteArray();
                    return bytes;
                }
            } catch (SQLException e) {
                log.error(e);
            } catch (IOException e) {
                log.error(e);
            }
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                log.error(e);
            }
        }
        return new byte[0];
    }

}
