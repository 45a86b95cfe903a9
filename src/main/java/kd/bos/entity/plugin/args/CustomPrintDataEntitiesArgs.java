/*
 * Argument object for customPrintDataEntities: it carries the page id, primary key, data source
 * name, requested fields, extra filter, main-source flag and entity type, and it lets a plugin
 * hand results back through setDataEntities and setPkIds. The request values can only be set by
 * the constructors. The two result fields start null and are stored exactly as given, so whoever
 * reads them after the event must allow for null when no plugin set them.
 */
package kd.bos.entity.plugin.args;

import java.util.EventObject;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * 旧打印-打印数据事件参数类 
 */
@SdkPublic
public class CustomPrintDataEntitiesArgs extends EventObject {

	private static final long serialVersionUID = 8896959502977392398L;
	private String dataSourceName;
	private Set<String> customFields;
	private Object pkId;
	private String pageId;
	/**
	 * Stays null until a plugin calls setDataEntities.
	 */
	private List<DynamicObject> dataEntities;
	private DynamicObjectType dynamicObjectType;
	private boolean mainDs;//是否主数据源
	private QFilter filter;//额外过滤条件
	/**
	 * Kept apart from pkId; it is filled only through setPkIds.
	 */
	private List<Object> pkIds;

	public CustomPrintDataEntitiesArgs(Object source,String pageId, Object pkId, String dataSourceName, Set<String> customFields) {
		// Leaves filter and dynamicObjectType null and mainDs false.
		this(source, pageId, pkId, dataSourceName, customFields,null,false,null);
	}
	
	/**
	 * 
	 * @param source
	 * @param pageId
	 * @param pkId
	 * @param dataSourceName
	 * @param customFields
	 * @param filter
	 * @param mainDs
	 * @param dynamicObjectType 数据包动态实体类型，非数据包调用可以为null
	 */
	public CustomPrintDataEntitiesArgs(Object source,String pageId, Object pkId, String dataSourceName, Set<String> customFields,QFilter filter,boolean mainDs,DynamicObjectType dynamicObjectType) {
		super(source);
		this.dataSourceName = dataSourceName;
		// The set is stored by reference, so changes made through getCustomFields are visible to
		// whoever passed it in.
		this.customFields = customFields;
		this.pkId = pkId;
		this.pageId = pageId;
		this.filter=filter;
		this.mainDs=mainDs;
		this.dynamicObjectType=dynamicObjectType;
	}

	/**
	 * 当前数据源是否主数据源
	 * @return
	 */
	@KSMethod
	public boolean isMainDs() {
		return mainDs;
	}

	/**
	 * 获取当前数据源的额外过滤条件,支持过滤字段查找
	 * @return
	 */
	@KSMethod
	public QFilter getFilter() {
		return filter;
	}

	@KSMethod
	public String getDataSourceName() {
		return dataSourceName;
	}

	@KSMethod
	public Set<String> getCustomFields() {
		return customFields;
	}

	@Deprecated
	@KSMethod
	public Object getPKId() {
		return pkId;
	}

	@KSMethod
	public String getPageId() {
		return pageId;
	}
	
	@KSMethod
	public void setDataEntities(List<DynamicObject> dataEntities)
	{
        this.dataEntities = dataEntities;
	}
	
	/**
	 * 获取打印数据实体。
	 * 
	 * @return
	 */
	@KSMethod
	public List<DynamicObject> getDataEntities() {
		return this.dataEntities;
	}

	/**
	 * 获取主键列表。
	 * @return
	 */
	@KSMethod
	public List<Object> getPkIds() {
		return pkIds;
	}

	/**
	 * 设置主键列表.
	 * @param pk
	 */
	@KSMethod
	public void setPkIds(List<Object> pk) {
		this.pkIds = pk;
	}
	
	/**
	 * 获取数据包动态类型，非数据包调用可以为null。
	 * @return
	 */
	@KSMethod
	public DynamicObjectType getDynamicObjectType() {
		return this.dynamicObjectType;
	}
}
