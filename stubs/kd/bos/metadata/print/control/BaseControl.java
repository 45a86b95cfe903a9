// Stand-in for the platform's kd.bos.metadata.print.control.BaseControl: a control of a print template (plain bean; lengths are "<n>mm" text; style is "key:value;..." text read by StyleParser).
package kd.bos.metadata.print.control;

import kd.bos.dataentity.entity.LocaleString;

public class BaseControl<T> {

	private String id;
	private String key;
	private String parentId;
	private String x;
	private String y;
	private LocaleString width;
	private LocaleString height;
	private boolean hidden;
	private boolean horizontalFill;
	private boolean verticalFill;
	private String dataSource;
	private String bindType;
	private String bindField;
	private String customField;
	private String combineField;
	private LocaleString bindText;
	private String style;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public LocaleString getWidth() {
		return width;
	}

	public void setWidth(LocaleString width) {
		this.width = width;
	}

	public LocaleString getHeight() {
		return height;
	}

	public void setHeight(LocaleString height) {
		this.height = height;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHorizontalFill() {
		return horizontalFill;
	}

	public void setHorizontalFill(boolean horizontalFill) {
		this.horizontalFill = horizontalFill;
	}

	public boolean isVerticalFill() {
		return verticalFill;
	}

	public void setVerticalFill(boolean verticalFill) {
		this.verticalFill = verticalFill;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getBindType() {
		return bindType;
	}

	public void setBindType(String bindType) {
		this.bindType = bindType;
	}

	public String getBindField() {
		return bindField;
	}

	public void setBindField(String bindField) {
		this.bindField = bindField;
	}

	public String getCustomField() {
		return customField;
	}

	public void setCustomField(String customField) {
		this.customField = customField;
	}

	public String getCombineField() {
		return combineField;
	}

	public void setCombineField(String combineField) {
		this.combineField = combineField;
	}

	public LocaleString getBindText() {
		return bindText;
	}

	public void setBindText(LocaleString bindText) {
		this.bindText = bindText;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
