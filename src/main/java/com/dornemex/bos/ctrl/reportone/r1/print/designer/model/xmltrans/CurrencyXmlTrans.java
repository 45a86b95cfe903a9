/*
 * Turns an Amount print control into a CurrencyObject. It copies the letter case and language,
 * divided-character layout, zero handling, integer format id and currency prefix into the object's
 * CurrencyProperty. After the base binding, the control's bind text, when not blank, becomes the
 * object's text.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans;

import com.dornemex.bos.ctrl.kdf.util.render.r1print.DivideModel;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.currency.CurrencyObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.currency.CurrencyProperty;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.gui.util.Language;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.print.control.Amount;
import kd.bos.metadata.print.control.BaseControl;

public class CurrencyXmlTrans extends AbstractR1PrintXmlTrans {

    public CurrencyXmlTrans(IAnObjectFactory factory) {
        super(factory);
    }

    @Override
    protected boolean isMatch(BaseControl<?>  node) {
        // Only Amount controls are claimed; TextXmlTrans rejects Amount, so the two do not both
        // match.
        if (node instanceof Amount) {
            return true;
        }
        return false;
    }

    @Override
    //把基础打印金额控件转化为货币对象
    protected IReportObject fromXml(BaseControl<?>  node) throws R1Exception {

        // The factory must create a CurrencyObject, or this cast throws ClassCastException.
        CurrencyObject currency = (CurrencyObject) this.getFactory().create();
        this.loadObjectCommon(node, currency);

        /**
         * 金额控件
         */
        Amount amt = (Amount) node;
        CurrencyProperty cp = currency.getCurrencyProperty();
        //大小写
        if (amt.getLetterType().equals("uppercase")) {
            // Upper case is stored as 1, and the language comes from the current request's
            // language name when that name is not blank.
            cp.setUpperLower(1);
            String locale = RequestContext.get().getLang().name();
            if(StringUtils.isNotBlank(locale)){
                cp.setLanguage(Language.getLanguage(locale));
            }
        } else {//不要认为不是大写就一定是小写
            cp.setUpperLower(0);
        }



        boolean isDivided = amt.isDivideModel();
        // Divided layout needs both the divide flag and a positive character count; with a count
        // of 0 nothing is set, even when the flag is on.
        if (isDivided) {
            int divideNums = amt.getDivideCharNums();
            if (divideNums > 0) {
                currency.setDivideCharNums(divideNums);
                boolean isShowDivideLine = amt.isShowDivideLine();
                if (isShowDivideLine) {
                    // The divide line model exists only when the line is shown, and it takes its
                    // line style from the style cache entry "divideLineId".
                    DivideModel model = new DivideModel();

                    model.setShowLine(isShowDivideLine);
                    StyleAttributes ssa = this.getStyleCache().getStyle("divideLineId");
                    model.upDataDivideLine(ssa);
                    currency.setDivideModel(model);
                }
            }
        }

        cp.setIgnoreTailZero(amt.isIgnoreTailZero());
        cp.setIgnoreZero(amt.isIgnoreZero());
        //暂时设置不是小数
        cp.setNoteType(false);

        // A null integer format id is stored as 0 rather than null.
        Long inteFormatId = 0L;
        if (amt.getInteFormatId() != null) {
            inteFormatId = amt.getInteFormatId();
        }
        cp.setInteFormatId(inteFormatId);
        //货币符号处理
        if (amt.isShowCySymbol()) {
            cp.setAddPrefix(true);
            cp.setShowCySymbol(amt.isShowCySymbol());
        } else if (amt.isShowCyCode()) {
            cp.setAddPrefix(true);
            cp.setShowCyCode(amt.isShowCyCode());
        } else if (StringUtils.isNotBlank(amt.getSymbol())) {
            cp.setAddPrefix(true);
            cp.setCodeConstant(amt.getSymbol());
        } else {
            cp.setAddPrefix(false);
        }

        return currency;

    }


	@Override
	protected void loadDataNode(BaseControl<?> nodeRo, IReportObject ro) {
		// The base binding runs first, so the bind text set below is written after the data source
		// and field are resolved.
		super.loadDataNode(nodeRo, ro);
		CurrencyObject currency = (CurrencyObject)ro;
		LocaleString text = nodeRo.getBindText();
		if (StringUtils.isNotBlank(text)) {
		    currency.setText(text.toString());
        }
	}

}
