/*
 * Keeps locale-specific variants of named values in plain maps and in dom4j element attributes. A
 * property is multi-language when its base key holds the marker "#1"; each localized value then
 * sits under the base key plus "." plus the locale string, e.g. "title.zh_CN". setProperty writes
 * the marker and the suffixed key, getProperty reads them back through getMultiLanguage, and
 * loadProperty and saveProperty copy the same keys between a map and element attributes. Attribute
 * and file lookups use the default locale's bundle tails, which are cached until the default
 * locale changes.
 */
package com.dornemex.bos.ctrl.common.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class LangUtil
{

    /**
     * Separator between language, country and variant; parseLang passes it to String.split as a
     * regular expression, so it must not contain regex metacharacters.
     */
    public static final String SPLIT_TEXT = "_";
    public static final char SPLIT_CHAR = SPLIT_TEXT.charAt(0);

    public static final String makeDefaultLang()
    {
        return makeLang(Locale.getDefault());
    }

    /**
     * Gives the string form that parseLang splits and getSuffix appends, e.g. Locale("en", "US")
     * becomes "en_US".
     */
    public static final String makeLang(Locale locale)
    {
        return locale.toString();
    }

    /**
     * One, two or three underscore-separated parts become a language, language and country, or
     * language, country and variant Locale; four or more give null. String.split drops trailing
     * empty parts, so "en_" parses as language "en" alone.
     */
    public static final Locale parseLang(String lang)
    {
        String[] parts = lang.split(SPLIT_TEXT);
        if (parts.length == 1)
        {
            return new Locale(parts[0]);
        }
        if (parts.length == 2)
        {
            return new Locale(parts[0], parts[1]);
        }
        if (parts.length == 3)
        {
            return new Locale(parts[0], parts[1], parts[2]);
        }
        return null;
    }

    /**
     * Caches "." plus the locale string per Locale for setProperty; entries are never removed.
     */
    private static Map langSuffix = new HashMap(16);

    private static String getSuffix(Locale locale)
    {
        String suffix = (String) langSuffix.get(locale);
        if (suffix == null)
        {
            suffix = "." + makeLang(locale);
            langSuffix.put(locale, suffix);
        }
        return suffix;
    }

    /**
     * Only a base value exactly equal to the marker counts; the localized values are separate keys
     * under name plus ".".
     */
    public static boolean isMultiLangProperty(Map props, String name)
    {
        return "#1".equals(props.get(name));
    }

    /**
     * Sets only the marker; the per-locale entries must be written separately, e.g. through
     * setProperty with a locale.
     */
    public static void setMultiLangProperty(Map props, String name)
    {
        props.put(name, "#1");
    }

    /**
     * Collects every key starting with name plus "." and maps its parsed locale to the value, e.g.
     * for name "title" the key "title.zh_CN" becomes Locale zh_CN. The base key has no dot and is
     * skipped.
     */
    public static HashMap getProperty(Map props, String name)
    {
        String prefix = name + ".";
        int prefixLen = prefix.length();
        Iterator itr = props.entrySet().iterator();
        HashMap vals = new HashMap();
        while (itr.hasNext())
        {
            Map.Entry entry = (Map.Entry) itr.next();
            String key = (String) entry.getKey();
            if (key.startsWith(prefix))
                vals.put(parseLang(key.substring(prefixLen)), entry.getValue());
        }
        return vals;
    }

    /**
     * Same scan as getProperty(Map, String), but the suffix stays a raw string such as "zh_CN",
     * which setProperty(Map, String, Map) accepts back because it parses string keys.
     */
    public static HashMap getPropertyStr(Map props, String name)
    {
        String prefix = name + ".";
        int prefixLen = prefix.length();
        Iterator itr = props.entrySet().iterator();
        HashMap vals = new HashMap();
        while (itr.hasNext())
        {
            Map.Entry entry = (Map.Entry) itr.next();
            String key = (String) entry.getKey();
            if (key.startsWith(prefix))
                vals.put(key.substring(prefixLen), entry.getValue());
        }
        return vals;
    }

    /**
     * With no locale the stored value is returned as is, which for a multi-language property is
     * the marker itself. A marked value is resolved by getMultiLanguage's fallback under name plus
     * "."; any other value is returned whatever the locale.
     */
    public static Object getProperty(Map props, String name, Locale locale)
    {
        if (locale == null)
            return props.get(name);
        Object val = props.get(name);
        if ("#1".equals(val))//$NON-NLS-1$
        {
            return getMultiLanguage(props, name + ".", locale);
        }
        else
            return val;
    }

    /**
     * Keys may be Locale objects or strings for parseLang. A string it cannot parse gives a null
     * locale, so that value is written to the base key itself.
     */
    public static void setProperty(Map props, String name, Map vals)
    {
        Iterator itr = vals.entrySet().iterator();
        while (itr.hasNext())
        {
            Map.Entry entry = (Map.Entry) itr.next();
            Object key = entry.getKey();
            Locale locale;
            if (key instanceof Locale)
            {
                locale = (Locale) entry.getKey();
            }
            else
            {
                locale = parseLang(key.toString());
            }
            setProperty(props, name, locale, entry.getValue());
        }
    }

    /**
     * For example, name "title" with Locale zh_CN stores "title" = "#1" and "title.zh_CN" = val; a
     * null locale writes val to the base key.
     */
    public static void setProperty(Map props, String name, Locale locale, Object val)
    {
        if (locale == null)
            props.put(name, val);
        else
        {
            if (!"#1".equals(props.get(name)))//$NON-NLS-1$
                props.put(name, "#1");//$NON-NLS-1$
            props.put(name + getSuffix(locale), val);
        }
    }

    /**
     * A missing attribute leaves props untouched. Suffixed attributes are copied only when the
     * base attribute holds the marker.
     */
    public static void loadProperty(String name, Map props, Element xml)
    {
        String val = xml.attributeValue(name);
        if (val == null)
            return;
        props.put(name, val);
        if ("#1".equals(val))//$NON-NLS-1$
        {
            String prefix = name + ".";
            Iterator itr = xml.attributes().iterator();
            while (itr.hasNext())
            {
                Attribute att = (Attribute) itr.next();
                String attName = att.getName();
                if (attName.startsWith(prefix))
                    props.put(attName, att.getValue());
            }
        }
    }

    /**
     * Mirror of loadProperty: for a marked property each non-null suffixed entry becomes an
     * attribute before the base attribute is added. Values must be Strings, or the casts throw
     * ClassCastException.
     */
    public static void saveProperty(String name, Map props, Element xml)
    {
        String val = (String) props.get(name);
        if (val == null)
            return;
        if ("#1".equals(val))//$NON-NLS-1$
        {
            String prefix = name + ".";
            Iterator itr = props.entrySet().iterator();
            while (itr.hasNext())
            {
                Map.Entry entry = (Map.Entry) itr.next();
                String attName = (String) entry.getKey();
                if (attName.startsWith(prefix))
                {
                    String attVal = (String) entry.getValue();
                    if (attVal != null)
                        xml.addAttribute(attName, attVal);
                }
            }
        }
        xml.addAttribute(name, val);
    }

    /**
     * Default locale that bundleTails was built for; getBundleTails rebuilds the list whenever
     * Locale.getDefault() differs from it.
     */
    private static Locale cacheLocale;
    /**
     * Suffixes from general to specific, e.g. [".zh", ".zh_CN"] for zh_CN, built by
     * calculateBundleNames with an empty base name.
     */
    private static Vector bundleTails;

    private static Vector getBundleTails()
    {
        if (!Locale.getDefault().equals(cacheLocale))
        {
            cacheLocale = Locale.getDefault();
            bundleTails = LangUtil.calculateBundleNames("", cacheLocale);
        }
        return bundleTails;
    }

    /**
     * Candidate file names, most specific first: with files "msg", properties ".properties" and
     * default zh_CN the reversed, dot-stripped tails give "msg_zh_CN.properties" then
     * "msg_zh.properties". A root default locale gives an empty array.
     */
    public static String[] getFileNames(String files,String properties)
    {
        Vector v = LangUtil.getBundleTails();
        String[] fileName=new String[v.size()];
        for(int i=0;i<v.size();i++)
        {
            String language=v.get(v.size()-i-1).toString().substring(1);
            fileName[i]=files+"_"+language+properties;
        }
        return fileName;
    }

    /**
     * The marker counts as empty because a marked base value holds no text of its own.
     */
    public static boolean isEmptyValue(String s)
    {
        return StringUtil.isEmptyString(s) || "#1".equals(s);
    }

    /**
     * For a marked attribute, tries attrKey plus each tail in list order, so for zh_CN "title.zh"
     * is checked before "title.zh_CN", and returns the first non-empty one. Otherwise the raw
     * value comes back, which may be "#1" or null.
     */
    public static final String getAttrValue(Element node, String attrKey)
    {
        String val = node.attributeValue(attrKey);
        if ("#1".equals(val))
        {
            // if the value of attrKey is #1, means that it is a multi-language key
            // attribute.
            Vector keys = LangUtil.getBundleTails();
            for (int i = 0; i < keys.size(); i++)
            {
                StringBuilder bundleName = new StringBuilder(attrKey);
                bundleName.append(keys.elementAt(i));
                String mutiLangValue = node.attributeValue(bundleName.toString());
                if (!StringUtil.isEmptyString(mutiLangValue))
                {
                    return mutiLangValue;
                }
            }
        }
        return val;
    }

    /**
     * A "#key:" value has its five-character prefix removed, e.g. "#key:lbl_name" gives isKey true
     * and "lbl_name"; any other value goes through getAttrValue with isKey left false.
     */
    public static final MultilanguageKey getAttrKeyValue(Element node, String attrKey)
    {
        String val = node.attributeValue(attrKey);
        MultilanguageKey mulKey = new MultilanguageKey();
        if (val != null && val.startsWith("#key:"))
        {
            mulKey.setIsKey(true);
            mulKey.setAttrValue(val.substring(5));
            return mulKey;
        }
        else
        {
            mulKey.setAttrValue(LangUtil.getAttrValue(node, attrKey));
            return mulKey;
        }
    }

    /**
     * Returns the first child named after a tail without its dot, e.g. "zh" then "zh_CN" for
     * default zh_CN, or null if none exists.
     */
    public static final Element getLangChildNode(Element node)
    {
        Vector keys = getBundleTails();
        int count = keys.size();
        for (int i = 0; i < count; i++)
        {
            String postfix = (String) keys.elementAt(i);
            if (postfix.startsWith("."))
            {
                String childName = postfix.substring(1);
                Element child = node.element(childName);
                if (child != null)
                {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Builds cumulative suffixes (language, then plus "_" country, then plus "_" variant), adding
     * a stage only when its own part is non-empty and stopping once the rest are empty.
     * Locale("en", "US") with base "" gives [".en", ".en_US"]; a root locale gives an empty list.
     */
    private static Vector calculateBundleNames(String baseName, Locale locale)
    {
        Vector result = new Vector(3);
        String language = locale.getLanguage();
        int languageLength = language.length();
        String country = locale.getCountry();
        int countryLength = country.length();
        String variant = locale.getVariant();
        int variantLength = variant.length();
        if ((languageLength + countryLength + variantLength) == 0)
        {
            return result;
        }
        StringBuilder temp = new StringBuilder(baseName);
        temp.append('.');
        temp.append(language);
        if (languageLength > 0)
        {
            result.addElement(temp.toString());
        }
        if ((countryLength + variantLength) == 0)
        {
            return result;
        }
        temp.append('_');
        temp.append(country);
        if (countryLength > 0)
        {
            result.addElement(temp.toString());
        }
        if (variantLength == 0)
        {
            return result;
        }
        temp.append('_');
        temp.append(variant);
        result.addElement(temp.toString());
        return result;
    }

    public static String getMultiLanguage(Map multiHashMap, String extend)
    {
        return getMultiLanguage(multiHashMap, extend, Locale.getDefault());
    }

    /**
     * Tries three keys in turn, e.g. with extend "title." and zh_CN: "title.zh_CN_" (the empty
     * variant keeps its separator), then "title.zh_CN", then "title.zh". The first two must be
     * non-empty to win; the last is returned as found, possibly null.
     */
    public static String getMultiLanguage(Map multiHashMap, String extend, Locale locale)
    {
        String language = locale.getLanguage().toLowerCase();
        String country = locale.getCountry().toUpperCase();
        String variant = locale.getVariant().toLowerCase();

        extend = extend == null ? "" : extend;
        String key = extend + language + "_" + country + "_" + variant;

        String multiLanguage = (String) multiHashMap.get(key);
        if (!StringUtil.isEmptyString(multiLanguage))
        {
            return multiLanguage;
        }
        key = extend + language + "_" + country;
        multiLanguage = (String) multiHashMap.get(key);
        if (!StringUtil.isEmptyString(multiLanguage))
            return multiLanguage;
        multiLanguage = (String) multiHashMap.get(extend + language);
        return multiLanguage;
    }

    /**
     * Unlike parseLang this never returns null: four or more parts fall through to a language-only
     * Locale, e.g. "a_b_c_d" gives language "a".
     */
    public static Locale createLanguage(String language)
    {
        String[] parts = language.split("_");
        if (parts.length == 3)
        {
            return new Locale(parts[0], parts[1], parts[2]);
        }
        if (parts.length == 2)
        {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0]);
    }
}
