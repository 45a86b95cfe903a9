// Stand-in for the platform's kd.bos.metadata.print.control.DataGrid: a data grid; its data source is the entity whose rows it lists.
package kd.bos.metadata.print.control;

public class DataGrid extends BaseGrid<DataGrid> {
}
