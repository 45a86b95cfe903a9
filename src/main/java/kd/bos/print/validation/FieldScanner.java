/*
 * Finds which entity fields and custom fields a print template's controls refer to, and checks
 * bound fields against an entity's field names. The entity constructors build a type parser and
 * scan its fields; that parser then supplies the known names that getInvalidFields and isValid
 * compare against. Before each scan, initDataCellDs copies data sources down from grids to rows to
 * data cells in the template, changing the template's controls. Only the PrintMetadata constructor
 * sets ptMeta, which the no-argument scanCustomFields needs.
 */
package kd.bos.print.validation;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.DataExtend;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.DataCell;
import kd.bos.metadata.print.control.DataGrid;
import kd.bos.metadata.print.control.DataRow;
import kd.bos.metadata.print.control.LayoutCell;
import kd.bos.metadata.print.control.Text;
import kd.bos.print.typeparse.AbstractTypeParser;
import kd.bos.print.typeparse.TypeParserFactory;
import kd.sdk.annotation.SdkPublic;

/**
 * 扫描打印模板中的绑定字段和自定义字段，并校验绑定字段是否仍存在于实体中
 */
@SdkPublic
public class FieldScanner {

	/**
	 * Assigned in this class only by the entity-type and form-id constructors; getInvalidFields,
	 * isValid and scanBindFields need it set.
	 */
	AbstractTypeParser billFieldParser;

	private static final String CUSTOM = "custom";

	private PrintMetadata ptMeta;

	public FieldScanner() {

	}

	/**
	 * Runs initDataCellDs at once, so a later no-argument scanCustomFields sees cells that have
	 * already inherited their data sources.
	 */
	public FieldScanner(PrintMetadata meta) {
		this.ptMeta = meta;
		initDataCellDs(ptMeta);
	}

	public FieldScanner(DynamicObjectType dt) {
		billFieldParser =  TypeParserFactory.getTypeParser(3,null,dt);
		billFieldParser.scanTypeFields();
	}

	public FieldScanner(String formId){
		MainEntityType dt = EntityMetadataCache.getDataEntityType(formId);
		billFieldParser =  TypeParserFactory.getTypeParser(3,null,dt);
		billFieldParser.scanTypeFields();
	}

	/**
	 * Bound fields are written as the parser's names are expected to be: unprefixed for the main
	 * entity, "ds.field" otherwise. Any template field not among the names the parser puts into
	 * fieldFromDT is returned.
	 */
	public Set<String> getInvalidFields(PrintMetadata meta) {
		initDataCellDs(meta);
		Set<String> fieldFromTemplate = scanBindFields(meta);
		Set<String> fieldFromDT = new HashSet<>();
		billFieldParser.consumeParseMsg("", "", fieldFromDT);
		fieldFromTemplate.removeAll(fieldFromDT);
		return fieldFromTemplate;
	}

	/**
	 * The parser's names are collected again for each DataExtend and then checked against that
	 * extend's used fields.
	 */
	public Set<String> isValid(DataExtend[] dxts){
		Set<String> invalidField = new HashSet<>();
		for(DataExtend dxt:dxts){
			Set<String> usedFields = dxt.getUsedFields();
			Set<String> nameSet = new HashSet<>();
			billFieldParser.consumeParseMsg("", "", nameSet);
			for (String templateBindField : usedFields) {
				// The regex also accepts names such as "entry.id" or a bare "id", so those are
				// never reported.
				if (!nameSet.contains(templateBindField) && !templateBindField.matches(".*\\.id||id"))
					invalidField.add(templateBindField);
			}
		}
		return invalidField;
	}

	/**
	 * 数据单元格未设置数据源时，沿所在行、表格继承表格的数据源
	 */
	private void initDataCellDs(PrintMetadata meta) {
		// Three separate passes are needed because rows look up grids and cells look up rows. A
		// single pass would miss a parent listed after its child. Example: grid G has data source
		// "entry", row R has parent G, and cell C in R binds "qty" with no data source. C then
		// receives "entry".
		Map<String, String> dataSource = new HashMap<>();
		Map<String, String> rowDataSource = new HashMap<>();
		List<BaseControl<?>> items = meta.getItems();
		items.forEach(item -> {
			if (item instanceof DataGrid)
				dataSource.put(item.getId(), item.getDataSource());
		});
		items.forEach(item -> {
			if (item instanceof DataRow) {
				String dataGridID = item.getParentId();
				String ds = dataSource.get(dataGridID);
				rowDataSource.put(item.getId(), ds);
			}
		});
		items.forEach(item -> {
			if (item instanceof DataCell) {
				String rowID = item.getParentId();
				// Only cells that bind something and have no data source of their own are filled.
				// A cell whose row or grid is not found gets null.
				if ((StringUtils.isNotBlank(item.getBindField()) || StringUtils.isNotBlank(item.getCustomField())) && StringUtils.isBlank(item.getDataSource()))
					item.setDataSource(rowDataSource.get(rowID));
			}
		});
	}

	/**
	 * Controls with a custom field, or with no data source or bound field, are skipped. Example:
	 * with main entity "bill", ("bill", "amount") yields "amount" and ("entry", "qty") yields
	 * "entry.qty".
	 */
	private Set<String> scanBindFields(PrintMetadata meta) {
		String mainDs = billFieldParser.getDt().getName();
		List<BaseControl<?>> items = meta.getItems();
		String ds = null;
		String bindField = null;
		Set<String> usedFields = new HashSet<>();
		for (BaseControl<?> control : items) {
			ds = control.getDataSource();
			bindField = control.getBindField();
			String customeField = control.getCustomField();
			if (StringUtils.isBlank(ds) || StringUtils.isBlank(bindField) || StringUtils.isNotBlank(customeField))
				continue;
			if (ds.equals(mainDs))
				usedFields.add(bindField);
			else
				usedFields.add(String.format("%s.%s", ds, bindField));
		}
		return usedFields;
	}

	/**
	 * 扫描模板中所有有绑定的控件
	 * 
	 * @param meta PrintMetaData
	 * @return 控件绑定的字段
	 */
	public Set<String> scanBindedFields(PrintMetadata meta) {
		initDataCellDs(meta);
		List<BaseControl<?>> items = meta.getItems();
		String bindField = "";
		Set<String> usedFields = new HashSet<>();
		for (BaseControl<?> control : items) {
			bindField = control.getBindField();
			// Text controls add the bare field name. Data cells add "ds.field" with their
			// (possibly inherited) data source.
			if (control instanceof Text) {
				Text t = (Text) control;
				if ("field".equals(t.getBindType())) {
					usedFields.add(bindField);
				}
			}
			if (control instanceof DataCell) {
				DataCell dc = (DataCell) control;
				// Only "field" and "stat" cells count as bindings. Other cell types are skipped.
				if (!"field".equals(dc.getCellType()) && !"stat".equals(dc.getCellType()))
					continue;
				usedFields.add(String.format("%s.%s", dc.getDataSource(), bindField));
			}
		}
		return usedFields;
	}

	public Set<String> scanCustomFields(PrintMetadata meta, String dataSourceName) {
		initDataCellDs(meta);
		List<BaseControl<?>> items = meta.getItems();
		Set<String> customeFields = new HashSet<>();
		for (BaseControl<?> control : items) {
			String ds = control.getDataSource();
			String customeField = control.getCustomField();
			// Data source names are matched case-insensitively. Only controls whose cell or bind
			// type is "custom" contribute.
			if (StringUtils.isBlank(ds) || StringUtils.isBlank(customeField) || !ds.equalsIgnoreCase(dataSourceName))
				continue;
			if (control instanceof DataCell) {
				DataCell dc = (DataCell) control;
				if (dc.getCellType().equalsIgnoreCase(CUSTOM))
					customeFields.add(customeField);
			} else if (control instanceof Text) {
				Text txt = (Text) control;
				if (txt.getBindType().equalsIgnoreCase(CUSTOM))
					customeFields.add(customeField);
			}
		}
		return customeFields;
	}

	public Map<String, Set<String>> scanCustomFields(PrintMetadata meta) {
		Map<String, Set<String>> customFieldsMap = new HashMap<>();
		initDataCellDs(meta);
		for (BaseControl<?> control : meta.getItems()) {
			String ds = control.getDataSource();
			String customeField = control.getCustomField();
			if (StringUtils.isBlank(ds) || StringUtils.isBlank(customeField))
				continue;
			// The set for a data source is created before the type check, so a source may map to
			// an empty set.
			if (!customFieldsMap.containsKey(ds)) {
				Set<String> newFields = new HashSet<>();
				customFieldsMap.put(ds, newFields);
			}
			Set<String> customeFields = customFieldsMap.get(ds);
			if (control instanceof DataCell) {
				DataCell dc = (DataCell) control;
				if (dc.getCellType().equalsIgnoreCase(CUSTOM))
					customeFields.add(customeField);
			} else if (control instanceof Text) {
				Text txt = (Text) control;
				if (txt.getBindType().equalsIgnoreCase(CUSTOM))
					customeFields.add(customeField);
			}
			if (customeFields.size() > 0)
				customFieldsMap.put(ds, customeFields);
		}
		return customFieldsMap;
	}

	/**
	 * Reads ptMeta, so it needs the PrintMetadata constructor.
	 */
	public Map<String, Set<String>> scanCustomFields() {
		Map<String, Set<String>> customFieldsMap = new HashMap<>();
		for (BaseControl<?> control : ptMeta.getItems()) {
			String bindDs = control.getDataSource();
			if (StringUtils.isBlank(bindDs))
				continue;
			String ds = "";
			String dsType = "1";
			// 数据源可能是包含 key 和 type 的 JSON，解析失败时整体作为数据源标识
			try {
				Map<String, Object> mapData = (Map<String, Object>) SerializationUtils.fromJsonString(bindDs, Map.class);
				ds = (String) mapData.get("key");
				dsType = (String) mapData.get("type");
			} catch (Exception e) {
				// When parsing fails, dsType stays "1". If parsing succeeds but "type" is missing,
				// dsType becomes null and is treated like any type other than 5.
				ds = bindDs;
			}

			// 类型为 5 的数据源取绑定字段，其余取自定义字段
			String customeField = "";
			// Example: {"key":"k","type":"5"} collects the bound field of every LayoutCell and
			// Text under "k", whatever their cell or bind type.
			if ("5".equals(dsType)) {
				customeField = control.getBindField();
			} else {
				customeField = control.getCustomField();
			}

			if (StringUtils.isBlank(customeField))
				continue;

			if (!customFieldsMap.containsKey(ds)) {
				Set<String> newFields = new HashSet<>();
				customFieldsMap.put(ds, newFields);
			}
			Set<String> customeFields = customFieldsMap.get(ds);
			// Other control types are never added, though their data source may still appear with
			// an empty set.
			if (control instanceof LayoutCell) {
				LayoutCell dc = (LayoutCell) control;
				if ("5".equals(dsType) || dc.getCellType().equalsIgnoreCase(CUSTOM))
					customeFields.add(customeField);
			} else if (control instanceof Text) {
				Text txt = (Text) control;
				if ("5".equals(dsType) || txt.getBindType().equalsIgnoreCase(CUSTOM))
					customeFields.add(customeField);
			}
			if (customeFields.size() > 0)
				customFieldsMap.put(ds, customeFields);
		}
		return customFieldsMap;
	}

}
