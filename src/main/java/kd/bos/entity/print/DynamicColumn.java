/*
 * Describes one dynamic column a print plugin adds: the bound field, its header captions, optional
 * statistics and an optional width in millimetres. All state is plain get/set properties with no
 * validation, so the codes in statisticType and statisticScope are stored as given.
 */
package kd.bos.entity.print;

import java.util.List;

import kd.sdk.annotation.SdkPublic;

/**
 * 打印插件添加的动态列
 */
@SdkPublic
public class DynamicColumn {

	/**
	 * Names the data field whose values fill the column.
	 */
	private String bindField;
	private List<GridHeader> gridHeader;
	/**
	 * Marks the column as a statistics column; statisticType and statisticScope say which
	 * statistic and over what range.
	 */
	private boolean statistic;
	/** 1 合计，2 平均，3 最大，4 最小，5 计数 */
	private int statisticType;
	/** 16 累计，17 区域，18 分组，19 区域分组 */
	private int statisticScope;
	/** 列宽（毫米），null 时与同一设计列的其他动态列平分 */
	private Integer width;

	public String getBindField() {
		return bindField;
	}

	public void setBindField(String bindField) {
		this.bindField = bindField;
	}

	public List<GridHeader> getGridHeader() {
		return gridHeader;
	}

	public void setGridHeader(List<GridHeader> gridHeader) {
		this.gridHeader = gridHeader;
	}

	public boolean isStatistic() {
		return statistic;
	}

	public void setStatistic(boolean statistic) {
		this.statistic = statistic;
	}

	public int getStatisticType() {
		return statisticType;
	}

	public void setStatisticType(int statisticType) {
		this.statisticType = statisticType;
	}

	public int getStatisticScope() {
		return statisticScope;
	}

	public void setStatisticScope(int statisticScope) {
		this.statisticScope = statisticScope;
	}

	/**
	 * Null means no width was set, so the column shares its design column's width equally with its
	 * siblings.
	 */
	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}
}
