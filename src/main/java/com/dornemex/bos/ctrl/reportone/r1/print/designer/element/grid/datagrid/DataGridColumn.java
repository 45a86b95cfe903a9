/*
 * A print data grid column; all behaviour comes from `AbstractColumn`.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractColumn;

public class DataGridColumn extends AbstractColumn {
}
