// Stand-in for the platform's kd.bos.metadata.print.control.SubDataGrid: a sub data grid (a sibling of DataGrid, not one).
package kd.bos.metadata.print.control;

public class SubDataGrid extends BaseGrid<SubDataGrid> {
}
