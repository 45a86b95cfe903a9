package kd.bos.entity.plugin;

import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.args.BeforeLoadDataArgs;
import kd.bos.entity.plugin.args.CustomPrintDataEntitiesArgs;
import kd.bos.entity.plugin.args.DynamicColumnArgs;
import kd.bos.entity.plugin.args.OutputElementArgs;
import kd.bos.entity.plugin.args.SensitiveArgs;
import kd.sdk.annotation.SdkPlugin;

/**
 * 旧打印-打印插件接口
 */
@SdkPlugin(name = "旧打印-打印插件接口")
public interface IPrintServicePlugin {
	/**
	 * 保存主实体类型用于获取属性,该方法为插件初始化时调用,因此该方法一个插件实例周期只调用一次
	 * 
	 * @param billEntityType
	 */
	default void setContext(MainEntityType billEntityType) {
	};

	/**
	 * 加载数据源前触发该事件，用于可以设置获取不同的打印数据（启用只有打印实体的ID情况下）
	 * @param e
	 */
    default void beforeLoadData(BeforeLoadDataArgs e){
    };

    /**
     * 在打印数据返回之前触发该事件,用以定制的最终打印数据
     * @param e 
     */
    default void customPrintDataEntities(CustomPrintDataEntitiesArgs e){};
    
    /**
     * 打印模板渲染前触发该事件，插件类里以使用该事件修改模板展现信息(如颜色,字号，换行等,但不支持具体数据内容的二次更改)
     * @param e
     */
    default void beforeOuputElement(OutputElementArgs e){  
    }
    
	/**
	 * 打印模板渲染后触发该事件，可用于对打印后的影像进行处理
	 * @param e
	 */
    default void afterOutputElement(OutputElementArgs e) {};
    
	/**
	 *添加动态列
	 * @param e
	 */
    default void addDynamicColumns(DynamicColumnArgs e) {};
    
	/**
	 *打印数据脱敏前触发该事件
	 * @param e
	 */
    default void beforeDesensitive(SensitiveArgs e) {};

}
