/*
 * Loads currency settings from the classpath file currencyformat.xml on the first lookup, then
 * answers symbol, uppercase-function and code-list queries from the cached map. Loading first
 * builds the uppercase functions by class name. It then builds one CurrencyFormatInfo per code and
 * links each to its function by id. Read, parse and instantiation failures are logged, so lookups
 * fall back to defaults instead of failing.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common.currency;

import com.dornemex.bos.ctrl.common.currency.ICurrencyUpperFunction;
import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.util.xml.XmlUtil;
import com.dornemex.bos.ctrl.common.variant.Variant;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentException;
import org.dom4j.Element;

public class CurrencyFormatManager {

	private static final Log log = LogFactory.getLog(CurrencyFormatManager.class);

	private static CurrencyFormatManager instance = null;

	/**
	 * Creates the shared instance on the first call. The configuration is not read here; getInfos
	 * reads it on the first lookup.
	 */
	public static CurrencyFormatManager shareInstance() {
		if (instance == null) {
			instance = new CurrencyFormatManager();
		}
		return instance;
	}

	/** 币种信息列表 */
	private HashMap _infos;

	/**
	 * 默认的格式化函数。
	 * 
	 */
	static class DefaultUpperFunction implements ICurrencyUpperFunction {
		/**
		 * Ignores the locale and the prefix flag, and returns the value's plain string form.
		 */
		public String format(Locale locale, Variant value, boolean isAddPrefix) {
			return value.toString();
		}
	}

	/** 首次访问时才加载配置文件中的币种信息 */
	private HashMap getInfos() {
		// A null map means "not yet loaded". The map is assigned before parsing, so even an empty
		// map from a failed load is kept, and each instance reads the file at most once.
		if (_infos == null) {
			_infos = new HashMap();
			Element root = loadConfigFile();
			if (root != null) {
				parseConfigFile(root, _infos);
			}
		}
		return _infos;
	}

	private Element loadConfigFile() {
		Element root = null;
		// The leading slash makes the path resolve from the classpath root rather than from this
		// class's package.
		try (InputStream is = CurrencyFormatManager.class.getResourceAsStream("/currencyformat.xml");) {
			try {
				root = XmlUtil.loadXmlStream(is);
			} catch (IOException e) {
				log.error("解析金额格式化配置文件XML格式异常。 ", e);
			} catch (DocumentException e) {
				log.error("解析金额格式化配置文件XML格式异常。 ", e);
			}
		} catch (IOException e) {
			log.error(e);
		}
		return root;
	}

	/** 解析配置文件 */
	private void parseConfigFile(Element xmlRoot, HashMap mapInfos) {
		// Expects the root to hold both an UpperFormatFunctions element and a Codes element.
		// Functions are parsed first so that codes can refer to them by id.
		Element nodeFuncs = xmlRoot.element("UpperFormatFunctions");
		Element nodeCodes = xmlRoot.element("Codes");
		HashMap mapFuncs = new HashMap();

		// 加载UpperFormatFunctions信息
		for (Iterator itFuncs = nodeFuncs.elements().iterator(); itFuncs.hasNext();) {
			Element nodeFunc = (Element) itFuncs.next();
			String id = nodeFunc.attributeValue("id");
			String funcClassName = nodeFunc.attributeValue("function");

			// Entries lacking either attribute are skipped. When two entries share an id, the
			// later one replaces the earlier in the map.
			if (StringUtils.isEmpty(id) || StringUtils.isEmpty(funcClassName)) {
				continue;
			}

			ICurrencyUpperFunction func = this.createUpperFunction(funcClassName);
			if (func != null) {
				mapFuncs.put(id, func);
			}
		}

		// 加载Codes信息
		for (Iterator itCodes = nodeCodes.elements().iterator(); itCodes.hasNext();) {
			Element nodeCode = (Element) itCodes.next();
			String id = nodeCode.attributeValue("id");
			String symbol = nodeCode.attributeValue("symbol");
			String upperPrefix = nodeCode.attributeValue("upperPrefix");
			String upperFunc = nodeCode.attributeValue("upperFunction");

			if (StringUtil.isEmptyString(id)) {
				continue;
			}

			CurrencyFormatInfo info = new CurrencyFormatInfo();
			info.setCurrencyCode(id);
			info.setSymbol(symbol);
			info.setUpperPrefix(upperPrefix);
			// An upperFunction id that is absent or whose class did not load yields null here.
			// getUpperFunction later substitutes the default function.
			info.setUpperFunction((ICurrencyUpperFunction) (mapFuncs.get(upperFunc)));

			mapInfos.put(id, info);
		}
	}

	private ICurrencyUpperFunction createUpperFunction(String className) {
		ICurrencyUpperFunction func = null;
		try {
			// Needs an accessible no-argument constructor. A class that does not implement
			// ICurrencyUpperFunction fails the cast; that failure is logged like the others and
			// null is returned.
			func = (ICurrencyUpperFunction) (Class.forName(className)).newInstance();
		} catch (InstantiationException e) {
			log.error("实例化金额大写格式化函数异常。 " + className, e);
		} catch (IllegalAccessException e) {
			log.error("实例化金额大写格式化函数异常。 " + className, e);
		} catch (ClassNotFoundException e) {
			log.error("实例化金额大写格式化函数异常。 " + className, e);
		} catch (ClassCastException e) {
			log.error("实例化金额大写格式化函数异常。 " + className, e);
		}
		return func;
	}

	public String getSymbol(String code) {
		CurrencyFormatInfo info = (CurrencyFormatInfo) (getInfos().get(code));
		if (info != null) {
			return info.getSymbol();
		}
		// An unknown code gives an empty string. A known code whose element had no symbol
		// attribute still returns null.
		return "";
	}

	/**
	 * An unknown code, or a known code with no loaded function, falls back to
	 * DefaultUpperFunction.
	 */
	public ICurrencyUpperFunction getUpperFunction(String code) {
		CurrencyFormatInfo info = (CurrencyFormatInfo) (getInfos().get(code));
		if (info != null && info.getUpperFunction() != null) {
			return info.getUpperFunction();
		}
		return new DefaultUpperFunction();
	}

	/** 格式化成大写 */
	public String upperFomat(String code, Locale locale, Variant value, boolean isAddPrefix) {
		// Uses the default function when a known code has no function loaded.
		return this.getUpperFunction(code).format(locale, value, isAddPrefix);
	}

	public String[] getAllCodes() {
		// The TreeSet sorts codes in natural string order. For example, with USD and CNY loaded
		// the result is [CNY, USD], whatever the map's order.
		TreeSet set = new TreeSet(getInfos().keySet());
		return (String[]) (set.toArray(new String[0]));
	}
}
