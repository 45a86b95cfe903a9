/*
 * Carries, for a print-data desensitizing event, which fields to mask and how. Each field maps to
 * an optional regex rule; a field with no rule is meant for the desensitizing function, which
 * defaults to keeping the first and last characters. Script-callable methods let a plugin add
 * fields and swap the function.
 */
package kd.bos.entity.plugin.args;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * 打印数据脱敏事件参数：需要脱敏的字段、各字段的脱敏规则和默认脱敏函数
 */
@SdkPublic
public class SensitiveArgs extends EventObject {

	private static final long serialVersionUID = -2316549218746154093L;

	/**
	 * 脱敏规则：字段值整体匹配 regex 时，以 replacement 替换
	 */
	public static class SensitiveRule {
		/**
		 * The rule stores the pattern and replacement as given; neither is compiled or checked
		 * here.
		 */
		public final String regex;
		public final String replacement;

		public SensitiveRule(String regex, String replacement) {
			this.regex = regex;
			this.replacement = replacement;
		}
	}

	/**
	 * 脱敏函数
	 */
	public interface DesensitiveFun {
		/**
		 * Receives the field name together with its value and returns the masked text.
		 */
		String handle(String field, String value);
	}

	/** 字段 -> 规则（可为 null，此时使用脱敏函数） */
	private final Map<String, SensitiveRule> rules = new HashMap<>();

	/** 默认保留首尾各一个字符，其余以 * 替换；不超过两个字符时全部替换 */
	private DesensitiveFun desensitiveFun = (field, value) -> value.length() <= 2 ? "***"
			: value.charAt(0) + "***" + value.charAt(value.length() - 1);

	public SensitiveArgs(Object source) {
		super(source);
	}

	/**
	 * 添加需要脱敏的字段
	 * @param field 字段（含数据源前缀时与模板绑定一致）
	 * @param rule 脱敏规则，null 表示使用脱敏函数
	 */
	@KSMethod
	public void addField(String field, SensitiveRule rule) {
		// A second call for the same field replaces the earlier rule; a null rule still registers
		// the field, so contain returns true while getRule returns null.
		rules.put(field, rule);
	}

	@KSMethod
	public boolean contain(String field) {
		return rules.containsKey(field);
	}

	@KSMethod
	public SensitiveRule getRule(String field) {
		return rules.get(field);
	}

	/**
	 * Until replaced, returns the default function: "abcd" gives "a***d", and "ab" gives "***"
	 * because two or fewer characters are masked entirely.
	 */
	@KSMethod
	public DesensitiveFun getDesensitiveFun() {
		return desensitiveFun;
	}

	@KSMethod
	public void setDesensitiveFun(DesensitiveFun desensitiveFun) {
		this.desensitiveFun = desensitiveFun;
	}
}
