// Stand-in for the platform's layout grid control of kd.bos.metadata.print.control: its children are DataColumns (width) and LayoutRows; merge blocks hold inclusive cell indexes.
package kd.bos.metadata.print.control;

public class LayoutGrid extends BaseGrid<LayoutGrid> {
}
