/*
 * Script print plugin contract whose single query-data hook does nothing by default.
 */
package kd.bos.entity.print;

import kd.sdk.annotation.SdkPlugin;

@SdkPlugin(name = "旧打印-脚本打印接口")
public interface IScriptPrintPlugin {
	default void doQueryData(QueryDataEventArgs args) {

	}
}
