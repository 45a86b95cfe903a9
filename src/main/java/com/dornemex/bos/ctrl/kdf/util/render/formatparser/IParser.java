package com.dornemex.bos.ctrl.kdf.util.render.formatparser;

import com.dornemex.bos.ctrl.kdf.util.style.Style;

import java.text.AttributedString;

/**
 * 文本格式分析器接口<br>
 * 
 * 线程安全性:实现工具时必须考虑其同步性<br>
 */
@FunctionalInterface
public interface IParser {

	/**
	 * 传入源字符串,返回派生的simplaeText对象。
	 * @param source
	 *            源字符串
	 * @param style
	 *            基，其指示为原单元格的样式属性(若原无样式要求，则style.haschild为true)。
	 * @return <ul>
	 *         <li>若解析器支持style，则合成由style及其它属性为一体的综合属性的样式集</li>
	 *         <li>若解析器不支持style，如(<i>属性字符串</i><b>属性</b>)此时视style.haschild的true/false情况，
	 *         给出默认的属性应用到相应的字符串中</li>
	 *         <li>IParser也允许其解析解析结果为null,这表示使用原字符串作为输出结果。</li>
	 *         </ul>
	 */
	AttributedString parse(final String source, Style style);
}
