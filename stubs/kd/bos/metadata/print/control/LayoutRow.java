// Stand-in for the platform's layout grid row of kd.bos.metadata.print.control: its children are LayoutCells, one per column in column order.
package kd.bos.metadata.print.control;

public class LayoutRow extends BaseContainer<LayoutRow> {

	private boolean autoAdjustHeight;

	public boolean isAutoAdjustHeight() {
		return autoAdjustHeight;
	}

	public void setAutoAdjustHeight(boolean autoAdjustHeight) {
		this.autoAdjustHeight = autoAdjustHeight;
	}
}
