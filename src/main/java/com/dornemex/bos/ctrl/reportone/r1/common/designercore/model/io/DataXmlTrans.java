/*
 * Turns the entity structure behind a print template into data extends on an IR1DataManager.
 * fromXml adds one extend per entity of the main entity type, sorted by the group rows that name
 * it, then one per referenced query entity, one per custom data source, two for workflow and one
 * for attachments. Except for the root entity, each extend carries a parameter source named
 * "param" plus its name, which ties it to the main entity or to its parent entity. When an object
 * selector is set, the selector's object for the extend's name is passed along as data, and every
 * addData call runs with the manager's listener switched off, then back on.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io;

import com.dornemex.bos.ctrl.common.ui.select.IObjectSelector;
import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.DataExtend;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.DataParamSource;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IR1DataManager;
import com.dornemex.bos.ctrl.reportone.r1.print.data.R1PrintDataSortItem;
import com.dornemex.bos.ctrl.reportone.r1.print.data.SystemR1PrintDataSortItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.QueryEntityType;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.actions.SerializationUtils;
import kd.bos.metadata.entity.SubEntryEntity;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.DataRow;

import org.apache.commons.lang3.StringUtils;

/**
 * 将iform表格设计的表格结构转换为报表的数据集结构
 */
public class DataXmlTrans implements IDataXmlTrans {
	private static final Log log = LogFactory.getLog(DataXmlTrans.class);

	private static final String IS_MAIN_DS = "ismainds";
	private static final String PARAM = "param";
	/**
	 * Optional; when it is null, extends are added without data objects.
	 */
	private IObjectSelector _objectSelector;
	
	/**
	 * Property key under which an extend stores its list of sort items built from group rows.
	 */
	public static final String KEY_DATA_SORT = "dataExtend_sorts";
	
	/**
	 * 设置对象选择器。用来获取对象
	 */
	public void setObjectSelector(IObjectSelector objectSelector) {
		_objectSelector = objectSelector;
	}

	@Override
	public void fromXml(PrintMetadata meta, IR1DataManager dm) {
		StringBuilder invalidData = new StringBuilder();
		Map<String, List<R1PrintDataSortItem>> sortMap = buildSordFields(meta);
		// Sorts are keyed by data source name and looked up here by entity name, so a group row
		// only sorts the entity whose name equals its data source.
		MainEntityType mainEntityType = EntityMetadataCache.getDataEntityTypeById(meta.getEntityId());
		Map<String, EntityType> entities = mainEntityType.getAllEntities();
		for (EntityType et : entities.values()) {
			List<R1PrintDataSortItem> sorts = null;
			if (sortMap.containsKey(et.getName())) sorts = sortMap.get(et.getName());
			dataExtFromMeta(mainEntityType, sorts, et, dm);
		}

		String refQueryDataSource = meta.getRootAp().getRefQueryDataSource();
        if (org.apache.commons.lang3.StringUtils.isNotBlank(refQueryDataSource)) {
        	// The referenced query sources are a JSON list, and each entry names its entity by
        	// "customnumber" or else "number". Its "unionfield" is either JSON with
        	// "mainunionfield" and "importunionfield" or, when it does not parse, a plain field
        	// used for both. The two are passed on joined as "main&join", for example "a&b".
        	List<Map<String, Object>> queryDataSource = SerializationUtils.fromJsonString(refQueryDataSource,List.class);
            Set<String> unionFields = new HashSet();
    		String mainField = "";
    		String joinField = "";
            for ( Map<String, Object> mp : queryDataSource) {
		        	String queryEntityNumber  = mp.get("customnumber") == null? mp.get("number").toString():mp.get("customnumber").toString();
		        	Object fields  = mp.get("unionfield");
		            String importField = "";
		            if ( !ObjectUtils.isEmpty(fields)){
		            	try {
		            		Map<String, Object> mapfields = SerializationUtils.fromJsonString(fields.toString(),Map.class);
							if (mapfields.get("importunionfield") != null ) joinField = (String) mapfields.get("importunionfield"); //关联引入实体字段 	
							if (mapfields.get("mainunionfield") != null ) mainField = (String) mapfields.get("mainunionfield"); //关联主实体字段
		            	}catch(Exception e) {
		            		joinField = (String) fields;
		            		mainField = (String) fields;
		            	}
		            	  importField = mainField +  "&" + joinField; //为方便连接传递参数设计
		            }
					Object filter = mp.get("filtercondition");
					FilterCondition filterCondition = null;
		            if ( !ObjectUtils.isEmpty(filter)) {
		            	filterCondition = SerializationUtils.fromJsonString(filter.toString(), FilterCondition.class);
		            }
		            queryEntityDataExt(mainEntityType, queryEntityNumber, importField, filterCondition, dm);
		            
		            // Each main union field goes into one shared set, and that same set is given
		            // to the extend of every entity, so all of them see the union fields of all
		            // entries read so far.
		            if (StringUtils.isNotEmpty(mainField)) {
		            	unionFields.add(mainField);
		            	for (EntityType et : entities.values()) {
		            		DataExtend dataExtend = dm.getDataExtend(et.getName());
		            		dataExtend.setUnionFields(unionFields);
		            	}
		            }
		        }
        }
		customDataExt(meta, mainEntityType, dm);
		workflowDataExt(mainEntityType, "workflow.approveline", dm);
		
		attachDataExt(mainEntityType, "attachpanel", dm); //附件数据源
		
		//页面内数据校验
		if (invalidData.length() != 0) {
			invalidData.insert(0, ResManager.loadKDString("找不到以下数据源：", "DataXmlTrans_0", "bos-print-engine", new Object[0]));
			throw new RuntimeException(invalidData.toString());
		}
	}

	/**
	 * Adds an extend for one referenced entity. The text before a colon is the entity number to
	 * look up, so "abc:2" loads "abc", while the extend keeps the full "abc:2" as its name and
	 * selector key. The dsType is "7" for a QueryEntityType and "9" otherwise, and the mainField
	 * argument, which fromXml fills with the "main&join" string, becomes the parameter value when
	 * it is not blank.
	 */
	private void queryEntityDataExt(MainEntityType mainEntityType, String queryEntityNumber, String mainField,
			FilterCondition filterCondition, IR1DataManager dm) {
		if (StringUtils.isNotBlank(queryEntityNumber)) {
			
			String importNumber = queryEntityNumber; //冒号前为引入实体编码
			if (queryEntityNumber.contains(":")) {
				importNumber = StringUtils.substringBefore(queryEntityNumber, ":");
			}
			
			MainEntityType queryEntity = EntityMetadataCache.getDataEntityType(importNumber);
			
			String dsType = ""; //查询实体类型
			if ((Object) queryEntity instanceof QueryEntityType) dsType = "7";
			else dsType = "9";
			
			DataExtend queryHeadExt = relateDataExt(mainEntityType, queryEntityNumber, mainField, filterCondition,dsType);
			queryHeadExt.setQueryEntityId(importNumber);// 通过查询字段ID获取实体
			
			Object dataObj = null;
			if (null != _objectSelector) dataObj = _objectSelector.getObject(queryEntityNumber);
			dm.setListenerUseful(false);
			dm.addData(queryHeadExt, dataObj);
			dm.setListenerUseful(true);
		}

	}

	/**
	 * Reads the "dsentry" list from the root's custom data source JSON and adds one extend per
	 * entry, named by "dsnumber" and taking its main flag from "ismainds" (false when absent).
	 * Each extend gets a parameter tied to the main entity's primary key name, or "id" when it has
	 * none. If the JSON fails to parse, the error is logged and no custom extends are added.
	 */
	private void customDataExt(PrintMetadata meta, MainEntityType mainEntityType, IR1DataManager dm) {
		
		String customDs = meta.getRootAp().getCustomDataSource();
		if ( !StringUtils.isNotBlank(customDs)) return;
		
		List<Map<String, Object>> dsList = new ArrayList<Map<String, Object>>();
		try {
			Map<String, Object> mapData = SerializationUtils.fromJsonString(customDs, Map.class);
			Object dsEntry = mapData.get("dsentry");
			if (dsEntry != null)
				dsList = (List<Map<String, Object>>) mapData.get("dsentry");
		} catch (Exception e) {
			log.error(e);
		}
		
		for (Map<String, Object> md : dsList) {
			Object mainDs = md.get(IS_MAIN_DS);
			boolean isMainDs = false;
			if (!ObjectUtils.isEmpty(mainDs)) isMainDs = (Boolean) md.get(IS_MAIN_DS);
			md.get(IS_MAIN_DS);
			String name = (String) md.get("dsnumber");
			
			DataExtend ext = new DataExtend();
			ext.setName(name);
			ext.setAlias(name);
			ext.setInfo(name);
			ext.setMainDS(isMainDs);
			Object dataObj = null;
			if (null != _objectSelector) {
				dataObj = _objectSelector.getObject(name);
			}
			String paramName = PARAM + name;
			DataParamSource paramSource = new DataParamSource();
			paramSource.setParamName(paramName);
			paramSource.setReferenceDataName(mainEntityType.getName());
			if (null != mainEntityType.getPrimaryKey())
				paramSource.setValue(mainEntityType.getPrimaryKey().getName());
			else
				paramSource.setValue("id");
			
			ext.getParamSources().put(paramName, paramSource);
			
			dm.setListenerUseful(false);
			dm.addData(ext, dataObj);
			dm.setListenerUseful(true);
		}
	}

	/**
	 * Adds two extends, "workflow.approveline" and "workflow.activity", both tied to the main
	 * entity's key; the selector is asked for the object of the name argument for both.
	 */
	private void workflowDataExt(MainEntityType mainEntityType,String name, IR1DataManager dm) {
		DataExtend approveLineExt = relateDataExt(mainEntityType, "workflow.approveline", "workflow.approveline");

		Object dataObj = null;
		if (null != _objectSelector) dataObj = _objectSelector.getObject(name);
		dm.setListenerUseful(false);
		dm.addData(approveLineExt, dataObj);
		dm.setListenerUseful(true);
		
		
		DataExtend activityExt = relateDataExt(mainEntityType, "workflow.activity", "8");
		if (null != _objectSelector) dataObj = _objectSelector.getObject(name);
		dm.setListenerUseful(false);
		dm.addData(activityExt, dataObj);
		dm.setListenerUseful(true);
		
	}
	
	/**
	 * Adds the attachment extend "attachpanel", tied to the main entity's key.
	 */
	private void attachDataExt(MainEntityType mainEntityType,String name, IR1DataManager dm) {
		DataExtend dataExtend = relateDataExt(mainEntityType, "attachpanel", "attachpanel");

		Object dataObj = null;
		if (null != _objectSelector) dataObj = _objectSelector.getObject(name);
		dm.setListenerUseful(false);
		dm.addData(dataExtend, dataObj);
		dm.setListenerUseful(true);
		
	}

	/**
	 * Shorthand for an extend with no join field and no filter, so the parameter uses the main
	 * entity's key.
	 */
	private DataExtend relateDataExt(MainEntityType mainEntityType,String name, String dsType) {
		return relateDataExt(mainEntityType, name, null, null, dsType);
	}
	/**
	 * Builds an extend, not yet added to any manager, whose parameter "param"+name references the
	 * main entity. The value is joinField when it is not blank, otherwise the primary key name,
	 * otherwise "id"; for example, name "attachpanel" gives parameter "paramattachpanel".
	 */
	private DataExtend relateDataExt(MainEntityType mainEntityType,String name, String joinField,FilterCondition filterCondition,String dsType) {
		DataExtend ext = new DataExtend();
		ext.setName(name);
		ext.setAlias(name);
		ext.setInfo(name);
		ext.setDsType(dsType);
		
		String paramName = PARAM + name;
		DataParamSource paramSource = new DataParamSource();
		paramSource.setParamName(paramName);
		paramSource.setReferenceDataName(mainEntityType.getName());
		
		if (StringUtils.isNotBlank(joinField)) paramSource.setValue(joinField);
		else {
			
			if (null != mainEntityType.getPrimaryKey())
				paramSource.setValue(mainEntityType.getPrimaryKey().getName());
			else
				paramSource.setValue("id");
		}
		if (filterCondition != null) {
			ext.setFilterCondition(filterCondition);
		}
		ext.getParamSources().put(paramName, paramSource);
		
		return ext;
	}

	@SuppressWarnings({ "unchecked" })
	private void dataExtFromMeta(MainEntityType mainEntityType, List<R1PrintDataSortItem> sorts, IDataEntityType metaData, IR1DataManager dm) {
		String name = metaData.getName();
		
		DataExtend ext = new DataExtend();
		ext.setName(name);
		ext.setAlias(name);
		ext.setInfo(name);
		ext.setQueryEntityId(mainEntityType.getName());
		
		Object dataObj = null;
		if (null != _objectSelector) dataObj = _objectSelector.getObject(name);
		
		//设置参数数据源
		paramFromMeta(ext, metaData);
		
		//设置排序
		if (sorts != null && !sorts.isEmpty()) ext.setProperty(KEY_DATA_SORT, sorts);
		
		dm.setListenerUseful(false);
		dm.addData(ext, dataObj);
		dm.setListenerUseful(true);
	}

	/*
	 * 按分组行的分组字段生成各数据源的排序
	 */
	private Map<String, List<R1PrintDataSortItem>> buildSordFields(PrintMetadata meta) {
		
		Map<String, List<R1PrintDataSortItem>> map = new HashMap<String, List<R1PrintDataSortItem>>();
		
		for (Iterator<?> it=meta.getItems().iterator(); it.hasNext();) {
			BaseControl<?> control = (BaseControl<?>)it.next();
			
			if (control instanceof DataRow) {
				DataRow row = (DataRow) control;
				String rowType = row.getRowType();
				String groupField = row.getGroupField();
				if (rowType.equalsIgnoreCase("startgroup") && StringUtils.isNotEmpty(groupField)) {
					List<R1PrintDataSortItem> sortInfo = null;
					String ds = control.getDataSource();
					if (map.containsKey(ds)) sortInfo = map.get(ds);
					else {
						sortInfo = new ArrayList<R1PrintDataSortItem>();
						map.put(ds, sortInfo);
					}
					
					R1PrintDataSortItem item = new SystemR1PrintDataSortItem(groupField, 0, true);
					sortInfo.add(item);
				}
			}
		}

		return map;
	}

	private void paramFromMeta(DataExtend ext, IDataEntityType metaData) {
		String paramName = PARAM + metaData.getName();
		// An existing parameter of the same name is kept, and nothing else on the extend is set.
		if (ext.getParamSources().containsKey(paramName)) 
			return;
		
		IDataEntityType parent = metaData.getParent();
		// A child entity gets dsType "2", its parent as parent name, and a parameter linking it to
		// its parent key; sub-entries use their own entry key field. A root entity gets dsType "1"
		// and becomes the main data source.
		if (parent != null){
			ext.setParentName(parent.getName());
			DataParamSource paramSource = new DataParamSource();
			paramSource.setParamName(paramName);
			paramSource.setReferenceDataName(parent.getName());
			if (metaData instanceof SubEntryEntity)
				paramSource.setValue(((SubEntryEntity)metaData).getEntryPkFieldName());
			else if (null != parent.getPrimaryKey())
				paramSource.setValue(parent.getPrimaryKey().getName());
			else
				paramSource.setValue("id");
			ext.setDsType("2");
			ext.getParamSources().put(paramName, paramSource);
		}else {
			ext.setDsType("1");
			ext.setMainDS(true);
		}

	}
	
	@SuppressWarnings("unused")
	private static DataParamSource getParamSourceFromList(List<DataParamSource> list, String name){
		for (Iterator<DataParamSource> it=list.iterator(); it.hasNext();){
			DataParamSource dps = it.next();
			if (StringUtil.equals(dps.getName(), name))
				return dps;
		}
		return null;
	}


}
