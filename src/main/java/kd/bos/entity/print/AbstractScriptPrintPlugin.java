/*
 * Base script print plugin whose query-data hook does nothing, for subclasses to override as
 * needed.
 */
package kd.bos.entity.print;

import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPlugin;

@SdkPlugin(name = "旧打印-脚本打印插件基类")
public class AbstractScriptPrintPlugin implements IScriptPrintPlugin {

	@KSMethod
    @Override
	public void doQueryData(QueryDataEventArgs args) {

	}

}
