/*
 * A layout grid column; all behaviour comes from `AbstractColumn`.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractColumn;

public class LayoutGridColumn extends AbstractColumn {
}
