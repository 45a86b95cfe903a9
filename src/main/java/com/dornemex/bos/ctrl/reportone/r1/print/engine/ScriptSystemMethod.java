/*
 * Script-callable helpers for print templates: a variable store, formatting through Formats,
 * cheque date and amount formatting, bounded substring helpers, replace-all, and date-part
 * extraction. set, get and now2 share one lazily created map, and now2 returns the value stored
 * under a reserved key, or else the current time. getFieldValue reads through an execute helper
 * that must be set first through setExecuteHelper. Cheque dates are formatted once, then the month
 * and day text is found by formatting those parts alone, and a localized zero character is
 * inserted before each one that needs it.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine;

import com.dornemex.bos.ctrl.common.digitalstyle.FormatResult;
import com.dornemex.bos.ctrl.common.digitalstyle.Formats;
import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import kd.bos.dataentity.resource.ResManager;

/**
 * 脚本系统方法。格式化支票日期时,对10月及10号,20号,30号进行零输出
 */
public class ScriptSystemMethod
{
    // 系统执行帮助
    private IWidgetExecuteHelper _executeHelper;

    // 用户自定义变量
    private HashMap _variant;

    /**
     * A script that stores a value under this name with set changes what now2 returns.
     */
    private static final String NOW2DATE = "@@nowDate##";

    void setExecuteHelper(IWidgetExecuteHelper helper)
    {
        _executeHelper = helper;
    }

    private HashMap getVariant()
    {
        if (_variant == null)
        {
            _variant = new HashMap();
        }
        return _variant;
    }

    /**
     * 存储脚本变量
     * @param name
     * @param value
     */
    public void set(String name, Object value)
    {
        getVariant().put(name, value);
    }

    /**
     * 获取脚本变量
     * @param name
     * @return
     */
    public Object get(String name)
    {
        return getVariant().get(name);
    }

    // 优先取脚本变量中设置的当前日期,否则取系统当前时间
    public Object now2()
    {
        Object date = getVariant().get(NOW2DATE);
        if (null == date && date == null)
        {
            // Without a stored value, each call returns a fresh Date. A stored value is returned
            // as is, whatever its type.
            date = new Date();
        }
        return date;
    }

    /**
     * 按指定格式格式化表达式的值
     * @param value
     *            数值
     * @param formatString
     *            格式字符串
     */
    public String format(Object value, String formatString)
    {
        Variant var = new Variant(value);
        FormatResult fmtResult = Formats.getFormat(formatString).format(var);
        String strResult = fmtResult.toString();
        return strResult;
    }

    /**
     * 按指定格式格式化表达式的值(10月及10,20,30号前补零),用于支票打印的日期,小写汉字
     * @param value
     *            数值
     * @param formatString
     *            格式字符串
     * @return
     */
    public String formatChequeDate(Object value, String formatString)
    {
        // Mode 1 selects the "[DBNum2]" prefix.
        return formatChequeDate(value, formatString, 1);
    }

    /**
     * 按指定格式格式化表达式的值(10月及10,20,30号前补零),用于支票打印的日期
     * @param value
     *            数值
     * @param formatString
     *            格式字符串,日期格式用mm表示月,用dd表示日;若没有对应前缀,则加上1:"[DBNum2]",0:"[DBNum5]"作为前缀
     * @param mode
     *            0表示大写格式,1表示小写格式
     * @return
     */
    public String formatChequeDate(Object value, String formatString, int mode)
    {
        // formatString must be non-null, since startsWith is called on it below.
        if (value == null)
        {
            return "";
        }

        String prefix;
        if (mode == 0)
        {
            prefix = "[DBNum5]";
        }
        else if (mode == 1)
        {
            prefix = "[DBNum2]";
        }
        else
        {
            // An unsupported mode returns this message as the result instead of throwing, so it
            // shows up in the printed output.
            return "Invalid mode: " + mode;
        }

        // The prefix is added only when it is missing. For example, mode 0 with "mm月dd日" becomes
        // "[DBNum5]mm月dd日", and the later "mm" and "dd" checks run on this prefixed string.
        if (!formatString.startsWith(prefix))
        {
            formatString = prefix + formatString;
        }

        Variant var = new Variant(value);
        FormatResult fmtResult = Formats.getFormat(formatString).format(var);
        String strResult = fmtResult.toString();

        Calendar cal;
        try
        {
            cal = var.toCalendar();
        }
        catch (SyntaxErrorException e)
        {
            // 忽略日期转换错误
            return strResult;
        }

        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        boolean toDealMonth = (month == 10);
        boolean toDealDay = (day == 10 || day == 20 || day == 30);// 对10,20,30号进行零输出

        // Only October and days 10, 20 and 30 get a zero.
        if (!toDealMonth && !toDealDay)
        {
            return strResult;
        }

        // 定位格式化结果中月、日所在的位置
        boolean haveMonth = (formatString.indexOf("mm") != -1);
        boolean haveDay = (formatString.indexOf("dd") != -1);

        int idxMonthStart = -1;
        if (haveMonth)
        {
            FormatResult tempResult;
            String strTempResult;
            // 2007-10-1
            tempResult = Formats.getFormat(prefix + "mm").format(new Variant("2007-" + month + "-1"));
            strTempResult = tempResult.toString();
            idxMonthStart = strResult.indexOf(strTempResult);
        }

        int idxDayStart = -1;
        if (haveDay)
        {
            FormatResult tempResult;
            String strTempResult;
            // 2007-1-20
            tempResult = Formats.getFormat(prefix + "dd").format(new Variant("2007-1-" + day));
            strTempResult = tempResult.toString();
            // lastIndexOf is used because the day and month can render alike. In month 10, day 10
            // both sample texts match, so the month takes the first hit and the day takes the
            // last.
            idxDayStart = strResult.lastIndexOf(strTempResult);
        }

        // 在支票格式输出目标字符串中插入零
        StringBuilder sbNewResult = new StringBuilder(strResult);
        // The day is inserted first. When the month text comes before the day text, this keeps
        // idxMonthStart valid after the insertion.
        if (idxDayStart != -1 && toDealDay)
        {
            sbNewResult.insert(idxDayStart, ResManager.loadKDString("零", "ScriptSystemMethod_0", "bos-print-engine", new Object[0]));
        }
        if (idxMonthStart != -1 && toDealMonth)
        {
            sbNewResult.insert(idxMonthStart, ResManager.loadKDString("零", "ScriptSystemMethod_0", "bos-print-engine", new Object[0]));
        }

        return sbNewResult.toString();
    }

    /**
     * 获得支票格式的金额,头部补一个"￥"<br>
     * @param value
     * @return
     */
    public String formatChequeCurrency(Object value)
    {
        return formatChequeCurrency(value, '\uffe5', 1);
    }

    /**
     * 获得支票格式的金额(去掉小数点),头部用指定的字符补齐<br>
     * @param value
     *            待转换的值
     * @param fillChar
     *            补齐用的字符
     * @param fillMode
     *            fillMode=1 头部补一个指定字符<br>
     *            fillMode>=2 要返回的字符串长度,不足的由头部用指定的字符补齐
     * @return
     */
    public String formatChequeCurrency(Object value, char fillChar, int fillMode)
    {
        Variant var = new Variant(value);
        // Exactly one character is dropped, the one three places from the end. If the formatted
        // text were "123.45", the result would be "12345". This needs the formatted text to be at
        // least three characters long.
        FormatResult fmtRst = Formats.getFormat("[DBNum8]0.00").format(var);
        String formated = fmtRst.toString();
        StringBuilder sb = new StringBuilder();
        sb.append(formated.substring(0, formated.length() - 3));
        sb.append(formated.substring(formated.length() - 2));

        if (fillMode == 1)
        {
            sb.insert(0, fillChar);
        }
        else if (fillMode >= 2)
        {
            // Here fillMode is a target length, and the string is left-padded only when it is
            // shorter. For example, fillMode 8 with "12345" adds three fill characters. A value of
            // 0 or less adds nothing.
            int fillCount = fillMode - sb.length();
            if (fillCount > 0)
            {
                for (int i = 0; i < fillCount; i++)
                {
                    sb.insert(0, fillChar);
                }
            }
        }

        return sb.toString();
    }

    public Object getFieldValue(String ds, String field)
    {
        // This throws if setExecuteHelper has not been called. The Variant is unwrapped, and a
        // null Variant gives null.
        Variant var = _executeHelper.getDataHelper().getFieldValue(ds, field);
        if (var != null)
        {
            return var.getValue();
        }
        return null;
    }

    /**
     * 获得由源字符串由指定重复次数组成重复的字符串.
     * @param source
     *            源字符串
     * @param times
     *            重复的次数
     * @return
     */
    public String repeatString(String source, int times)
    {
        return StringUtil.makeRepeatString(source, times);
    }

    /**
     * 获得源字符串的左边取字符串(按指定字符数)的处理
     * @param src
     *            源字符串
     * @param len
     *            取几个字符
     * @return
     */
    public String leftString(String src, int len)
    {
        // len is clamped to the range 0 to src.length(), so out-of-range counts return the empty
        // string or the whole string instead of throwing. src must be non-null.
        if (len < 0)
        {
            len = 0;
        }
        if (len > src.length())
        {
            len = src.length();
        }
        return src.substring(0, len);
    }

    /**
     * 获得源字符串的右边取字符串(按指定字符数)的处理<br>
     * 例: 源字符串:01002 取3个字符:002
     * @param src
     *            源字符串
     * @param len
     *            取几个字符
     * @return
     */
    public String rightString(String src, int len)
    {
        if (len < 0)
        {
            len = 0;
        }
        // Example: "01002" with len 3 gives start 2, so "002". With len 9, start clamps to 0 and
        // the whole string is returned.
        int start = src.length() - len;
        if (start < 0)
        {
            start = 0;
        }
        return src.substring(start);
    }

    /**
     * 从字符串中指定位置取指定长度的字符串
     * @param src
     *            源字符串
     * @param start
     *            取子串的起始位置
     * @param len
     *            取多少个字符
     * @return
     */
    public String middleString(String src, int start, int len)
    {
        // start is clamped to the range 0 to length, len to 0 or more, and end to length. Example:
        // "abcdef" with start 4 and len 5 gives end 9, capped to 6, so "ef".
        start = start < 0 ? 0 : start;
        start = start > src.length() ? src.length() : start;
        len = len < 0 ? 0 : len;

        int end = start + len;
        if (end > src.length())
        {
            end = src.length();
        }
        return src.substring(start, end);
    }

    /**
     * 替换函数，用新的字符串替换掉源字符串中所有出现sub的地方<br>
     * 被替换字符串为空时返回源字符串<br>
     * ReplaceString("|abcd","|","||")=>||abcd
     * @param src
     *            源字符串
     * @param sub
     *            被替换字符串
     * @param newSub
     *            新的字符串
     * @return
     */
    public String replaceString(String src, String sub, String newSub)
    {
        StringBuilder result = new StringBuilder();
        int subLen = sub.length();
        int last = 0;
        // An empty sub would match at every position without moving last, so it skips the loop and
        // returns src unchanged.
        if (subLen > 0)
        {
            int found = 0;
            while (found >= 0)
            {
                found = src.indexOf(sub, last);
                if (found >= 0)
                {
                    result.append(src.substring(last, found));
                    result.append(newSub);
                    // Searching resumes after the matched text, so replaced text is never
                    // rescanned. That is why "|abcd" with "|" and "||" gives "||abcd".
                    last = found + subLen;
                }
            }
        }
        result.append(src.substring(last));
        return result.toString();
    }

    /**
     * Returns -1 when the value cannot be converted to a Calendar.
     */
    private int innerDateGet(Object value, int key)
    {
        Variant var = new Variant(value);
        Calendar cal;
        try
        {
            cal = var.toCalendar();
        }
        catch (SyntaxErrorException e)
        {
            // 忽略日期转换错误
            return -1;
        }

        return cal.get(key);
    }

    /**
     * 获得表达式中所含值的年份
     */
    public int year(Object value)
    {
        return innerDateGet(value, Calendar.YEAR);
    }

    /**
     * 获得表达式中所含值的月份
     */
    public int month(Object value)
    {
        // Because of the +1, a value that is not a date gives 0 here, not -1.
        return innerDateGet(value, Calendar.MONTH) + 1;// Note +1 since month=[0-11]
    }

    /**
     * 获得表达式中所含值的日期(哪一天)
     */
    public int day(Object value)
    {
        return innerDateGet(value, Calendar.DAY_OF_MONTH);
    }

    /**
     * 获得表达式中所含值的小时(0-23小时)
     */
    public int hour(Object value)
    {
        return innerDateGet(value, Calendar.HOUR_OF_DAY);
    }

    /**
     * 获得表达式中所含值的分钟
     */
    public int minute(Object value)
    {
        return innerDateGet(value, Calendar.MINUTE);
    }

    /**
     * 获得表达式中所含值的秒
     */
    public int second(Object value)
    {
        return innerDateGet(value, Calendar.SECOND);
    }

    /**
     * 获取所含日期是星期几(1-7,第一天是星期天)
     */
    public int week(Object value)
    {
        // Follows Calendar numbering, where 1 is Sunday and 7 is Saturday, and -1 means the value
        // is not a date.
        return innerDateGet(value, Calendar.DAY_OF_WEEK);
    }
}
