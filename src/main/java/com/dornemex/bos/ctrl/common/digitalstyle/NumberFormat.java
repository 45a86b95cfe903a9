/*
 * Renders a number through a parsed list of pattern nodes such as those of "#,##0.00". format
 * calls formatString, where toStringNumber rounds the value to the pattern's decimal places and
 * adds locale separators, then getPointLeft fills the integer side and getPointRight fills the
 * fraction side. The setters must be called first so that the decimal node index and the grouping,
 * sign and percent flags match the nodes and pattern set through SimpleFormat. _hasRadixPoint is
 * shared across these steps: toStringNumber clears it and addRadixPoint sets it once the separator
 * is written.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Util;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.kdf.util.CtrlFormatUtilities;
import com.dornemex.bos.ctrl.swing.util.CtrlSwingUtilities;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;

class NumberFormat extends SimpleFormat {
    /**
     * A value of -1 means the pattern has no decimal node, and formatString then skips the
     * fraction side.
     */
    private int  _decimalSepIndex; // 数字格式中一个点号的最小索引
    private boolean _hasGroupSep; // 是否有显示分解符
    private boolean _isPercent; // 是否出现百分比
    private boolean _hasSign; // 是否显示负号
    private boolean _hasRadixPoint = false;
    
    void setPercent(boolean percent) {
        _isPercent = percent;
    }
    
    boolean isPercent() {
        return _isPercent;
    }
    
    void setHasGroupSep(boolean hasGroupSep) {
        _hasGroupSep = hasGroupSep;
    }
    boolean hasGroupSep() {
        return _hasGroupSep;
    }

    void setHasSign(boolean hasSign){
        _hasSign = hasSign;
    }
    boolean hasSign(){
        return _hasSign;
    }
    void setDecimalSepIndex(int index) {
        _decimalSepIndex = index;
    }

    int getDecimalSepIndex() {
        return _decimalSepIndex;
    }

    public FormatResult format(Variant var, boolean parse) {
        if (var == null)
            return FormatResult.NullResult;
        StringBuilder sb = new StringBuilder();
        int repeatIndex = formatString(sb, var, parse);
        // -2 表示无法格式化
        if(repeatIndex == -2){
            return FormatResult.NullResult;
        }
        String result = sb.toString();
        Node cond = (Node)_nodes.get(0);//^放在数字前，取消小数位
        // With '^' as the first node, every '^' is removed and, if a '.' remains, trailing zeros
        // and then a bare trailing '.' are dropped, so "12.500" becomes "12.5" and "3.000" becomes
        // "3".
        if(cond.getText().equals("^")){
        	result = result.replace("^", "");
        	if (result.indexOf('.') != -1) {
        		result = result.replaceAll("(0)+$", "");
        		result = result.replaceAll("[.]$", "");
        	}
        }
        return new FormatResult(result, repeatIndex);
    }

    /**
     * Returns the fill position in toAppend, -1 if there is none, or -2 if the value cannot be
     * converted. A leading minus is written only when hasSign is set; ScienceFormat's base format
     * leaves it unset and writes the sign itself. If both sides have a fill node, the left one
     * wins.
     */
    int formatString(StringBuilder toAppend, Variant var, boolean parse) {
        String strNumber = toStringNumber(var, parse);
        if (strNumber == null) return -2;
        char c = strNumber.charAt(0);
        if (c == '-') {
            strNumber = strNumber.substring(1);
            if(hasSign()){
                toAppend.append(c);
            }
        }
        int r = -1;
        //用数字串中的小数点分割字符串，并保留小数点, 分别对左边和右边进行针对格式化串进行格式化。
        int repeatIndex = getPointLeft(toAppend, strNumber);
        int repeatIndex2 = -1;
        if (_decimalSepIndex != -1) {
            repeatIndex2 = getPointRight(toAppend, strNumber);
        }
        r = repeatIndex == -1 ? repeatIndex2 : repeatIndex;
        return r;
    }
    
    //小数点左边不足的位数补充零，剩余的用数字成填充，小数点删除。
    private int getPointLeft(StringBuilder toAppend, String strNum) {
        // Digits and nodes are both walked right to left, building leftString backwards and
        // reversing it once at the end. Literal text is reversed first so that the final reversal
        // restores its order.
        DecimalFormatSymbols symbols = CtrlFormatUtilities.getDecimalFormatSymbols();
        char decimalSeparator = symbols.getDecimalSeparator();
        char groupingSeparator = symbols.getGroupingSeparator();

        StringBuilder leftString = new StringBuilder();
        int repeatIndex = -1;
        //对应的数字格式中的点号的位置
        int nodeIndex = _decimalSepIndex == -1 ? _nodes.size() - 1 : _decimalSepIndex - 1;
        //数字串中的点号的位置
        int numSepIndex = strNum.indexOf(decimalSeparator);
        int numIndex = numSepIndex == -1 ? strNum.length() - 1 : numSepIndex - 1;
        //格式串中的小数点的索引
        int patternSepIndex = _pattern.indexOf('.');
        int patternIndex = patternSepIndex == -1 ? _pattern.length() - 1 : patternSepIndex - 1;
        for (int i = nodeIndex; i >= 0; i--) {
            Node node = (Node)_nodes.get(i);
            if (node.isNumber()) {
                // When digits run out, a '?' node pads with a space, a '0' node adds a zero, and
                // any other digit node adds nothing.
                if (numIndex >= 0) {
                    // patternIndex drops by one per digit placed, and at 0 the remaining digits
                    // are copied at once so a wide number is not cut. Pattern "00" with "123"
                    // places '3', then copies "21", giving "123".
                    if (patternIndex <= 0) {
                        for (int j = numIndex; j >= 0; j--) {
                            leftString.append(strNum.charAt(j));
                        }
                        //左边的数字串已经处理完，将numIndex置为-1
                        numIndex = -1;
                    }
                    else {
                        char c = strNum.charAt(numIndex);
                        // A grouping separator travels with the digit beside it without using up a
                        // pattern position.
                        if (c == groupingSeparator) {
                            leftString.append(c);
                            numIndex--;
                        }
                        leftString.append(strNum.charAt(numIndex));
                        numIndex--;
                        //数字格式也有一个数字
                        patternIndex--;
                    }
                }
                else {
                    // 节点类型：2 为 ?，0 为 0
                    if (node.getType() == 2) {
                        leftString.append(' ');
                    }
                    else if (node.getType() == 0) {
                        leftString.append('0');
                    }
                }
            }
            // 节点类型 24 为重复填充字符，记录其位置
            else if (node.getType() == 24) {
                leftString.append(node.getText());
                repeatIndex = leftString.length() - 1;
            }
            else if (node.getType() != 28) {
                leftString.append(new StringBuilder(node.getText()).reverse());
            }
        }
        if (repeatIndex != -1) {
            // Mirrors the index from the reversed buffer and adds what toAppend already held: with
            // length 5, a mark at 1 and one sign character, the result is 5-1-1+1 = 4.
            repeatIndex = leftString.length() - 1 - repeatIndex + toAppend.length();
        }
        toAppend.append(leftString.reverse());
        return repeatIndex;
    }
    
    /**
     * Walks the nodes after the decimal node left to right against the fraction digits.
     * addRadixPoint writes the separator just before the first digit, zero, fill or literal, so
     * '?' padding alone leaves no separator.
     */
    private int getPointRight(StringBuilder toAppend, String strNum) {
        DecimalFormatSymbols symbols = CtrlFormatUtilities.getDecimalFormatSymbols();
        char decimalSeparator = symbols.getDecimalSeparator();

        int repeatIndex = -1;
        int nodeIndex = _decimalSepIndex == -1 ? _nodes.size() : _decimalSepIndex + 1;
        //数字串中的点号的位置
        int numSepIndex = strNum.indexOf(decimalSeparator);
        int numIndex = numSepIndex == -1 ? strNum.length() : numSepIndex + 1;
        for (int i = nodeIndex; i < _nodes.size(); i++) {
            Node node = (Node)_nodes.get(i);
            if (node.isNumber()) {
                if (numIndex < strNum.length()) {
                    addRadixPoint(toAppend);
                    toAppend.append(strNum.charAt(numIndex));
                    numIndex++;
                }
                else {
                    if (node.getType() == 2) {
                        toAppend.append(' ');
                    }
                    else if (node.getType() == 0) {
                        addRadixPoint(toAppend);
                        toAppend.append('0');
                    }
                }
            }
            else if (node.getType() == 24) {
                addRadixPoint(toAppend);
                toAppend.append(node.getText());
                repeatIndex = toAppend.length() - 1;
            }
            else {
                addRadixPoint(toAppend);
                toAppend.append(new StringBuilder(node.getText()));
            }
        }
        return repeatIndex;
    }

    /**
     * Returns null if the value is neither a number nor a date (unless parse is set), if its vt is
     * 0, or on SyntaxErrorException.
     */
    private String toStringNumber(Variant var, boolean parse) {
        if (!parse 
                && !var.isNumber() 
                && !var.isDate()) {
            return null;
        }
        int vt = var.getVt();
        if(vt == 0){
            return null;
        }
        try {
        BigDecimal bd = null;
            // Percent scales the value by 100 before rounding, so 0.125 with "0%" and _isPercent
            // set gives 13.
            if (_isPercent) {
                bd = var.toBigDecimal().multiply(BigDecimal.valueOf(100));
            }
            else {
                bd = var.toBigDecimal();
            }
        
        String pattern = toRealPattern(_pattern);
        int decIndex = pattern.indexOf('.');
        if (decIndex == -1) {
            bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        }
        else {
            //数字格式要一致；
            bd = bd.setScale(pattern.length() - decIndex - 1, BigDecimal.ROUND_HALF_UP);
            bd = Util.reduceScale(bd);
        }
        
        DecimalFormatSymbols symbols = CtrlFormatUtilities.getDecimalFormatSymbols();
        char decimalSeparator = symbols.getDecimalSeparator();
        char groupingSeparator = symbols.getGroupingSeparator();
        String ret = CtrlSwingUtilities.bigDecimalToPlainString(bd);
        // The minus comes off so that grouping counts only digits, and it is put back at the end.
        boolean bminus = ret.indexOf('-') == 0;
        if(bminus){
            ret = ret.substring(1);
        }
        
        if(hasGroupSep()) {
            int index = ret.indexOf('.');
            if (index < 0) index = ret.length();
            else ret = ret.replace('.', decimalSeparator);
            // Separators go every three digits leftwards from the end of the integer part:
            // "1234567.5" has index 7, so insertions at 4 and then 1 give 1,234,567.5 with the
            // locale symbols.
            if (index > 3) {
                StringBuilder sb = new StringBuilder(ret);
                index -= 3;
                while (index > 0) {
                    sb.insert(index, groupingSeparator);
                    index -= 3;
                }
                ret = sb.toString();
            }
        }
        else {
            int index = ret.indexOf('.');
            if (index > 0) {
                ret = ret.replace('.', decimalSeparator);
            }
        }
        
        if(bminus){
            ret = '-' + ret;
        }
        return ret;
        }
        catch (SyntaxErrorException e) {
            return null;
        }
    }


    /**
     * Folds '0' and '?' to '#' and also clears _hasRadixPoint, so each formatString call starts
     * with no separator written.
     */
    private String toRealPattern(String pattern) {
        _hasRadixPoint = false;
        String newPattern = pattern.replace('0', '#');
        newPattern = newPattern.replace('?', '#');
        return newPattern;
    }
    
    private void addRadixPoint(StringBuilder toAppend) {
        DecimalFormatSymbols symbols = CtrlFormatUtilities.getDecimalFormatSymbols();
        char decimalSeparator = symbols.getDecimalSeparator();
        if (!_hasRadixPoint) {
            _hasRadixPoint = true;
            toAppend.append(decimalSeparator);
        }
    }
    
    @Override
    public FormatResult format4Print(Variant obj, boolean parse) {

        return FormatResult.EmptyResult;
    }
}
