/*
 * Formats a number in scientific notation by splitting its node list at the 'E' node into a
 * mantissa part and an exponent part, each handled by a NumberFormat built on the fly. format
 * turns the absolute value into a digit string and a power of ten, places a point after the first
 * digit, runs the mantissa through the base format and the exponent through the exponent format,
 * and joins them with 'E'. The index and flag setters must be called beforehand, because both
 * builders read them together with the inherited nodes and pattern.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Util;
import com.dornemex.bos.ctrl.common.variant.Variant;

import java.math.BigDecimal;
import java.util.ArrayList;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

class ScienceFormat extends SimpleFormat {
	
	private static final Log log = LogFactory.getLog(ScienceFormat.class);
    int _decimalSepIndex; // 基数部分数字格式中一个点号的最小索引
    int _decimalSepIndex2; // 指数部分数字格式中一个点号的最小索引
    boolean _hasGroupSep; // 基数部分数字格式中是否有显示分解符
    boolean _hasGroupSep2; // 指数部分数字格式中是否有显示分解符
    int _scienceIndex; // "E"的索引
    private boolean  _hasSign; // 基数部分是否显示负号

    void setHasSign(boolean hasSign){
        _hasSign = hasSign;
    }
    boolean hasSign(){
        return _hasSign;
    }
    void setScienceIndex(int index) {
        _scienceIndex = index;
    }
    void setDecIndex(int index) {
        _decimalSepIndex = index;
    }
    void setDecIndex2(int index) {
        _decimalSepIndex2 = index;
    }
    void setHasGroupSep(boolean hasGroupSep) {
        _hasGroupSep = hasGroupSep;
    }
    void setHasGroupSep2(boolean hasGroupSep2) {
        _hasGroupSep2 = hasGroupSep2;
    }
    
    public FormatResult format(Variant var, boolean parse) {
        if (var == null) 
            return FormatResult.NullResult;
        BigDecimal bg = null;
        try {
        	if (parse || var.isNumber() || var.isDate()) {
            	bg = var.toBigDecimal();
            }
        } catch (SyntaxErrorException e) {
        	log.error(e);
        }
        if (bg == null) 
        	return FormatResult.NullResult;
        // The sign is handled here and the value made absolute, so the base format never sees a
        // minus.
        boolean minus = bg.signum() < 0; // 是否为负数
        bg = bg.abs();
        int exp; // 指数部分
        
        // 处理科学计数法的基数部分和指数部分
        int scale = bg.scale();
        String val = null;
        // exp is the power of ten that leaves one digit before the point: if val is "12345" for
        // 123.45 (scale 2), then exp = 5-1-2 = 2, and "5" for 0.05 gives 1-1-2 = -2.
        if (scale > 0) {
            val = Util.bigDecimalToPlainString(bg.movePointRight(scale));
            exp = val.length() - 1 - scale;
        } else if(scale < 0){
            val = Util.bigDecimalToPlainString(bg);
            exp = val.length() - 1;
        } else {
            val = Util.bigDecimalToPlainString(bg);
            exp = val.length() - 1 - scale;
        }
        // 科学计数法的基数部分的小数点放在第一位的右边，如1.23e10
        val = val.substring(0, 1) + '.' + val.substring(1);
        
        // 基数部分的字符串
        StringBuilder sb = new StringBuilder();
        NumberFormat baseFormat = createBaseFormat();
        // The mantissa goes through formatString directly, so the '^' handling in
        // NumberFormat.format does not apply here.
        int repeatIndex = baseFormat.formatString(sb, new Variant(new BigDecimal(val)), parse);
        // 如果有显示负号，而且原数字是负数
        if (hasSign() && minus) {
            sb.insert(0, '-');
            if (repeatIndex != -1) repeatIndex++;
        }
        
        // 指数部分的字符串
        sb.append('E');
        StringBuilder sb2 = new StringBuilder();
        NumberFormat expFormat = createExpFormat();
        int repeatIndex2 = expFormat.formatString(sb2, new Variant(exp), parse);
        // Only one fill position is kept, and the exponent's position is offset by the mantissa
        // text and the 'E' already in sb.
        if (repeatIndex == -1 && repeatIndex2 != -1) {
            repeatIndex = repeatIndex2 + sb.length();
        }
        // a negative exponent's minus takes the place of the code's "+" sign: E-03, not E-+03
        sb.append(exp < 0 ? sb2.toString().replaceFirst("^-\\+", "-") : sb2);
        
        String result = sb.toString();
        return new FormatResult(result, repeatIndex);
    }

    private NumberFormat createBaseFormat() {
        NumberFormat nf = new NumberFormat();
        nf.setDecimalSepIndex(_decimalSepIndex);
        nf.setHasGroupSep(_hasGroupSep);
        ArrayList al = new ArrayList();
        for (int i = 0; i < _scienceIndex; i++) {
            al.add(_nodes.get(i));
        }
        nf.setNodes(al);
        int ePatternIndex = _pattern.indexOf('e');
        nf.setPattern(_pattern.substring(0, ePatternIndex));
        return nf;
    }

    private NumberFormat createExpFormat() {
        NumberFormat nf = new NumberFormat();
        // The decimal index is made relative to the sublist that starts after the 'E' node: with
        // 'E' at 4 and a point at 7, the exponent format sees 2. hasSign is forced on so a
        // negative exponent keeps its minus.
        int dsi = _decimalSepIndex2 == -1 ? -1 : _decimalSepIndex2 - _scienceIndex - 1;
        nf.setDecimalSepIndex(dsi);
        nf.setHasSign(true);
        nf.setHasGroupSep(_hasGroupSep2);
        ArrayList al = new ArrayList();
        for (int i = _scienceIndex + 1; i < _nodes.size(); i++) {
            al.add(_nodes.get(i));
        }
        nf.setNodes(al);
        int ePatternIndex = _pattern.indexOf('e');
        nf.setPattern(_pattern.substring(ePatternIndex + 1, _pattern.length()));
        return nf;
    }
    
    @Override
    public FormatResult format4Print(Variant obj, boolean parse) {

        return FormatResult.EmptyResult;
    }

}
