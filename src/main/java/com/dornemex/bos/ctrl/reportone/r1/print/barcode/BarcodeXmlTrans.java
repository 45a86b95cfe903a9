/*
 * Turns a Barcode or QRCode print control into a BarcodeObject report element. fromXml creates the
 * object from the factory, copies the common settings, and sets scale and font size. loadDataNode
 * then fills in the type, error correction, DPI, bar height, shape, sample text, visibility flags
 * and prefix or suffix from the same control.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode;

import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.AbstractR1PrintXmlTrans;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.print.control.Barcode;
import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.QRCode;

/**
 * 业务描述：条形码解析实现
 */
public class BarcodeXmlTrans extends AbstractR1PrintXmlTrans {

    private static final Log log = LogFactory.getLog(BarcodeXmlTrans.class);

    public BarcodeXmlTrans(IAnObjectFactory factory) {
        super(factory);
    }

    @Override
    protected boolean isMatch(BaseControl<?> node) {
        // Accepts both control kinds; the methods below then treat the node as a Barcode.
        return node instanceof Barcode||node instanceof QRCode;
    }

    @Override
    protected IReportObject fromXml(BaseControl<?> node) throws R1Exception {
        BarcodeObject picObj = (BarcodeObject) getFactory().create();
        loadObjectCommon(node, picObj);
        Barcode code = (Barcode) node;

        // Display mode 'original' in any letter case gives scale 0; every other mode, including
        // null, gives 3.
        if("original".equalsIgnoreCase(code.getDisplayMode())){
            picObj.setScale(0);
        }else {
            picObj.setScale(3);
        }
        picObj.setBarCodeFontSize(code.getBarCodeFontSize());
        return picObj;
    }



    @Override
    protected void loadDataNode(BaseControl<?> nodeRo, IReportObject ro) {
        super.loadDataNode(nodeRo, ro);
        BarcodeObject bo = (BarcodeObject) ro;

        Barcode bc = (Barcode) nodeRo;
        if (nodeRo instanceof QRCode) {
            QRCode qr = (QRCode) nodeRo;
            // The QR mode is upper-cased, e.g. 'qr_code' becomes 'QR_CODE', which matches the
            // upper-case 2D type names that BarcodeUtils compares against.
            bo.setBarcodeType(qr.getQRMode().toUpperCase());
            //二维码错误校验等级
            if ("PDF_417".equalsIgnoreCase(bo.getBarcodeType())) {
                bo.setErrorCorrection(qr.getIntErrorCorrection());
            } else {
                bo.setErrorCorrection(qr.getErrorCorrection());
            }
        } else {
            bo.setBarcodeType(bc.getEncodeMode());
        }
        bo.setDpi(bc.getDpi());

        String modelWidthStr = (bc.getWidth()).toString();
        String barHeightStr = (bc.getHeight()).toString();

        if (modelWidthStr != null) {
            try {
                bo.setModelWidth(1.0);
            } catch (NumberFormatException e) {
                log.error(e);
            }
        }
        if (barHeightStr != null) {
            try {
                // If parsing the height throws NumberFormatException, the error is logged and bar
                // height keeps its previous value.
                bo.setBarHeight(parseInt(barHeightStr));
            } catch (NumberFormatException e) {
                log.error(e);
            }
        }
        String symbolShape = bc.getSymbolShape();
        if (StringUtils.isNotBlank(symbolShape)) {
            bo.setShape(symbolShape);
        }
        // 示例数据（绑定数据优先）
        LocaleString bindText = bc.getBindText();
        // Bind text wins over sample text; if both are blank, the object's sample text is left
        // unchanged.
        if (StringUtils.isNotBlank(bindText)) {
            bo.setSampleTxt(bindText.toString());
        } else {
            String sampleTxt = bc.getSampleText();
            if (StringUtils.isNotBlank(sampleTxt)) {
                bo.setSampleTxt(sampleTxt);
            }
        }
        // 是否显示示例数据
        boolean showSample = bc.isShowSample();
        bo.setShowSample(showSample);

        // 显示可读字符
        bo.setShowText(bc.isDisplayText());

        // Prefix and suffix are copied only when non-blank, so blank values never clear existing
        // ones.
        String prefix = bc.getPrefix();
        if (StringUtils.isNotBlank(prefix)) {
            bo.setPrefix(prefix);
        }
        String suffix = bc.getSuffix();
        if (StringUtils.isNotBlank(suffix)) {
            bo.setSuffix(suffix);
        }

    }

}
