/*
 * Turns Text print controls into TextObjects. It sets up the divided-character layout and, after
 * the base binding, copies the bind text. For Text controls with the "text" bind type, it also
 * clears both the data source and the bind field, so the object shows fixed text with no binding.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans;

import com.dornemex.bos.ctrl.kdf.util.render.r1print.DivideModel;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IBind;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.TextObject;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.print.control.Amount;
import kd.bos.metadata.print.control.Barcode;
import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.Image;
import kd.bos.metadata.print.control.QRCode;
import kd.bos.metadata.print.control.Text;

public class TextXmlTrans extends AbstractR1PrintXmlTrans {

    public TextXmlTrans(IAnObjectFactory factory) {
        super(factory);
    }

    @Override
    protected boolean isMatch(BaseControl<?>  node) {
        // Barcode, QRCode, Image and Amount are rejected before the Text test; PictureXmlTrans and
        // CurrencyXmlTrans match Image and Amount.
        if(node instanceof Barcode || node instanceof QRCode ||
                node instanceof Image || node instanceof Amount ){
            return false;
        }
        if (node instanceof Text) {
            return true;
        }
        return false;
    }

    @Override
    protected IReportObject fromXml(BaseControl<?>  node) throws R1Exception {
        TextObject textObj = (TextObject) this.getFactory().create();
        this.loadObjectCommon(node, textObj);
        Text txtNode = (Text)node;
        boolean isDivided = txtNode.isDivideModel();
        // Same rule as CurrencyXmlTrans: the divide count must be positive, and the line model
        // with the "divideLineId" style is built only when the line is shown.
        if (isDivided) {
            int divideNums = txtNode.getDivideCharNums();
            if (divideNums > 0) {
                textObj.setDivideCharNums(divideNums);
                boolean isShowDivideLine = txtNode.isShowDivideLine();
                if (isShowDivideLine) {
                    DivideModel model = new DivideModel();
                    model.setShowLine(isShowDivideLine);
                    StyleAttributes ssa = this.getStyleCache().getStyle("divideLineId");
                    model.upDataDivideLine(ssa);
                    textObj.setDivideModel(model);
                }
            }
        }
        return textObj;
    }

    @Override
    protected void loadDataNode(BaseControl<?> nodeRo, IReportObject ro) {
        super.loadDataNode(nodeRo, ro);
        TextObject textObj = (TextObject)ro;
        LocaleString text = nodeRo.getBindText();
        // Unlike CurrencyXmlTrans, any non-null bind text is copied, even when blank.
        if (text != null) {
            String localeValue = text.toString();
            textObj.setText(localeValue);
        }
        if(nodeRo instanceof Text){
            Text txt = (Text) nodeRo;
            String type = txt.getBindType();
            // The base "text" branch only clears the data source; this also resets the bind field
            // to null, so the object keeps no field binding.
            if("text".equals(type)){
                IBind roBind = (IBind)ro;
                roBind.getDataSource().setDs("");
                roBind.getBindField().setField(null);
            }
        }
    }
}
