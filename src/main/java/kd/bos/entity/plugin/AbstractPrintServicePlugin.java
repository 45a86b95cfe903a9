/*
 * Base plugin that keeps the entity type given to setContext in a protected field for subclasses;
 * every other hook keeps the interface's empty default.
 */
package kd.bos.entity.plugin;

import kd.bos.entity.MainEntityType;
import kd.sdk.annotation.SdkPlugin;

/**
 * 旧打印-打印插件基类
 */
@SdkPlugin(name = "旧打印-打印插件基类")
public class AbstractPrintServicePlugin implements IPrintServicePlugin {

    protected MainEntityType billEntityType;

    public MainEntityType getBillEntityType() {
        return billEntityType;
    }

    @Override
    public void setContext(MainEntityType billEntityType) {
        this.billEntityType = billEntityType;
    }

}
