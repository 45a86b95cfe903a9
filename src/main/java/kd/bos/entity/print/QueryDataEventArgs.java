/*
 * Event argument for the script print plugin's data-query event; it carries only its event source.
 */
package kd.bos.entity.print;

import java.util.EventObject;

import kd.sdk.annotation.SdkPublic;

/**
 * 脚本打印插件查询数据事件参数
 */
@SdkPublic
public class QueryDataEventArgs extends EventObject {

	private static final long serialVersionUID = 6019341762307145220L;

	public QueryDataEventArgs(Object source) {
		super(source);
	}
}
