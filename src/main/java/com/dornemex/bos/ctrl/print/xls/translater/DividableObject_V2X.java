/*
 * Splits one text painter into _divideNum equal-width Excel text cells laid side by side, the node
 * made by export being the last of them.
 */
package com.dornemex.bos.ctrl.print.xls.translater;

import com.dornemex.bos.ctrl.kdf.util.render.r1print.DivideModel;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.xls.widget.IXlsNode;
import com.dornemex.bos.ctrl.print.xls.widget.XlsLabelCell;

public class DividableObject_V2X extends AR1PNode_V2X
{

    private DivideModel _divideModel;

    private int _divideNum;

    @Override
    protected IXlsNode createXlsNode()
    {
        return new XlsLabelCell();
    }

    @Override
    protected void exportSpecial(IPainter painter, IXlsNode xlsObj)
    {
        // 向XLS转的时候，将文本单元格按照divideModel转成n个单元格
        // 首先将文本单元格切分成divideNum个，然后原始位置放置分割后的第一个字符，再将后续的字从第二个字符开始定位
        XlsLabelCell cell = (XlsLabelCell) xlsObj;
        String content = ((LabelCell) painter).getText();

        // 每个单元格的宽度
        float width = painter.getWidth() / _divideNum;

        float x = painter.getX();
        float y = painter.getY();
        float height = painter.getHeight();
        String value;
        int i = 0;
        // Example: width 100, _divideNum 4 and text ABCDEF give width 25; the loop adds cells at x
        // 0, 25 and 50 holding A, B and C, and the final cell at x 75, width 24, holds DEF. With
        // text AB the third loop cell and the final cell are empty; with _divideNum 1 the loop is
        // skipped and the final cell gets the whole text.
        for (i = 0; i < _divideNum - 1; i++)
        {
            value = i < content.length() ? content.substring(i, i + 1) : "";
            getDivideCell(x, y, width, height, cell, value);
            x += width;
        }
        // 最后一个单元格
        String text = content.length() > _divideNum - 1 ? content.substring(i) : "";
        cell.setBounds(x, y, width - 1, height);
        cell.setText(text);
    }

    /**
     * Cells go to the owner's parent as its siblings, so export must have set that parent first.
     */
    private XlsLabelCell getDivideCell(float x, float y, float width, float height, IXlsNode owner, String text)
    {
        XlsLabelCell childCell = new XlsLabelCell();
        childCell.setBounds(x, y, width, height);
        childCell.setText(text);
        owner.getParent().addNode(childCell);
        return childCell;
    }

    public void setDivideModel(DivideModel model)
    {
        this._divideModel = model;
    }

    public void setDivideNum(int num)
    {
        this._divideNum = num;
    }

}
