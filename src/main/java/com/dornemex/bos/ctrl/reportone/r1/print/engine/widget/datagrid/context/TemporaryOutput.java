/*
 * Buffers the rows produced for the current output and records, for each group level, whether a
 * row of type 2 or a tail group was added, so isIllogical can tell which levels' buffered output
 * to drop. addRow and markContainsTailGroup set the flags, and accept(level) empties the buffer
 * and resets the flags at that level and deeper.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.AbstractPWDataGridRow;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWGroupRow;

import java.util.ArrayList;
import java.util.List;

public class TemporaryOutput
{
    /**
     * Indexed by group level; a row of type 2 sets every entry, not just one.
     */
    private boolean[] _isContainsDetail;
    
    private boolean[] _isContainsTailGroup;

    private List _listOutputs = new ArrayList();

    public TemporaryOutput(int levels)
    {
        _isContainsDetail = new boolean[levels];
        _isContainsTailGroup = new boolean[levels];
    }

    // 判断当前 TemporaryOutput 是否需要抛弃，
    // 如果是，则返回数组长度等于设计中的分组个数，在对应下标位置的布尔值指示了相应层级是否需要抛弃
    public boolean[] isIllogical()
    {
        // An empty buffer yields a zero-length array, so no level is flagged.
        if (_listOutputs.isEmpty())
            return new boolean[0];
        boolean[] result = new boolean[_isContainsDetail.length];
        for (int i = _isContainsDetail.length - 1; i >= 0; i--)
            result[i] = isIllogical_Principle_1(i) || isIllogical_Principle_2(i);
        return result;
    }

    // 当buffer包含的footer分组【是全部】“底端分组”时，
    // 如果该分组下的明细区没有输出，那么抛弃
    private boolean isIllogical_Principle_1(int level)
    {
        // A level with detail or a tail group is never dropped by this rule; only otherwise are
        // rows cast, so reaching the loop needs each buffered row to be a PWGroupRow.
        if (_isContainsDetail[level] || _isContainsTailGroup[level])
            return false;
        boolean allAppearEveryPage = true, includeThisLevel = false;
        // 由尾向头；该层级的footer出现了，但是却【没有】每页底端重复，那么不需要抛弃。
        for (int i = _listOutputs.size() - 1; i >= 0; i--)
        {
            PWGroupRow row = (PWGroupRow) _listOutputs.get(i);
            if (row.getGroupLevel() == level)
            {
                includeThisLevel = true;
                if (!row.isAppearEveryPage())
                {
                    allAppearEveryPage = false;
                    break;
                }
            }
        }
        // E.g. buffered rows at levels [0,1,1] where both level-1 rows repeat on every page drop
        // level 1; a level with no buffered row is kept.
        if (includeThisLevel && allAppearEveryPage)
            return true;
        return false;
    }

    // 包含底端分组但没有明细输出时，需要抛弃
    private boolean isIllogical_Principle_2(int level)
    {
        if (!_isContainsDetail[level] && _isContainsTailGroup[level])
            return true;
        return false;
    }

    // 重新初始化
    public void accept(int level)
    {
        _listOutputs.clear();
        // Only flags at level and deeper are reset; shallower levels keep theirs.
        markContaines(_isContainsDetail, level, false);
        markContaines(_isContainsTailGroup, level, false);
    }

    public void addRow(AbstractPWDataGridRow row)
    {
        _listOutputs.add(row);
        if (row.getRowType() == 2)
            markContainsDetail();
    }

    public void markContainsDetail()
    {
        markContaines(_isContainsDetail, 0, true);
    }

    public void markContainsTailGroup(int level)
    {
        // Sets this level alone, whereas markContainsDetail sets all of them.
        _isContainsTailGroup[level] = true;
    }

    public int getOutputsSize()
    {
        return _listOutputs.size();
    }

    private void markContaines(boolean[] target, int level, boolean state)
    {
        // Writes state from level through the last index, so level 0 covers every level.
        for (int i = target.length - 1; i >= level; i--)
            target[i] = state;
    }

}
