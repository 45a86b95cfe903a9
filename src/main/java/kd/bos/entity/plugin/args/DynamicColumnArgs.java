/*
 * Argument object for addDynamicColumns: the constructor fixes the column key, page id and primary
 * key, and a plugin supplies the columns and header merge blocks through the setters. Both lists
 * start null, and each setter replaces the list rather than appending to it.
 */
package kd.bos.entity.plugin.args;

import java.util.EventObject;
import java.util.List;

import kd.bos.entity.print.DynamicColumn;
import kd.bos.entity.print.MergeBlock;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * 打印动态列事件参数类
 */
@SdkPublic
public class DynamicColumnArgs extends EventObject {

	private static final long serialVersionUID = 2609341684107005222L;
	/**
	 * Filled from the constructor's columnKey parameter; this is the only getter here marked
	 * KSMethod.
	 */
	private String key;
	private List<DynamicColumn> dynamicColumns;
	private List<MergeBlock> mergeBlocks;
	private String pageId;
	/**
	 * A String here, whereas CustomPrintDataEntitiesArgs keeps its primary key as an Object.
	 */
	private String pkId;
	
	@KSMethod
	public String getKey() {
		return key;
	}
	
	public List<DynamicColumn> getDynamicColumns() {
		return dynamicColumns;
	}
	
	/**
	 * 添加列
	 * @param dynamicColumns
	 */
	public void setDynamicColumns(List<DynamicColumn> dynamicColumns) {
		this.dynamicColumns = dynamicColumns;
	}
	
	public List<MergeBlock> getMergeBlocks() {
		return mergeBlocks;
	}
	
	/**
	 * 添加列头合并信息， 用于处理父列分类合并
	 * @param value
	 */
	public void setMergeBlocks(List<MergeBlock> value) {
		this.mergeBlocks = value;
	}

	public String getPageId() {
		return pageId;
	}
	
	public String getPkId() {
		return pkId;
	}
	
	public DynamicColumnArgs(Object source, String columnKey, String pageId, String pkId) {
		super(source);
		this.key = columnKey;
		this.pageId = pageId;
		this.pkId = pkId;
	}

}
