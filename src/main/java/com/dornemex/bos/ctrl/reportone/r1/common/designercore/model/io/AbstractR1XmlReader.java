/*
 * Builds a ReportModel from print metadata in a fixed order. Styles are cached first, then the
 * given IDataXmlTrans fills the model's data manager and the subclass hooks parse the model. After
 * that, data cells inherit their grid's data source, and the used fields of each data extend are
 * collected from the controls. Single controls are turned into report objects by parseObject
 * through the configured transformer chain.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io;

import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.DataExtend;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IR1DataManager;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.ReportModel;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans.IObjectXmlTrans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.form.PrintFormAp;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.DataCell;
import kd.bos.metadata.print.control.DataGrid;
import kd.bos.metadata.print.control.DataRow;

public abstract class AbstractR1XmlReader implements IR1XmlRecursiveReader, IR1XmlReader {

	private static final String S_S = "%s.%s";

	private static final Log log = LogFactory.getLog(AbstractR1XmlReader.class);
	
	/**
	 * Fed from the metadata at the start of each fromXml call.
	 */
	private StyleCache _styleCache = new StyleCache();
	
	/**
	 * Only IObjectXmlTrans entries are consulted, in list order; the field is null until
	 * setXmlTransChain is called.
	 */
	private List _xmlTransChain;
	
	private String _readingWarning;
	
	protected StyleCache getStyleCache(){
		return _styleCache;
	}
	
	@Override
	@SuppressWarnings({"rawtypes"})
	public void setXmlTransChain(List xmlTransChain) {
		_xmlTransChain = xmlTransChain;
	}
	
	/**
	 * Drops the last two characters (a unit such as "mm") and returns the number in tenths,
	 * truncated: "12.5mm" gives 125 and "3.04mm" gives 30. Blank input or a bare "mm" gives 0.
	 */
	public int parseToInt(String value) {
		if (StringUtils.isBlank(value) || "mm".equals(value))
			return 0;
		String cutValue = value.substring(0, value.length() - 2);
		Float v = Float.parseFloat(cutValue);
		return (int)(v * 10);
	}
	
	@Override
	public ReportModel fromXml(PrintMetadata meta, IDataXmlTrans dataXmlTrans) throws R1Exception {
		 
		_readingWarning = null;
		getStyleCache().cacheStyleFromMeta(meta);
		ReportModel model = new ReportModel(createDataManager());
		
		dataXmlTrans.fromXml(meta, model.getDataManager());
		parseModel(model, meta);
		parseOthers(model, meta);
		
		initDataCellDs(meta);//表格全部解析后再进行dataSource填充 

		// Runs after initDataCellDs because it reads each control's data source, so cells that
		// have just inherited one from their row are counted.
		scanBindFields(meta.getItems(), model.getDataManager());

		return model;
	} 
	
	@SuppressWarnings("unchecked")
	private void scanBindFields(List<BaseControl<?>> controls, IR1DataManager dm) {
		String ds = null;
		String bindField = null;
		String conbineField = "";

		if (controls == null || controls.size() == 0) {
			return;
		}

		DataExtend[] dataExtends = dm.getDataExtends();
		for (DataExtend ext : dataExtends) {
			if (StringUtils.isNotBlank(ext.getParentName()))
				ext.addUsedField(String.format(S_S, ext.getName(), "id"));
			ext.addUsedField("id");
		}
		
		for (BaseControl<?> control : controls) {
			if ((Object) control instanceof PrintFormAp ) continue;
			String bindDs = control.getDataSource();
			if (StringUtils.isBlank(bindDs)) continue; // 可能有用户自录入控件了
			// The data source is JSON in which "cuskey" wins over "key"; text that does not parse
			// is used as the extend name directly.
			try {
				Map<String, Object> mapData = SerializationUtils.fromJsonString(bindDs, Map.class);
				if (ObjectUtils.isEmpty(mapData.get("cuskey"))) {
					ds = (String) mapData.get("key");
				} else {
					ds = (String) mapData.get("cuskey");
				}
			} catch (Exception e) { //历史数据
				ds = bindDs;
			}
			
			DataExtend ext = dm.getDataExtend(ds);
			bindField = control.getBindField();
			conbineField = control.getCombineField();
			// Skip controls that name no data source, bind no field, or name an extend the manager
			// does not have.
			if (StringUtils.isBlank(ds))
				continue;
			if (StringUtils.isBlank(conbineField) && StringUtils.isBlank(bindField))
				continue;
			if (ext == null)
				continue;

			String bindType = control.getBindType();
			// For combination fields, quoted literal text is removed, the rest is split on
			// whitespace, and tokens containing "|" are ignored, so "\"Total:\" qty price|x"
			// yields only qty. Child extends prefix each field with the extend name.
			if ("combination".equals(bindType)
					|| ((control instanceof DataCell) && ((DataCell) control).getCellType().equalsIgnoreCase("combination"))) {
				String p = "\"([^\"]*)\"";
				Pattern pa = Pattern.compile(p);
				Matcher ma = pa.matcher(conbineField);
				while (ma.find()) { // 过滤掉引号里面的自录入内容
					conbineField = conbineField.replace(ma.group(), "");
				}

				String[] fields = conbineField.split("\\s+");
				for (String item : fields) {
					if (!item.contains("|") && StringUtils.isNotBlank(item)) {
						if (StringUtils.isNotBlank(ext.getParentName())) {
							ext.addUsedField(String.format(S_S, ext.getName(), item));
						} else {
							ext.addUsedField(item);
						}
					}
				}

			} else {
				// On a child extend named "entry", "qty" becomes "entry.qty", while fields ending
				// in ".seq" are kept as written.
				if (StringUtils.isNotBlank(ext.getParentName()) ) {
					if (bindField.endsWith(".seq")){
						ext.addUsedField(bindField);
					}else {
						ext.addUsedField(String.format("%s.%s", ext.getName(), bindField));
					}
				}else {
					ext.addUsedField(bindField);
				}
			}
			
			//多级引用字段，补充各级id
			if ( bindField != null){
				// Three or four dot-separated parts add the id of each intermediate level: "a.b.c"
				// adds "a.id" and "a.b.id", each prefixed with the extend name on a child extend.
				String[] splitField = bindField.split("\\.");
				if (splitField.length == 3){
					if (StringUtils.isBlank(ext.getParentName())){
						ext.addUsedField(splitField[0] + ".id");
						ext.addUsedField(splitField[0] + "." +splitField[1] + ".id");
					}else {
						ext.addUsedField(String.format(S_S, ext.getName(),splitField[0] + ".id"));
						ext.addUsedField(String.format(S_S, ext.getName(),splitField[0] + "." +splitField[1] + ".id"));
					}
					 
				}else if(splitField.length == 4) {
					if (StringUtils.isBlank(ext.getParentName())){
						ext.addUsedField(splitField[0] + ".id");
						ext.addUsedField(splitField[0] + "." +splitField[1] + ".id");
						ext.addUsedField(splitField[0] + "." +splitField[1] + "." + splitField[2] + ".id");
					}else {
						ext.addUsedField(String.format(S_S, ext.getName(),splitField[0] + ".id"));
						ext.addUsedField(String.format(S_S, ext.getName(),splitField[0] + "." +splitField[1] + ".id"));
						ext.addUsedField(String.format(S_S, ext.getName(),splitField[0] + "." +splitField[1] + "." + splitField[2] + ".id"));
					}
				}
			}  
		}
	}
	
	/**
	 * Passes grid data sources down to cells in three steps: grid id to its data source, then row
	 * id to its parent grid's data source, then each cell that binds a field but has no data
	 * source takes its row's value. Separate passes keep the result independent of item order, and
	 * an unknown parent yields null.
	 */
	private void initDataCellDs(PrintMetadata meta) {
		Map<String, String> dataSource = new HashMap<String, String>();
		Map<String, String> rowDataSource = new HashMap<String, String>();

		List<BaseControl<?>> items = meta.getItems();

		items.forEach((item) -> {
			if ((Object) item instanceof DataGrid) {
				dataSource.put(item.getId(), item.getDataSource());
			}
		});

		items.forEach((item) -> {
			if (item instanceof DataRow) {
				String dataGridID = item.getParentId();
				String ds = dataSource.get(dataGridID);
				rowDataSource.put(item.getId(), ds);
			}
		});

		items.forEach((item) -> {
			if (item instanceof DataCell) {
				String rowID = item.getParentId();
				if (StringUtils.isNotBlank(item.getBindField())
						&& StringUtils.isBlank(item.getDataSource())) {
					item.setDataSource(rowDataSource.get(rowID));
				}
			}
		});
	}

	@SuppressWarnings("unused")
	private void reduceUsedFields(IR1DataManager dm) {
		DataExtend[] dataExtends = dm.getDataExtends();
		DataExtend mainExt = dataExtends[0];
		for (int i = 1; i < dataExtends.length; i++) {
			dataExtends[i].getUsedFields().forEach((field) -> {
				mainExt.addUsedField(field);
			});
		}
	}

	/**
	 * Run by fromXml in this order, after the data manager is filled and before cell data sources
	 * are resolved.
	 */
	protected abstract void parseModel(ReportModel model, PrintMetadata meta) throws R1Exception;
	protected abstract void parseOthers(ReportModel model, PrintMetadata meta) throws R1Exception;

	@Override
	public IReportObject parseObject(IR1XmlRecursiveReader reader, BaseControl<?> node, StyleCache styleCache, PrintMetadata meta) throws R1Exception {
		if (_xmlTransChain == null)
			return null;
		
		Iterator it = _xmlTransChain.iterator();
		while (it.hasNext()) {
			Object objTrans = it.next();
			if (objTrans instanceof IObjectXmlTrans) {
				IObjectXmlTrans trans = (IObjectXmlTrans)objTrans;
				IReportObject ro = trans.fromXml(reader, node, styleCache);
				if (ro != null) {
					return ro;
				}
			}
		}
		
		return null;
	}

	@Override
	public String getWarning() {
		return _readingWarning;
	}
	
}
