// Stand-in for the platform's kd.bos.metadata.print.control.BaseGrid: a grid: its children are DataColumns and DataRows; merge blocks hold the inclusive cell indexes left, right, top, bottom.
package kd.bos.metadata.print.control;

import java.util.List;
import java.util.Map;

public class BaseGrid<T> extends BaseContainer<T> {

	private List<Map<String, Integer>> mergeBlocks;

	public List<Map<String, Integer>> getMergeBlocks() {
		return mergeBlocks;
	}

	public void setMergeBlocks(List<Map<String, Integer>> mergeBlocks) {
		this.mergeBlocks = mergeBlocks;
	}
}
