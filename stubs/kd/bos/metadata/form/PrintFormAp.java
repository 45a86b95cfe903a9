// Stand-in for the platform's kd.bos.metadata.form.PrintFormAp: the page of a print template: paper, direction, margins and extra data sources (JSON text).
package kd.bos.metadata.form;

import kd.bos.metadata.print.control.BaseContainer;

public class PrintFormAp extends BaseContainer<PrintFormAp> {

	private String marginTop;
	private String marginBottom;
	private String marginLeft;
	private String marginRight;
	private String paper;
	private String paperDirection;
	private boolean horEconomic;
	private boolean verEconomic;
	private boolean dynamicPaper;
	private String refQueryDataSource;
	private String customDataSource;

	public String getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(String marginTop) {
		this.marginTop = marginTop;
	}

	public String getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(String marginBottom) {
		this.marginBottom = marginBottom;
	}

	public String getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(String marginLeft) {
		this.marginLeft = marginLeft;
	}

	public String getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(String marginRight) {
		this.marginRight = marginRight;
	}

	public String getPaper() {
		return paper;
	}

	public void setPaper(String paper) {
		this.paper = paper;
	}

	public String getPaperDirection() {
		return paperDirection;
	}

	public void setPaperDirection(String paperDirection) {
		this.paperDirection = paperDirection;
	}

	public boolean isHorEconomic() {
		return horEconomic;
	}

	public void setHorEconomic(boolean horEconomic) {
		this.horEconomic = horEconomic;
	}

	public boolean isVerEconomic() {
		return verEconomic;
	}

	public void setVerEconomic(boolean verEconomic) {
		this.verEconomic = verEconomic;
	}

	public boolean isDynamicPaper() {
		return dynamicPaper;
	}

	public void setDynamicPaper(boolean dynamicPaper) {
		this.dynamicPaper = dynamicPaper;
	}

	public String getRefQueryDataSource() {
		return refQueryDataSource;
	}

	public void setRefQueryDataSource(String refQueryDataSource) {
		this.refQueryDataSource = refQueryDataSource;
	}

	public String getCustomDataSource() {
		return customDataSource;
	}

	public void setCustomDataSource(String customDataSource) {
		this.customDataSource = customDataSource;
	}
}
