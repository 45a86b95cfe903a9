package kd.bos.entity.plugin;

import kd.sdk.annotation.SdkPublic;

/**
 * 脚本调用类
 */
@SdkPublic
public interface IPrintScriptable {

	/**
	 * 返回页码，从1开始
	 * 
	 * @return
	 */
	int getPageNumber();

	/**
	 * 返回总页数
	 * 
	 * @return
	 */
	public Object getPageTotal();

	Object getValue();

	/**
	 * The default does nothing, so a value written through an implementation that does not
	 * override this is dropped.
	 */
	default void setValue(Object value) {
	};

	/**
	 * 是否隐藏字段
	 * 
	 * @return
	 */
	boolean isHide();

	/**
	 * 设置字段是否隐藏
	 * 
	 * @param value
	 */
	default void setHide(boolean value) {
	};
	
	/**
     * 获取当前数据源下的字段对应值
     * 
     * @param filed
     *            字段别名
     */
	Object getFieldValue(String filed);


	/**
	 * 动态设置金额 保留小数位数 <br>
	 * 适用场景：打印模板金额格式不确定， 批量打印时，模板里可能同时包含1、2、3位小数位数的金额，需要在打印插件中动态设置
	 * 
	 * @param dynamicDecimalProArgs
	 *            动态金额格式参数 JSON格式，示例：<br>
	 *            {"key":"组件KEY"， "decimal":"动态的小数位数", "roundType":
	 *            "舍入算法"，marker"：“货币符号"， "separator":"千分位"， "negative":"负号位置", "nstyle":
	 *            "负号样式", "zero":"零样式"} <br>
	 *            说明：除key和decimal两项外，`其他参数可选 <br>
	 *            1. key,系统必填输入项，当前动态设置的组件key标识 <br>
	 *            2. decimal,系统必填输入项，需要动态设置的小数位数 <br>
	 *            3. roundType， 系统可选项，默认为四舍五入 <br>
	 *            4. marker,系统可选项，当前金额字段的原先的货币符号 如 ￥、$等
	 *            为空表示有货币符号但不显示，不传此参数，则按当前打印格式中的货币符号显示 <br>
	 *            5. separator,系统可选项，当前金额字段的原先的千分位，<主要用于显示/不显示千分位 <br>
	 *            6. nstyle,系统可选项，是否需要负号 parentheses不使用负号，显示在括号中
	 */
	default void setDynamicDecimal(String dynamicDecimalProArgs) {
		//需要子类实现，否则无效
	}

	
	/*
	 * 定义一个通用属性值Object，用以控制打印组件的属性
	 */
	  default void setProperty(String key, Object value) {
	  
	  };
	  
	/**
	 * Unlike setProperty, which defaults to a no-op, this has no default, so every implementation
	 * must supply it even when it keeps no properties.
	 */
	Object getProperty(String key);
	

}
