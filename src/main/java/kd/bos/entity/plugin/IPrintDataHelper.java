package kd.bos.entity.plugin;

import kd.sdk.annotation.SdkPublic;

/**
 * 打印数据获取类
 */

@SdkPublic
public interface IPrintDataHelper {

	/**
	 * 
	 * 该getValue方法已经替换为更加符合规范的IPrintScriptable的getFieldValue方法，请使用后者。
	 * 
	 * @param key
	 *            子报表/主报表的key
	 * @param path
	 *            字段别名
	 * @return
	 */
	Object getValue(String key, String path);

}
