/*
 * Group row of the grid, row type 1, holding an appear-every-page flag and a group description.
 * copy carries the flag but does not set the description.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;

public class PWGroupRow extends AbstractPWDataGridRow {

    private boolean _isAppearEveryPage;

    private GroupDesc _groupDesc;

    public int getRowType() {
        return 1;
    }

    public PWGroupRow() {

    }

    public PWGroupRow( int size ) {
        super( size );

    }

    public void setAppearEveryPage( boolean is ) {
        _isAppearEveryPage = is;
    }

    public boolean isAppearEveryPage() {
        return _isAppearEveryPage;
    }

    public void setGroupDesc( GroupDesc desc ) {
        _groupDesc = desc;
    }

    /**
     * Creates a default GroupDesc on first read, so this never returns null.
     */
    public GroupDesc getGroupDesc() {
        if (_groupDesc == null) {
            _groupDesc = new GroupDesc();
        }

        return _groupDesc;
    }

    public IPrintWidget copy() {
        PWGroupRow newRow = (PWGroupRow)super.copy();

        // The flag is set explicitly here, while the group description is not.
        newRow.setAppearEveryPage( this.isAppearEveryPage() );

        return newRow;
    }

}
