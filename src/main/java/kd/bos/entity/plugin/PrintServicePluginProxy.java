/*
 * Builds an ordered list of print plugins from configuration maps and fans each print event out to
 * them in list order. Type 0 entries are instantiated by class name, and type 1 entries by running
 * a KS script that must leave a plugin object named plugin in the script context; registerPlugIn
 * appends further instances after those. setContext hands the entity type to the plugins, and
 * destory ends the last script executor obtained. Every fire method passes the same argument
 * object to each plugin in turn, so a later plugin sees changes made by an earlier one.
 */
package kd.bos.entity.plugin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.args.BeforeLoadDataArgs;
import kd.bos.entity.plugin.args.CustomPrintDataEntitiesArgs;
import kd.bos.entity.plugin.args.DynamicColumnArgs;
import kd.bos.entity.plugin.args.OutputElementArgs;
import kd.bos.entity.plugin.args.SensitiveArgs;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.script.ScriptExecutor;
import kd.sdk.annotation.SdkPublic;

/**
 * 旧打印-打印插件代理类
 */
@SdkPublic
public class PrintServicePluginProxy implements Serializable{
	
	private static final String BOS_PRINT_ENGINE = "bos-print-engine";

	private static final long serialVersionUID = 1L;
	private static Log log=LogFactory.getLog(PrintServicePluginProxy.class);
	/**
	 * Plugins in the order their configuration entries appeared, followed by any added through
	 * registerPlugIn; the fire methods call them in this order.
	 */
	private List<IPrintServicePlugin> plugIns;
	/**
	 * Reassigned on every script load, so destory ends only whichever executor was obtained last.
	 */
	private ScriptExecutor scriptExecutor;
	
	public PrintServicePluginProxy(List<Map<String, Object>> plugins){  
		plugIns = new ArrayList<IPrintServicePlugin>();
		for (Map<String, Object> ins : plugins) {
			// The cast unboxes the value, so a missing type key or a non-Integer value throws here
			// and aborts the whole constructor, unlike a bad class name.
			int type =  (int) ins.get("type");
			String className = (String) ins.get("className");
			// Type values other than 0 and 1 are skipped without any log entry.
			if(0==type){//plugin
				try {
					IPrintServicePlugin splugin = (IPrintServicePlugin) TypesContainer.createInstance(className);
					plugIns.add(splugin);
				}
				catch(Exception e)
				{
					// A Java plugin that fails to instantiate is only logged and skipped, so the
					// remaining entries still load.
					log.error("##printerror:className:"+className+e.getMessage());
					continue;
				}
			}
			else if(1==type){
				try{
					IPrintServicePlugin splugin = createScriptPlugin1(className);
					// A script that leaves no plugin variable yields null, which is skipped rather
					// than added to the list.
					if(splugin!=null){
						plugIns.add(splugin);
					}
				} catch (Exception e) {
					// Unlike type 0, any script failure aborts construction with a localized
					// business exception that carries the cause message.
					throw new KDBizException(
							String.format(ResManager.loadKDString("KS打印插件转换异常:%s。", "PrintServicePluginProxy_0", BOS_PRINT_ENGINE, new Object[0]),
									e.getMessage()));
				}
			}
		}		
	}
	
	/**
	 * Also replaces the stored executor, and the returned plugin is not added to the list; it
	 * receives events only after being passed to registerPlugIn.
	 */
	public IPrintServicePlugin createScriptPlugin(String scriptName){
		IPrintServicePlugin plugin=createScriptPlugin1(scriptName);
		return plugin;
	}
	
	private IPrintServicePlugin createScriptPlugin1(String scriptName){
		String script=EntityMetadataCache.getPluginScripts(scriptName);
		
		// The wrapper class is required in init, before begin and exec, so the script text can
		// refer to AbstractKsPrintServicePlugin when it runs.
		scriptExecutor = ScriptExecutor.getOrCreate();
		scriptExecutor.init(ctx ->{
			ctx.require(AbstractKsPrintServicePlugin.class.getName());
		});		
		scriptExecutor.begin();
		
		scriptExecutor.exec(script);
		// The script must store its plugin under the context name plugin; a value of any other
		// type makes this cast throw.
		IPrintServicePlugin plugin = (IPrintServicePlugin)scriptExecutor.getContext().get("plugin");
		return  plugin;
	}
	public void destory()
	{
		// Does nothing when no script plugin has been loaded.
		if(scriptExecutor!=null)
		{
			scriptExecutor.end();
		}
	}
	
    public void registerPlugIn(IPrintServicePlugin plugIn) {
        this.plugIns.add(plugIn);
    }

    /**
     * Plugins registered after this call do not receive the entity type unless it is called again.
     */
    public void setContext(MainEntityType billEntityType){
    	for (IPrintServicePlugin plugIn : plugIns) {
    		plugIn.setContext(billEntityType);
 		}
    }
    
    /**
     * An exception thrown by one plugin ends the loop, so the plugins after it never see the
     * event; the same holds for every fire method below.
     */
    public void fireBeforeLoadData(BeforeLoadDataArgs e)
    {
    	 for (IPrintServicePlugin pl : plugIns) {
            pl.beforeLoadData(e);
        } 
    }
    
    public void fireBeforeOuputElement(OutputElementArgs e)
    {
    	 for (IPrintServicePlugin pl : plugIns) {
             pl.beforeOuputElement(e);
         } 
    }
    
    public void fireAfterOuputElement(OutputElementArgs e)
    {
    	 for (IPrintServicePlugin pl : plugIns) {
             pl.afterOutputElement(e);
         } 
    }
    
    public void fireCustomPrintDataEntities(CustomPrintDataEntitiesArgs e){
        for (IPrintServicePlugin pl : plugIns) {
			pl.customPrintDataEntities(e);
		}
    }
    
    public void fireAddDynamicColumns(DynamicColumnArgs e){
        for (IPrintServicePlugin pl : plugIns) {
			pl.addDynamicColumns(e);
		}
    }
    
    public void fireBeforeDesensitive(SensitiveArgs e){
        for (IPrintServicePlugin pl : plugIns) {
			pl.beforeDesensitive(e);
		}
    }
}
