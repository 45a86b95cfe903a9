/*
 * Converts report grid data between print metadata or XML elements and the designer's grid
 * objects, in both directions. The two loadCellValue overloads turn a data or layout cell's type
 * and bound text, field or data source into a cell value, and saveCellValue writes a layout cell's
 * value back out as a Value element. MergeBlocksLoader and GroupsLoader read merge rectangles and
 * groups; supplyGroup only resolves ids that loadGroups has already read. MergeBlocksSaver and
 * GroupsSaver collect state over many store calls and append a single element in their save
 * method, so every store call must come before save.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.grid;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.Field;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractCell;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractGrid;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.CellField;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.ICellValue;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.StatField;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.Text;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.merge.MergeBlock;
import com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute.ExprParser;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridGroupRow;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.R1PrintGroup;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.cellvalue.GridCompute;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid.LayoutGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid.cellvalue.CellAloneField;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.login.actions.SerializationUtils;
import kd.bos.metadata.print.control.DataCell;
import kd.bos.metadata.print.control.LayoutCell;

import org.dom4j.CDATA;
import org.dom4j.Element;
import org.dom4j.tree.DefaultCDATA;
import org.dom4j.tree.DefaultElement;

/**
 * 报表表格转xml工具类.
 * 
 */
class GridXmlTransUtil {

	private static final String CUSTOM = "custom";
	
	private static final String ACCORDING = "according";

	/**
	 * Statistic type names, compared case-insensitively by loadStatType.
	 */
	private static final String STAT_SUM = "sum";

	private static final String STAT_AVG = "avg";

	private static final String STAT_MAX = "max";

	private static final String STAT_MIN = "min";

	private static final String STAT_COUNT = "count";

	/**
	 * Statistic range names, compared case-insensitively by loadStatRange.
	 */
	private static final String STAT_RANGE_AREA = "area";

	private static final String STAT_RANGE_CUMULATION = "cumulation";

	private static final String STAT_RANGE_AREA_GROUP = "areagroup";

	/**
	 * Values of the according attribute; on load only the formula value is tested, so any other
	 * value reads back as type 1.
	 */
	private static final String GROUP_ACCORDING_FIELD = "field";

	private static final String GROUP_ACCORDING_FORMULA = "formula";

	/**
	 * 将DataCell的单元格值加载到DataGridCell.
	 * 
	 * @param nodeCell
	 * @param cell
	 */
	static void loadCellValue(DataCell nodeCell, DataGridCell cell) {
		// 仅在单元格没有子控件时按单元格类型加载值
		if (nodeCell.get().size() != 0) {
			// A cell with child controls keeps whatever value it already had.
			return;
		}

		// Stays null for an unrecognised cell type, so setValue below then receives null.
		ICellValue cellValue = null;
		// The cell type must not be null, because equals is called on it.
		String type = nodeCell.getCellType();

		if (type.equals("text")) {
			// A missing bind text becomes an empty Text rather than null.
			String textValue = nodeCell.getBindText() == null ? "" : nodeCell.getBindText().toString();
			cellValue = new Text(textValue);
		} else if (type.equals("field")) {
			// Field, custom and combination cells differ only in which name getter feeds
			// CellField.create.
			cellValue = CellField.create(nodeCell.getBindField(), null);
		} else if (type.equals(CUSTOM)) {
			cellValue = CellField.create(nodeCell.getCustomField(), null);
		} else if (type.equals("combination")) {
			cellValue = CellField.create(nodeCell.getCombineField(), null);
		} else if (type.equals("stat")) {
			cellValue = new StatField();

			// A stat cell aggregates its bound field; the type and range strings become integer
			// codes through the two helpers below.
			Field field = Field.valueOf(nodeCell.getBindField(), null);
			((StatField) cellValue).setField(field);

			String statType = nodeCell.getStatType();
			((StatField) cellValue).setType(loadStatType(statType));

			String statRange = nodeCell.getStatRange();
			((StatField) cellValue).setRange(loadStatRange(statRange));
		} else if (StringUtil.equals(type, "compute")) {
			cellValue = new GridCompute();
			// the formula is the cell's text, in the form the expression draws itself
			((GridCompute) cellValue).setExpr(ExprParser.parse(nodeCell.getBindText() == null ? null : nodeCell.getBindText().toString()));
		}
		// Runs for every type, so an unknown type leaves the cell with a null value.
		cell.setValue(cellValue);
	} // end of method loadCellValue

	/**
	 * 根据xml字符串加载统计类型.
	 * 
	 * @param statType
	 * @return
	 */
	private static int loadStatType(String statType) {
		// Maps sum, avg, max, min and count to 1 through 5. For example "MAX" gives 3, and any
		// other string falls back to 1, the same code as sum.
		if (StringUtil.equalsIgnoreCase(STAT_SUM, statType)) {
			return 1;
		} else if (StringUtil.equalsIgnoreCase(STAT_AVG, statType)) {
			return 2;
		} else if (StringUtil.equalsIgnoreCase(STAT_MAX, statType)) {
			return 3;
		} else if (StringUtil.equalsIgnoreCase(STAT_MIN, statType)) {
			return 4;
		} else if (StringUtil.equalsIgnoreCase(STAT_COUNT, statType)) {
			return 5;
		}
		return 1;
	}

	/**
	 * 根据XML加载统计范围.
	 * 
	 * @param statRange
	 * @return
	 */
	private static int loadStatRange(String statRange) {
		// Maps area to 17, cumulation to 16 and areagroup to 19, and any other string to 18.
		if (StringUtil.equalsIgnoreCase(STAT_RANGE_AREA, statRange)) {
			return 17;
		} else if (StringUtil.equalsIgnoreCase(STAT_RANGE_CUMULATION, statRange)) {
			return 16;
		} else if (StringUtil.equalsIgnoreCase(STAT_RANGE_AREA_GROUP, statRange)) {
			return 19;
		}
		return 18;
	}

	/**
	 * 从DataGrid加载合并块信息.
	 * 
	 */
	static class MergeBlocksLoader {

		/**
		 * Every map must hold left, right, top and bottom, because unboxing a missing key throws
		 * NullPointerException. The grid must already contain those cells.
		 */
		static void loadMergeBlock(List<Map<String, Integer>> nodeMergeBlocks,
				AbstractGrid grid) {
			if (nodeMergeBlocks == null || nodeMergeBlocks.size() <= 0) {
				return;
			}
			
			Iterator<Map<String, Integer>> it = nodeMergeBlocks.iterator();

			while (it.hasNext()) { // 遍历所有的块
				Map<String, Integer> nodeBlock = (Map<String, Integer>) it.next();

				// 读取合并块的边界
				int left = nodeBlock.get("left");
				int right = nodeBlock.get("right");
				int top = nodeBlock.get("top");
				int bottom = nodeBlock.get("bottom");

				// One MergeBlock instance is shared by every cell in the inclusive rectangle. For
				// example, left 0, right 1, top 2, bottom 3 marks the four cells (2,0), (2,1),
				// (3,0) and (3,1).
				MergeBlock mergeBlock = MergeBlock.create(left, right, top,
						bottom);

				for (int i = top; i <= bottom; i++) { // 遍历所有的行
					for (int j = left; j <= right; j++) { // 遍历所有的列
						AbstractCell cell = grid.getCell(i, j);
						cell.setMergeBlock(mergeBlock);
					}
				}
			}
		}
	} // end of class MergeBlocksLoader

    /**
	 * 从XML加载分组信息.
	 * 
	 */
	static class GroupsLoader {

		/**
		 * 报表的分组信息，ID到Group的映射.
		 * 
		 */
		private HashMap mapGroups = new HashMap();

		/**
		 * 加载报表的分组信息.
		 * 
		 * @param nodeGrid
		 */
		@SuppressWarnings("unchecked")
		public void loadGroups(Element nodeGrid) {
			// Each child of Groups becomes one R1PrintGroup whose according expression is the
			// child's text, stored under its id attribute. A duplicate id overwrites the earlier
			// group.
			Element nodeGroups = nodeGrid.element("Groups");

			// 读取分组信息
			if (nodeGroups == null) {
				return;
			}
			List list = nodeGroups.elements();
			for (int i = 0; i < list.size(); i++) {
				Element nodeGroup = (Element) list.get(i);
				String groupId = nodeGroup.attributeValue("id");

				R1PrintGroup group = new R1PrintGroup(nodeGroup.getText());
				// Only the exact value "formula" gives type 2; a missing or other value gives type
				// 1.
				if (GROUP_ACCORDING_FORMULA
						.equals(nodeGroup.attributeValue(ACCORDING))) {
					group.setAccordingType(2);
				} else {
					group.setAccordingType(1);
				}
				// Page division is on only for the exact string "true"; a missing attribute means
				// false.
				group.setDividePageWhenDifferGroup("true"
						.equals(nodeGroup.attributeValue("dividePage")));

				mapGroups.put(groupId, group);
			}
		}

		/**
		 * 从行节点中提取行的分组并加入到行中.
		 * 
		 * @param nodeRow
		 * @param row
		 */
		public void supplyGroup(Element nodeRow, DataGridGroupRow row) {
			// A missing or unknown group id sets a null group on the row.
			String id = nodeRow.attributeValue("group");
			R1PrintGroup group = (R1PrintGroup) mapGroups.get(id);
			row.setGroup(group);
		}
	}

	/**
	 * 将LayoutCell的单元格信息加载到LayoutGridCell.
	 * 
	 * @param nodeCell
	 * @param cell
	 */
	static void loadCellValue(LayoutCell nodeCell, LayoutGridCell cell) {
		// 仅在单元格没有子控件时按单元格类型加载值
		if (nodeCell.get().isEmpty()) {
			// Text from the bind text is the default, so any type other than text, field or
			// custom, and any field cell with a blank data source, ends up as Text.
			String textValue = nodeCell.getBindText() == null ? "" : nodeCell.getBindText().toString();
			ICellValue cellValue = new Text(textValue);

			String type = nodeCell.getCellType();
			if (type.equals("text")) {
				LocaleString bindText = nodeCell.getBindText();
				if (bindText != null) {
					cellValue = new Text(bindText.toString());
				}
			} else if (type.equals("field") || type.equals(CUSTOM)) {

				String ds = nodeCell.getDataSource();
				if (StringUtils.isNotBlank(ds)) {
					String dsString = "";
					// 数据源可能是JSON，优先取cuskey，否则取key；解析失败时直接使用原值
					try{
						Map<String, Object> mapData = SerializationUtils.fromJsonString(ds, Map.class);
						if (ObjectUtils.isEmpty(mapData.get("cuskey"))) {
							// When cuskey is empty the plain key is used, and it is null if the
							// JSON has no key entry.
							dsString = (String) mapData.get("key");
						} else {
							dsString = (String) mapData.get("cuskey");
						}
					} catch (Exception e) {
						// Any parse failure falls back to the raw string. For example, a plain
						// name such as ds1 that is not JSON is used unchanged.
						dsString = ds;
					}
					
					String field = nodeCell.getBindField();
					if (type.equals(CUSTOM)) {
						// Custom cells bind the custom field name instead of the bound field.
						field = nodeCell.getCustomField();
					}
					
					cellValue = CellAloneField.create(dsString, field, null);
				}
			}
			cell.setValue(cellValue);
		}
	} // end of method loadCellValue

    /**
	 * 将一个表格的合并信息保存到Document节点.
	 * 
	 */
	static class MergeBlocksSaver {

		/**
		 * A single MergeBlocks element collects a Block child from every storeMergeBlock call, so
		 * one saver instance serves one grid.
		 */
		private Element nodeMergeBlocks = new DefaultElement("MergeBlocks");

		public void saveMergeBlocks(Element nodeGrid) {
			// The element is attached only when at least one block was stored, so a grid without
			// merges gets no MergeBlocks node.
			if (nodeMergeBlocks.elements().size() > 0) {
				nodeGrid.add(nodeMergeBlocks);
			}
		}

		/**
		 * 将单元格的合并块存放在内部，便于后续存盘.
		 * 
		 * @param grid
		 * @param cell
		 */
		public void storeMergeBlock(AbstractGrid grid, AbstractCell cell) {
			if (cell.getMergeBlock() == null) {
				return;
			}

			MergeBlock mergeBlock = cell.getMergeBlock();
			Point point = grid.getIndexOfCell(cell);

			// 如果不是第一个单元格则跳过
			if (! mergeBlock.isFirstCell(point.x, point.y)) {
				return;
			}

			// 合并块信息写入Document
			Element nodeBlock = new DefaultElement("Block");
			nodeBlock.addAttribute("left", String.valueOf(mergeBlock.getLeft()));
			nodeBlock.addAttribute("right", String.valueOf(mergeBlock
					.getRight()));
			nodeBlock.addAttribute("top", String.valueOf(mergeBlock.getTop()));
			nodeBlock
					.addAttribute("bottom", String.valueOf(mergeBlock.getBottom()));
			nodeMergeBlocks.add(nodeBlock);
		}
	} // end of class MergeBlocksSaver

	/**
	 * 将表格的分组信息写入XML.
	 * 
	 */
	static class GroupsSaver {

		/**
		 * 保存分组信息的map.
		 * 
		 */
		private HashMap<R1PrintGroup, String> mapGroups = new HashMap<R1PrintGroup, String>(4);

		/**
		 * 分组的ID.
		 * 
		 */
		private int iGroupId = 0;

		/**
		 * 保存分组到内部，并在行节点上写入分组ID.
		 * 
		 * @param row
		 * @param nodeRow
		 */
		public void storeGroup(DataGridGroupRow row, Element nodeRow) {
			R1PrintGroup group = (R1PrintGroup) row.getGroup();
			String groupId;
			// The first distinct group gets "g0" and the next new one "g1"; a group seen again
			// reuses its id.
			if (mapGroups.containsKey(group)) {
				groupId = (String) mapGroups.get(group);
			} else {
				groupId = "g" + iGroupId++;
				mapGroups.put(group, groupId);
			}
			nodeRow.addAttribute("group", groupId);
		}

		/**
		 * 将表格的所有分组信息保存到Document对象.
		 * 
		 * @param nodeGrid
		 */
		public void saveGroups(Element nodeGrid) {
			// Nothing is written when no group was stored. Entries follow HashMap iteration order,
			// not id order.
			if (mapGroups.size() > 0) {
				Element nodeGroups = new DefaultElement("Groups");
				Iterator<Entry<R1PrintGroup, String>> it = mapGroups.entrySet().iterator();
				while (it.hasNext()) {
					Entry<R1PrintGroup, String> entry = it.next();
					R1PrintGroup group = entry.getKey();
					String groupId = entry.getValue();
					
					Element nodeGroup = new DefaultElement("Group");
					nodeGroup.addAttribute("id", groupId);
					
					// Type 2 is written as formula and every other type as field, which
					// GroupsLoader reads back as 2 and 1.
					if (group.getAccordingType() == 2) {
						nodeGroup.addAttribute(ACCORDING, GROUP_ACCORDING_FORMULA);	
					} else {
						nodeGroup.addAttribute(ACCORDING, GROUP_ACCORDING_FIELD);
					}
					
					// dividePage is written only when true; a missing attribute reads back as
					// false.
					if (group.isDividePageWhenDifferGroup()) {
						nodeGroup.addAttribute("dividePage", "true");
					}
					// The according expression becomes the element text, which GroupsLoader passes
					// to the R1PrintGroup constructor.
					nodeGroup.setText(group.getAccording());
					nodeGroups.add(nodeGroup);
				}
				nodeGrid.add(nodeGroups);
			}
		}
	} // end of class GroupsSaver

	/**
	 * 将LayoutGridCell的值保存到单元格节点.
	 * 
	 * @param cell
	 * @param nodeCell
	 */
	static void saveCellValue(LayoutGridCell cell, Element nodeCell) {
		ICellValue value = cell.getValue();
		// A cell without a value gets no Value element.
		if (value == null) {
			return;
		}

		Element nodeValue = new DefaultElement("Value");

		// Code 1 is written as text and code 21 as a data-source field. Any other code still adds
		// an empty Value element with no type.
		switch (value.getCellType()) {
		case 1:
			nodeValue.addAttribute("type", "text");
			String content = ((Text) value).getText();
			//排除可能存在的非法字符
			CDATA dataText = new DefaultCDATA(content);
			// setContent replaces the element's content with this single CDATA node.
			nodeValue.setContent(Stream.of(dataText).collect(Collectors.toList()));
			break;
		case 21:
			nodeValue.addAttribute("type", "field");
			CellAloneField vfield = (CellAloneField) value;
			// An invalid field writes only type="field", with no dataSource or text.
			if (!vfield.isInvalid()) {
				nodeValue.addAttribute("dataSource", vfield.getDs());
				content = vfield.getField().getName();
				nodeValue.setText(content);
			}
			break;
		default:
			break;
		}

		nodeCell.add(nodeValue);
	} // end of method saveCellValue

} // end of class GridXmlTransUtil
