/*
 * Supplies fonts for rendering and printing. It holds a replaceable default font and a server font
 * loaded lazily from a configured directory. Two checks swap in a fallback family when the current
 * font cannot show some characters, and one call gathers the lowercased font names available to
 * the current tenant. The static fields are process-wide state shared by every caller.
 */
package com.dornemex.bos.ctrl.common.util;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.UIManager;

import kd.bos.context.RequestContext;
import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;

/**
 *
 *         font related util
 */
public class FontUtil {

    /**
     * 记录日志
     */
    private static final Log log = LogFactory.getLog(FontUtil.class);

    /**
     * 默认字体
     */
    private static Font defaultFont = UIManager.getFont("FontFromFile");

    /**
     * Returns whatever was set last, starting with the UIManager entry read at class load, which
     * may be null.
     */
    public static Font getDefaultFont() {
        return defaultFont;
    }

    public static void setDefaultFont(Font defaultFont) {
        FontUtil.defaultFont = defaultFont;
    }

    /**
     * 服务端字体
     */
    private static Font simsunServerFont;
    /**
     * 服务端字体初始化标志
     */
    private static boolean simsunInited;

    /**
     * 服务端获取中文字体，用于判断字体文件是否存在
     *
     * @return
     */
    public static Font getServerFontSupportedChinese() {
        // After the first attempt the flag stays set, even when loading fails or the property is
        // absent, so later calls return the cached font or null without retrying.
        if (!simsunInited) {
            String prop = System.getProperty("eas.properties.dir");//$NON-NLS-1$
            prop = FileUtil.normalize(prop);
            if (prop != null) {
                // simsun.ttc is looked for directly in the configured directory; missing,
                // unreadable or malformed files are only logged.
                try (FileInputStream fileInputStream = new FileInputStream(new File(prop + "/" + "simsun.ttc"));) {
                    simsunServerFont = Font.createFont(Font.TRUETYPE_FONT, fileInputStream);
                } catch (FileNotFoundException e) {
                    log.error(e.getMessage());
                } catch (FontFormatException e) {
                    log.error(e.getMessage());
                } catch (IOException e) {
                    log.error(e.getMessage());
                } finally {
                    simsunInited = true;
                }
            } else { // 未配置 eas.properties.dir 时
                simsunInited = true;
            }
        }
        return simsunServerFont;
    }

    /**
     * 验证字体，将无法使用的字符修改成特殊字体不影响执行效果
     *
     * @param str
     * @return 新的AttributedString对象
     */
    public static AttributedString validateFont(AttributedString str) {
        if (str != null) {
            // 获得遍历此字符串中文本的迭代器
            AttributedCharacterIterator.Attribute[] attributes = { TextAttribute.FONT };
            // The iterator covers only the FONT attribute, and the first non-null font found is
            // used to test every later character, even ones in runs with another font.
            java.text.AttributedCharacterIterator characterIterator = str.getIterator(attributes);
            Font font = null;
            ArrayList<Integer> invalidIndexes = new ArrayList<>();
            // 字符遍历
            for (char c = characterIterator.first(); c != AttributedCharacterIterator.DONE; c = characterIterator.next()) {
                // 首次获取字符串字体
                if (font == null) {
                    // Characters before the first one carrying a font are not tested, because font
                    // is still null for them.
                    font = (Font) characterIterator.getAttribute(TextAttribute.FONT);
                }
                // 如果获取不到字体不处理
                if (font != null && !font.canDisplay(c)) {
                    // 记录不可显示字符的下标
                    invalidIndexes.add(characterIterator.getIndex());
                }

            }
            // 有不可显示字符,并且有字体
            if (invalidIndexes.size() > 0 && font != null) {
                HashMap<TextAttribute, Object> map = new HashMap<>();
                map.put(TextAttribute.FAMILY, "source han serif cn");
                Font derivedFont = font.deriveFont(map);
                for (int i : invalidIndexes) {
                    // Each undisplayable character gets the fallback family as its own
                    // one-character run.
                    str.addAttribute(TextAttribute.FONT, derivedFont, i, i + 1);
                }
            }
        }
        // The passed object is changed in place and the same instance is returned; null input
        // returns null.
        return str;
    }

    /**
     * 验证字体，将无法使用的字符修改成特殊字体不影响执行效果
     *
     * @param source
     * @param font
     * @return 新的Font对象
     */
    public static Font validateFont(String source, Font font) {
        // Empty or null text returns the font unchanged, even a null one; for other text font must
        // be non-null.
        if (StringUtil.isEmptyString(source)) {
            return font;
        }

        boolean change = false;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // 字符值在127到256需跳过
            if ((c > 127) && (c < 256)) {
                // Characters 128 to 255 are never tested, so only ASCII and codes from 256 up can
                // trigger the fallback.
                continue;
            }
            if (!font.canDisplay(c)) {
                change = true;
                break;
            }
        }
        // One undisplayable character is enough to derive the whole font with the fallback family,
        // as for Chinese text in a Latin-only font; otherwise the same font object comes back.
        if (change) {
            HashMap<TextAttribute, Object> map = new HashMap<>();
            map.put(TextAttribute.FAMILY, "source han serif cn");
            return font.deriveFont(map);
        }
        return font;
    }

    /**
     * 获取当前租户字体列表
     *
     * @return
     */
    public static Set<String> getCurTenantFonts() {
        // 1.获取已上传资源集合
        Set<String> fontSet = new HashSet<>(10);
        String tenantId = RequestContext.get().getTenantId();
        // Matches records for the current tenant or with source 1, and the filter array adds
        // billstatus B; results come from the bos_prt_font cache.
        QFilter qFilter = new QFilter("tenantid", "=", tenantId);
        qFilter.or(new QFilter("source", "=", "1"));
        QFilter[] filters = { qFilter, new QFilter("billstatus", "=", "B") };
        Map<Object, DynamicObject> fonts = BusinessDataReader.loadFromCache("bos_prt_font", filters);
        // Keyed by the rcid string; two font records with the same rcid make toMap throw
        // IllegalStateException.
        Map<String, DynamicObject> rcIdMap =
                fonts.values().stream().collect(Collectors.toMap(item -> item.getString("rcid"), item -> item));
        List<Long> rcIds = new ArrayList<>(10);
        for (DynamicObject item : fonts.values()) {
            // Each rcid must hold a decimal long, else Long.parseLong throws
            // NumberFormatException.
            rcIds.add(Long.parseLong(item.getString("rcid")));
        }
        QFilter[] qFilters = { new QFilter("id", "in", rcIds) };
        Map<Object, DynamicObject> rcList =
                BusinessDataReader.loadFromCache("bos_print_resource", qFilters);
        for (DynamicObject rcObj : rcList.values()) {
            long rcId = rcObj.getLong("id");
            // The resource id is turned back into its decimal string to find the font record, so
            // it must match the rcid text exactly.
            String fontFileName = rcIdMap.get(String.valueOf(rcId)).getString("number");
            // Names are lowercased, so entries that differ only by case collapse into one set
            // member.
            fontSet.add(fontFileName.toLowerCase());
        }
        return fontSet;
    }
}
