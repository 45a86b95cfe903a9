// Stand-in for the platform's kd.bos.metadata.print.control.LayoutCell: a cell of a layout grid.
package kd.bos.metadata.print.control;

public class LayoutCell extends BaseContainer<LayoutCell> {

	private String cellType = "";

	public String getCellType() {
		return cellType;
	}

	public void setCellType(String cellType) {
		this.cellType = cellType;
	}
}
