/*
 * Holds one validated language condition and uses it to turn a numeric string into spelled-out
 * words or Chinese numerals. A valid condition is one of the DBNum codes, Rmb, Dollar, a language
 * code from multiLangSet, or such a code followed by a dash and a currency code. The constructor
 * rejects anything else through isLanguageCondition, so _lanType is never null when a translate
 * method runs. The three translate variants share the language and currency branches, which go
 * through the shared NumMultiLanFormat. They differ in which NumberTranslate converter and method
 * each DBNum code reaches. transRmb and transDollar first call split, which peels off the
 * surrounding text and trims the decimals before the amount is spelled out.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.kdf.formatter.NumberTranslate;
import com.dornemex.bos.ctrl.kdf.formatter.PRCChineseBigNumberResource;
import com.dornemex.bos.ctrl.kdf.formatter.PRCChineseNumberResource;

import java.util.HashSet;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

@SuppressWarnings("unchecked")
class LanguageCondition {
    private static final Log log = LogFactory.getLog(LanguageCondition.class);
    /** 打印格式配置资源文件组件名称 */
    private static final String BOS_PRINT_ENGINE = "bos-print-engine";
    /**
     * Resource keys that several loadKDString calls reuse: _3 for the zero text in both currency
     * methods, and _4 for the cent unit in transDollar.
     */
    private static final String LANGUAGE_CONDITION_3 = "LanguageCondition_3";
    private static final String LANGUAGE_CONDITION_4 = "LanguageCondition_4";

    /** 中文数字 */
    private static final String S_CHINESE_LOWERCASE = "DBNum1";
    /**
     * Each upper-case code (DBNum2, 5, 8) pairs with the lower-case code just before it (DBNum1,
     * 4, 7). All six are matched ignoring case.
     */
    private static final String S_CHINESE_UPCASE = "DBNum2";
    private static final String S_CHINESE_LOWERCASE2 = "DBNum4";
    private static final String S_CHINESE_UPCASE2 = "DBNum5";
    private static final String S_CHINESE_LOWERCASE3 = "DBNum7";
    private static final String S_CHINESE_UPCASE3 = "DBNum8";
    /** 多语言数字 */
    private static final String[] MultiLanguages = { "ENG", "CHS","CHT"};
    /** 数字多语言格式集 */
    private static HashSet multiLangSet = new HashSet();
    static {
        // The codes are stored in upper case, so every lookup upper-cases the condition before
        // calling contains.
        for (int i = 0; i < MultiLanguages.length; i++) {
            multiLangSet.add(MultiLanguages[i]);
        }
    }
    /**
     * Condition names for spelled-out yuan and dollar amounts, compared ignoring case.
     */
    private static final String RMB = "Rmb";
    /**
     * 添加多币种格式
     */
    private static final String DOLLAR = "Dollar";
    /**
     * Lower-case numeral converter used by translate3 and translate2. It never gets setLangHabit,
     * unlike the Habit pair below.
     */
    private static NumberTranslate _prcNumber = new NumberTranslate(PRCChineseNumberResource.getInstance());
    /** 大写的中文数字转换 */
    private static NumberTranslate _prcBigNumber = new NumberTranslate(PRCChineseBigNumberResource.getInstance());
    /** 按语言习惯转换的中文数字，各线程共用而不再切换共用对象的习惯 */
    private static NumberTranslate _prcNumberHabit = new NumberTranslate(PRCChineseNumberResource.getInstance());
    /**
     * Upper-case counterpart of _prcNumberHabit; translate is the only method that reads the two
     * Habit converters.
     */
    private static NumberTranslate _prcBigNumberHabit = new NumberTranslate(PRCChineseBigNumberResource.getInstance());
    static {
        // The flag is set once when the class loads, before any translate call can reach these
        // converters, and nothing in this class changes it afterwards.
        _prcNumberHabit.setLangHabit(true);
        _prcBigNumberHabit.setLangHabit(true);
    }
    /**
     * 多语言数字及货币格式化
     */
    private static NumMultiLanFormat  _multiLanFormatter = new NumMultiLanFormat ();

    /** 语言条件描述 */
    private String _lanType;

    /**
     * Checks in order: the six DBNum codes, then Rmb and Dollar (all ignoring case), then a bare
     * language code, then the LANG-CURRENCY form. A null condition returns false instead of
     * throwing.
     */
    static boolean isLanguageCondition(String condition) {
        if (condition == null) return false;
        int i = condition.indexOf('-');
        
        // The dash form needs a known code before the first dash and at least one character after
        // it. "eng-USD" passes; "ENG-" fails because i + 1 equals the length; "XYZ-USD" fails
        // because XYZ is not in the set.
        return (S_CHINESE_LOWERCASE.equalsIgnoreCase(condition) ||
            S_CHINESE_UPCASE.equalsIgnoreCase(condition)||
            S_CHINESE_LOWERCASE2.equalsIgnoreCase(condition) ||
            S_CHINESE_UPCASE2.equalsIgnoreCase(condition)||
            S_CHINESE_LOWERCASE3.equalsIgnoreCase(condition) ||
            S_CHINESE_UPCASE3.equalsIgnoreCase(condition)||
            RMB.equalsIgnoreCase(condition) ||
            DOLLAR.equalsIgnoreCase(condition)||
            multiLangSet.contains(condition.toUpperCase()) ||
            (i != -1 && i + 1 < condition.length() && multiLangSet.contains(condition.substring(0,i).toUpperCase())));
    }

    /**
     * @throws IllegalArgumentException when the condition's description is invalid.
     */
    public LanguageCondition(String condition)throws IllegalArgumentException {
        // Accepts exactly what isLanguageCondition accepts and stores the text as given, so the
        // original case, such as "dbnum2", is kept in _lanType.
        if (!applyCondition(condition))
            throw new IllegalArgumentException(String.format(ResManager.loadKDString("不能创建语言条件： ", "LanguageCondition_0", BOS_PRINT_ENGINE, new Object[0]), condition));
     }

    private boolean applyCondition(String condition) {
        if (isLanguageCondition(condition)) {
            _lanType = condition;
            
            return true;
        }
        
        return false;
    }

    /**
     * 获取语言条件
     */
    public String getLanguageType(){
    	return _lanType;
    }
    
    /**
     * 把数字翻译为语言表示
     */
    public String  translate3(String resource) {
        // Null or empty input is returned unchanged. The language and currency branches parse the
        // text as a decimal; on a SyntaxErrorException they log it and return the original text.
        // Every DBNum code here uses toDirect: the lower-case converter for 1, 4 and 7, and the
        // upper-case converter for anything reaching the final branch.
        if (resource != null && resource.length() > 0) {
            int i = _lanType.indexOf('-');
            // A bare language code is tested before the dash form, and a code containing a dash
            // never equals a set entry, so it always falls to the next test.
            if(multiLangSet.contains(_lanType.toUpperCase())){
                try {
                    resource =_multiLanFormatter.formatNumber(Variant.getBufferedDecimal(resource),_lanType);
                } catch (SyntaxErrorException e) {
                    log.error(e);
                }
            }else if (i != -1 && i + 1 < _lanType.length() && multiLangSet.contains(_lanType.substring(0,i).toUpperCase())) {
                // Everything after the first dash becomes the currency code, so "CHS-CNY" gives
                // language CHS and code CNY.
                String lanType = _lanType.substring(0,i);
                String currencyIsoCode = _lanType.substring(i + 1);
                try {
                    resource = _multiLanFormatter.formatCurrency(Variant.getBufferedDecimal(resource),lanType,currencyIsoCode);
                } catch (SyntaxErrorException e) {
                    log.error(e);
                }
            } else if (RMB.equalsIgnoreCase(_lanType)) {
                resource = transRmb(resource);
            } else if (DOLLAR.equalsIgnoreCase(_lanType)) {
                resource = transDollar(resource);
            } else if (S_CHINESE_LOWERCASE.equalsIgnoreCase(_lanType) ||
                    S_CHINESE_LOWERCASE2.equalsIgnoreCase(_lanType) ||
                    S_CHINESE_LOWERCASE3.equalsIgnoreCase(_lanType)) {
                resource = _prcNumber.toDirect(resource);
            } else {
                resource = _prcBigNumber.toDirect(resource);
            }
        }

        return resource;
    }
    
  
    /**
     * Has the same branch order as translate3, but DBNum1/2/4/5 go through toNumber while DBNum7/8
     * use toDirect. The comma-free copy feeds only the language and currency branches. transRmb
     * gets the raw text but strips commas again in split, and the DBNum converters receive the
     * text as given.
     */
    public String  translate2(String resource) {
        if (resource != null && resource.length() > 0) {
            int i = _lanType.indexOf('-');
            // the words are said from the number without its grouping commas
            String number = resource.replace(",", "");
            if(multiLangSet.contains(_lanType.toUpperCase())){
                try {
                    // Parses the comma-free copy, but on a parse error the returned resource still
                    // has its commas.
                    resource =_multiLanFormatter.formatNumber(Variant.getBufferedDecimal(number),_lanType);
                } catch (SyntaxErrorException e) {
                    log.error(e);
                }
            }else if (i != -1 && i + 1 < _lanType.length() && multiLangSet.contains(_lanType.substring(0,i).toUpperCase())) {
                String lanType = _lanType.substring(0,i);
                String currencyIsoCode = _lanType.substring(i + 1);
                try {
                    resource = _multiLanFormatter.formatCurrency(Variant.getBufferedDecimal(number),lanType,currencyIsoCode);
                } catch (SyntaxErrorException e) {
                    log.error(e);
                }
            } else if (RMB.equalsIgnoreCase(_lanType)) {
                resource = transRmb(resource);
            } else if (DOLLAR.equalsIgnoreCase(_lanType)) {
                resource = transDollar(resource);
            } else if (S_CHINESE_LOWERCASE.equalsIgnoreCase(_lanType) ||
                    S_CHINESE_LOWERCASE2.equalsIgnoreCase(_lanType)) {
                resource = _prcNumber.toNumber(resource);
            } else if (S_CHINESE_UPCASE.equalsIgnoreCase(_lanType) ||
                    S_CHINESE_UPCASE2.equalsIgnoreCase(_lanType)) {
                resource = _prcBigNumber.toNumber(resource);
            } else if(S_CHINESE_LOWERCASE3.equalsIgnoreCase(_lanType)){
                resource = _prcNumber.toDirect(resource);
            }else if(S_CHINESE_UPCASE3.equalsIgnoreCase(_lanType)){
                resource = _prcBigNumber.toDirect(resource);
            }else {
                resource = _prcBigNumber.toDirect(resource);
            }
        }

        return resource;
    }

    /**
     * 把数字翻译为语言表示
     */
    public String translate(String resource) {
        // Compared with the other two variants, DBNum1 and DBNum4 go to the habit lower-case
        // converter and DBNum5 to the habit upper-case one, all through toNumber.
        if (resource != null && resource.length() > 0) {
            int i = _lanType.indexOf('-');
            if(multiLangSet.contains(_lanType.toUpperCase())){
                try {
                    resource =_multiLanFormatter.formatNumber(Variant.getBufferedDecimal(resource),_lanType);
                } catch (SyntaxErrorException e) {
                    log.error(e);
                }
            }else if (i != -1 && i + 1 < _lanType.length() && multiLangSet.contains(_lanType.substring(0,i).toUpperCase())) {
                String lanType = _lanType.substring(0,i);
                String currencyIsoCode = _lanType.substring(i + 1);
                try {
                    resource = _multiLanFormatter.formatCurrency(Variant.getBufferedDecimal(resource),lanType,currencyIsoCode);
                } catch (SyntaxErrorException e) {
                    log.error(e);
                }
            } else if (S_CHINESE_LOWERCASE2.equalsIgnoreCase(_lanType)) {
                resource = _prcNumberHabit.toNumber(resource);
            } else if (S_CHINESE_LOWERCASE.equalsIgnoreCase(_lanType)) {
                resource = _prcNumberHabit.toNumber(resource);
            } else if (S_CHINESE_UPCASE2.equalsIgnoreCase(_lanType)) {
                resource = _prcBigNumberHabit.toNumber(resource);
            } else {
                // Every other accepted condition lands here, including DBNum2, DBNum7, DBNum8, Rmb
                // and Dollar, and uses the upper-case converter without the habit flag.
                resource = _prcBigNumber.toNumber(resource);
            }
        }

        return resource;
    }

    /**
     * 处理货币小数位
     */
    private String[] split(String resource) {
        // Returns {prefix text, suffix text, number}. Example "USD 1,234.50 only": the comma goes,
        // headIndex is 4 at the first digit and trailIndex is 11 at the space after the number.
        // That gives "USD ", " only" and "1234.50", which the decimal step trims to "1234.5".
        int headIndex = -1, trailIndex = -1;
        boolean overHead = false;
        String strSeparator = ",";

        // 处理千位分隔符
        if (resource.indexOf(strSeparator) >= 0) {
            // replaceAll takes a regex, but a comma has no special meaning in one, so every comma
            // is removed literally.
            resource = resource.replaceAll(strSeparator, "");
        }

        int size = resource.length();
        for (int i = 0; i < size; i++) {
            char c = resource.charAt(i);
            // The number starts at the first digit, dot or minus sign. It ends at the first other
            // character at or after that start, so only the first numeric run is kept and anything
            // after it, even more digits, goes into the trail.
            if (headIndex < 0 && ((c >= '0' && c <= '9') || c == '.' || c == '-'))
                headIndex = i;
            if (headIndex >= 0)
                overHead = true;
            if (trailIndex < 0
                    && overHead
                    && ((c < '0' || c > '9') && (c != '.' && c != '-')))
                trailIndex = i;
        }

        if (trailIndex == 0) {
            return null;
        }

        // A headIndex of 0 or -1 gives an empty head. With no numeric character at all, headIndex
        // stays -1 and the whole text passes through as the number, with empty head and trail.
        String head = headIndex > 0 ? resource.substring(0, headIndex) : "";
        String trail = trailIndex > 0 ? resource.substring(trailIndex) : "";
        resource = (headIndex > 0
                ? (trailIndex > 0 ? resource.substring(headIndex, trailIndex)
                        : resource.substring(headIndex))
                : (trailIndex > 0 ? resource.substring(0, trailIndex) : resource));

        int radixIndex = resource.indexOf('.');
        // radixIndex must be above 0, so a leading dot counts as no decimal part. radixCount is
        // the number of characters after the dot.
        int radixCount = radixIndex > 0 ? resource.length() - 1 - radixIndex : 0;
        if (radixCount > 0) {
            // 将货币实数截取到小数点后两位
            int i = radixIndex + Math.min(2, radixCount);
            // 货币实数小数点后两位结尾如果为0的去除
            while (i > radixIndex && resource.charAt(i) == '0')
                --i;

            // Keeps at most two decimals by truncation, not rounding, then drops trailing zeros,
            // and the dot too if nothing is left: "1.259" gives "1.25", "12.305" gives "12.3",
            // "12.00" gives "12". Any dot that remains is followed by one or two characters, the
            // last not '0'.
            resource = resource.substring(0, (i == radixIndex) ? i : i + 1);
        }

        String[] strs = { head, trail, resource };
        return strs;
    }

    /**
     * 美元
     */
    private String transDollar(String resource) {
        // Relies on split's trimming: when a dot remains, decStr is one or two digits and never
        // ends in zero.
        String strs[] = split(resource);
        if (strs == null)
            return resource;
        String head = strs[0];
        String trail = strs[1];
        resource = strs[2];

        int radixIndex = resource.indexOf('.');
        String intStr = resource, decStr = "";
        if (radixIndex > 0) {// 只要含小数点，就解析成美元和美分
            intStr = resource.substring(0, radixIndex);
            decStr = resource.substring(radixIndex + 1);
        }

        StringBuilder sb = new StringBuilder(30);
        sb.append(head);

        boolean hasInt = false;
        // A bare zero prints the zero-dollar text. A zero integer part with decimals prints no
        // dollar part at all, so "0.05" starts directly with the cents.
        if (radixIndex < 0 && intStr.equals("0")) {
            sb.append(ResManager.loadKDString("零美元", "LanguageCondition_1", BOS_PRINT_ENGINE, new Object[0]));
        } else
            // 变相的使整数含小数点时，也能解析整数部分
        if (!intStr.equals("0")) {
            sb.append(_prcBigNumber.toNumber(intStr));
            sb.append(ResManager.loadKDString("美元", "LanguageCondition_2", BOS_PRINT_ENGINE, new Object[0]));
            hasInt = true;
        }

        if (radixIndex > 0) {
            // When the dollar amount has more than one digit and ends in zero, the zero text is
            // inserted before the cents.
            boolean bZero = intStr.length() > 1 && intStr.endsWith("0");
            if (bZero) {
                sb.append(ResManager.loadKDString("零", LANGUAGE_CONDITION_3, BOS_PRINT_ENGINE, new Object[0]));
            }
            // 变相的使整数含小数点时，也能解析小数部分
            if (decStr.length() > 1) {
                // A leading zero in two-digit cents is dropped only when the zero text was just
                // written or there are no dollars. So "0.05" converts "5", while "12.05" converts
                // "05".
                if (decStr.charAt(0) == '0'
                        && (bZero || !hasInt)) {
                    sb.append(_prcBigNumber.toNumber(decStr.substring(1)))
                            .append(ResManager.loadKDString("美分", LANGUAGE_CONDITION_4, BOS_PRINT_ENGINE, new Object[0]));
                } else {
                    sb.append(_prcBigNumber.toNumber(decStr))
                            .append(ResManager.loadKDString("美分", LANGUAGE_CONDITION_4, BOS_PRINT_ENGINE, new Object[0]));
                }
            } else {
                // A single digit means tenths, so "12.5" is converted as "50" cents.
                sb.append(_prcBigNumber.toNumber(decStr + '0'))
                        .append(ResManager.loadKDString("美分", LANGUAGE_CONDITION_4, BOS_PRINT_ENGINE, new Object[0]));
            }
        } else {
            // With no decimal part, the amount is closed with the whole-amount text.
            sb.append(ResManager.loadKDString("整", "LanguageCondition_5", BOS_PRINT_ENGINE, new Object[0]));
        }
        // Text that split found after the number is put back unchanged at the end, as head was at
        // the start.
        sb.append(trail);

        return sb.toString();
    }

    /**
     * 人民币
     */
    private String transRmb(String resource) {
        String strs[] = split(resource);
        if (strs == null)
            return resource;
        String head = strs[0];
        String trail = strs[1];
        resource = strs[2];

        // After split, radixCount is 1 or 2 whenever a dot remains. decStr is the single jiao
        // digit and decStr2 the fen digit.
        int radixIndex = resource.indexOf('.');
        int radixCount = radixIndex > 0 ? resource.length() - 1 - radixIndex : 0;
        String integerStr = resource, decStr = "", decStr2 = "";
        if (radixIndex > 0) {// 只要含小数点，就解析成人民币和角分
            integerStr = resource.substring(0, radixIndex);
            decStr = resource.substring(radixIndex + 1, radixIndex + 2);
        }
        if (radixCount >= 2) {
            decStr2 = resource.substring(radixIndex + 2);
        }

        StringBuilder sb = new StringBuilder(30);
        sb.append(head);

        boolean hasInt = false;
        // A bare zero prints the zero-yuan text. A zero integer part with decimals, such as "0.5",
        // prints no yuan part and starts with the jiao.
        if (radixIndex < 0 && integerStr.equals("0")) {
            sb.append(ResManager.loadKDString("零元", "LanguageCondition_6", BOS_PRINT_ENGINE, new Object[0]));
        } else
            // 变相的使整数含小数点时，也能解析整数部分
        if (!integerStr.equals("0")) {
            sb.append(_prcBigNumber.toNumber(integerStr));
            sb.append(ResManager.loadKDString("元", "LanguageCondition_7", BOS_PRINT_ENGINE, new Object[0]));
            hasInt = true;
        }

        String zengStr = ResManager.loadKDString("整", "LanguageCondition_5", BOS_PRINT_ENGINE, new Object[0]);
        // Trace "100.05": the yuan part comes from "100"; decStr "0" with hasInt adds the zero
        // text; radixCount 2 then adds "5" with the fen unit. "3.2" gives yuan, 2 jiao, then the
        // whole-amount text.
        if (radixIndex > 0) {
            // 变相的使整数含小数点时，也能解析小数部分
            if (!decStr.equals("0")) {
                sb.append(_prcBigNumber.toNumber(decStr));
                sb.append(ResManager.loadKDString("角", "LanguageCondition_8", BOS_PRINT_ENGINE, new Object[0]));
            } else if (hasInt) {
                sb.append(ResManager.loadKDString("零", LANGUAGE_CONDITION_3, BOS_PRINT_ENGINE, new Object[0]));
            }
            // One decimal means there is no fen, so the amount ends with the whole-amount text;
            // two decimals end with the fen unit instead.
            if (radixCount == 1) {
                sb.append(zengStr);
            } else {
                if (decStr2.equals("0"))
                    sb.append(ResManager.loadKDString("零", LANGUAGE_CONDITION_3, BOS_PRINT_ENGINE, new Object[0]));
                else
                    sb.append(_prcBigNumber.toNumber(decStr2));
                sb.append(ResManager.loadKDString("分", "LanguageCondition_9", BOS_PRINT_ENGINE, new Object[0]));
            }
        } else {
            sb.append(zengStr);
        }
        sb.append(trail);

        return sb.toString();
    }

    /*
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Uses the stored text in its original case, for example "[dbnum2]". A char plus a String
        // concatenates as text.
        return '[' + _lanType + ']';
    }
}
