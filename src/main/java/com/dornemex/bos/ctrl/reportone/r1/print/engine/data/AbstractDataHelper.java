/*
 * Forwards each IDataHelper call it implements to the helper given at construction, so a subclass
 * overrides only the lookups it changes and inherits the rest, as BlankRowDataHelper does for
 * field values. The source is itself an IDataHelper, so wrappers can be stacked, and a call falls
 * through each layer until one answers it. getFieldType is not implemented here, so each concrete
 * subclass supplies it.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.data;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;

/**
 * 
 * <code>AbstractDataHelper</code>
 * 该类作为DataHelper的包装代理，支持一层层的包装，
 * 只有基础数据的DataHelper是原始的，如果要对基础数据源的DataHelper操作，请使用{@link DataHelperExchanger}
 * 
 */
public  abstract class AbstractDataHelper implements IWidgetExecuteHelper.IDataHelper{
	/**
	 * Next helper in the chain; it is never reassigned, and a null source fails with a
	 * NullPointerException on the first forwarded call.
	 */
	private IWidgetExecuteHelper.IDataHelper _source;
	
	/**
	 * 构造函数
	 * @param source 	数据代理对象
	 */
	public AbstractDataHelper(IWidgetExecuteHelper.IDataHelper source){
		_source=source;
	}
	
	@Override
	public Variant getFieldValue(String ds, String field) {
		return _source.getFieldValue(ds, field);
	}

	@Override
	public Object getValue(String ds, String field) {
		// getValue forwards to the source's getValue, so the raw value is returned.
		return _source.getValue(ds, field);
	}
	
	@Override
	public Variant getPreviousRowFieldValue(String ds,String field){
		return _source.getPreviousRowFieldValue(ds,field);
	}
	
	@Override
	public Variant getPropheticRowFieldData(String ds, String field){
		return _source.getPropheticRowFieldData(ds, field);
	}
	
	@Override
	public boolean isNumberField(String ds,String field){
		return _source.isNumberField(ds,field);
	}
	
	@Override
	public boolean hasNext(String ds) {
		return _source.hasNext(ds);
	}

	/**
	 * Cursor moves go to the source, so advancing through a wrapper advances the underlying
	 * dataset too.
	 */
	@Override
	public boolean next(String ds) {
		return _source.next(ds);
	}

	@Override
	public boolean isEOF(String ds) {
		return _source.isEOF(ds);
	}

	@Override
	public boolean isBOF(String ds){
		return _source.isBOF(ds);
	}
	
	@Override
	public int getCurrentPositon(String ds){
		return _source.getCurrentPositon(ds);
	}

	@Override
	public boolean isContextRelative(){
		return _source.isContextRelative();
	}

	@Override
	public int getRowsCount(String ds){
		return _source.getRowsCount(ds);
	}
}
