// Stand-in for the platform's kd.bos.dataentity.entity.LocaleString: a text per language; the current language is zh_CN, falling back to any text held.
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;

public class LocaleString extends LinkedHashMap<String, String> {

	private static final long serialVersionUID = 1L;

	public LocaleString() {
	}

	public LocaleString(String zhCN) {
		put("zh_CN", zhCN);
	}

	public String getLocaleValue() {
		String v = get("zh_CN");
		return v != null || isEmpty() ? v : values().iterator().next();
	}

	public String getLocaleValue_zh_CN() {
		return get("zh_CN");
	}

	@Override
	public String toString() {
		String v = getLocaleValue();
		return v == null ? "" : v;
	}
}
