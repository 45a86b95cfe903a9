package com.dornemex.bos.ctrl.reportone.r1.print.engine;

import com.dornemex.bos.ctrl.common.digitalstyle.Formats;
import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.print.IVariantParser;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidgetText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;

/**
 * Values known only late (page totals, group page totals). Widgets output a sign "#{key}#"
 * (with a number format: "#{key#|format}#"); cells that wait for a key are marked and keep their
 * page unsure until the value is filled; at paint time the print job hands each label text to
 * {@link #parse} which puts the values in place of the signs.
 */
public class DelayVarProvider implements IVariantParser {
    private static final String OPEN = "#{";
    private static final String CLOSE = "}#";
    private static final String FMT = "#|";

    private final Map<String, Variant> values = new HashMap<String, Variant>();
    private final Map<String, List<AbstractPrintWidgetText>> waitingCells = new HashMap<String, List<AbstractPrintWidgetText>>();

    /**
     * For example, key "total" gives "#{total}#".
     */
    public static String makeVarSign(String key) {
        return OPEN + key + CLOSE;
    }

    /** The whole text is one sign. */
    public static boolean isVar(String text) {
        // The close matching the first open must end the text. "#{a}#" and "#{a#|f}#" are true,
        // while "#{a}# x" and "x#{a}#" are false.
        return text != null && text.startsWith(OPEN) && closeOf(text, 0) == text.length() - CLOSE.length();
    }

    public static boolean isContainsVar(String text) {
        // A null text holds no sign, and an open with no matching close does not count.
        int s = text == null ? -1 : text.indexOf(OPEN);
        return s >= 0 && closeOf(text, s) > 0;
    }

    public static String insertFormatString(String sign, String format) {
        // A text that is not a whole sign, or an empty format, is returned unchanged. For example,
        // "#{a}#" with "0.00" gives "#{a#|0.00}#".
        if (!isVar(sign) || StringUtil.isEmptyString(format)) {
            return sign;
        }
        return sign.substring(0, sign.length() - CLOSE.length()) + FMT + format + CLOSE;
    }

    /** Index of the close matching the open at start, or -1. */
    private static int closeOf(String text, int start) {
        // Opens and closes nest, so in "#{x#{a}#}#" the close at index 8 matches the open at 0.
        int depth = 0;
        int i = start;
        while (i < text.length()) {
            if (text.startsWith(OPEN, i)) {
                depth++;
                i += OPEN.length();
            } else if (text.startsWith(CLOSE, i)) {
                if (--depth == 0) {
                    return i;
                }
                i += CLOSE.length();
            } else {
                i++;
            }
        }
        return -1;
    }

    /** The key of a sign (without format), or the text itself when it is no sign. */
    private static String keyOf(String text) {
        if (!isVar(text)) {
            return text;
        }
        String body = text.substring(OPEN.length(), text.length() - CLOSE.length());
        // The last format marker with no close after it splits the key from the format. For
        // example, "#{a#|0.00}#" gives key "a".
        int f = body.lastIndexOf(FMT);
        return f >= 0 && body.indexOf(CLOSE, f) < 0 ? body.substring(0, f) : body;
    }

    public void markCell(Object key, AbstractPrintWidgetText cell) {
        // A sign and a plain key both reduce to the bare key, so a formatted sign waits on the
        // same entry.
        String k = keyOf(String.valueOf(key));
        // A key that is already filled needs no wait, and the cell's page is not counted.
        if (values.containsKey(k)) {
            return;
        }
        List<AbstractPrintWidgetText> cells = waitingCells.get(k);
        if (cells == null) {
            cells = new ArrayList<AbstractPrintWidgetText>();
            waitingCells.put(k, cells);
        }
        cells.add(cell);
        // Each mark raises the page's unsure count by one. fillValue lowers it once for each
        // marked cell.
        cell.getOwnerOutputPage().unsureIncrease();
    }

    public void fillValue(String key, Variant value) {
        // The value is stored before the waiting cells rerun, so a mark made during their rerun
        // returns at once.
        values.put(key, value);
        // Removing the list means each waiting cell is reworked only once. Filling the same key
        // again only replaces the value.
        List<AbstractPrintWidgetText> cells = waitingCells.remove(key);
        if (cells != null) {
            for (AbstractPrintWidgetText cell : cells) {
                cell.runLastScript();
                cell.formatOutput();
                cell.getOwnerOutputPage().unsureReduce();
            }
        }
    }

    @Override
    public String parse(String text, PainterInfo info) {
        if (!isContainsVar(text)) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        int s;
        // Signs are replaced left to right. An open with no matching close stops the scan, and the
        // rest is copied as it is.
        while ((s = text.indexOf(OPEN, i)) >= 0) {
            int e = closeOf(text, s);
            if (e < 0) {
                break;
            }
            out.append(text, i, s).append(resolve(text.substring(s, e + CLOSE.length())));
            i = e + CLOSE.length();
        }
        return out.append(text.substring(i)).toString();
    }

    private String resolve(String sign) {
        String key = keyOf(sign);
        String body = sign.substring(OPEN.length(), sign.length() - CLOSE.length());
        // The text after the key and the marker is the format, or null when the sign has none.
        String format = body.length() > key.length() ? body.substring(key.length() + FMT.length()) : null;
        Variant value = values.get(key);
        // An unfilled key prints as empty text.
        if (value == null) {
            // a sign wrapped around a text holding signs stands for that text
            return isContainsVar(key) ? parse(key, null) : "";
        }
        // With no format, or with a null value, the variant's plain text is printed.
        if (StringUtil.isEmptyString(format) || value.getValue() == null) {
            return value.toString();
        }
        String pattern;
        try {
            // A JSON format carries its pattern under "value". A format that does not parse is
            // used as the pattern itself.
            pattern = (String) SerializationUtils.fromJsonString(format, Map.class).get("value");
        } catch (Exception e) {
            pattern = format;
        }
        return Formats.getFormat(pattern).format(value).toString();
    }
}
