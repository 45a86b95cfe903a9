/*
 * Wraps another IPrintServicePlugin and forwards each of the seven plugin hooks to it, and carries
 * KS script annotations under the name PrintServicePlugin. The wrapped instance is fixed at
 * construction. Each override passes its argument object straight through, so whatever the
 * delegate changes on that argument is what the caller sees afterwards. setContext is the only
 * hook that also runs the base class behaviour first, so this wrapper's getBillEntityType returns
 * the same type the delegate received.
 */
package kd.bos.entity.plugin;

import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.args.BeforeLoadDataArgs;
import kd.bos.entity.plugin.args.CustomPrintDataEntitiesArgs;
import kd.bos.entity.plugin.args.DynamicColumnArgs;
import kd.bos.entity.plugin.args.OutputElementArgs;
import kd.bos.entity.plugin.args.SensitiveArgs;
import kd.bos.script.annotations.KSInsertMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPlugin;

/**
 * 旧打印-打印KS脚本插件基类
 */
@SdkPlugin(name = "旧打印-打印ks脚本插件基类")
@KSObject(name = "PrintServicePlugin")
public class AbstractKsPrintServicePlugin extends AbstractPrintServicePlugin {
	
    /**
     * Delegate that receives every forwarded call; it is used without a null check, so a null
     * delegate makes the first forwarded call throw NullPointerException.
     */
    private IPrintServicePlugin plugin;

    /**
     * 构造函数
     * 
     * @param plugin
     *            插件实现
     */
    public AbstractKsPrintServicePlugin(IPrintServicePlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * @see IPrintServicePlugin#customPrintDataEntities(CustomPrintDataEntitiesArgs)
     */
    @Override
    @KSInsertMethod
    public void customPrintDataEntities(CustomPrintDataEntitiesArgs e) {
        this.plugin.customPrintDataEntities(e);
    }
    
    /**
     * @see IPrintServicePlugin#beforeLoadData(BeforeLoadDataArgs)
     */
    @Override
    @KSInsertMethod
    public void beforeLoadData(BeforeLoadDataArgs e) {
       this.plugin.beforeLoadData(e);
    }

    /**
     * @see IPrintServicePlugin#beforeOuputElement(OutputElementArgs)
     */
    @Override
    @KSInsertMethod
    public void beforeOuputElement(OutputElementArgs e) {
        this.plugin.beforeOuputElement(e);
    }

    @Override
    @KSInsertMethod
    public void afterOutputElement(OutputElementArgs e) {
        this.plugin.afterOutputElement(e);
    }

    @Override
    @KSInsertMethod
    public void setContext(MainEntityType billEntityType) {
        // The base class runs first so the inherited billEntityType field on this wrapper is set
        // as well as the delegate's context; every other hook only forwards.
        super.setContext(billEntityType);
        this.plugin.setContext(billEntityType);
    }

    @Override
    @KSInsertMethod
    public void addDynamicColumns(DynamicColumnArgs e) {
        this.plugin.addDynamicColumns(e);
    }

    @Override
    @KSInsertMethod
    public void beforeDesensitive(SensitiveArgs e) {
        this.plugin.beforeDesensitive(e);
    }

}
