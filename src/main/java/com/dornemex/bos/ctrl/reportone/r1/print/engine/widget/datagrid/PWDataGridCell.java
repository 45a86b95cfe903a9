/*
 * Produces the printed content of one data-grid cell from its cell value: literal text or a
 * formula result, a datasource field, a statistic, or a computed expression. executing fills an
 * output copy of the cell and picks one source: container-sized placeholder, blank, leftover text,
 * blank-row space, or the computed value. For adjust-height cells, executingLongText cuts the text
 * to the height available and keeps the rest on this cell, so the next execute continues from it.
 * Cells share state through the CellExecuteContext: its stat and computed sets, group page
 * numbering, and a backward-forward cache in which rows of type 1 store cells that rows of type -1
 * later copy.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;
import com.dornemex.bos.ctrl.reportone.r1.print.common.AdjustHeightRenderer;
import com.dornemex.bos.ctrl.reportone.r1.print.common.IAdjustHeightRenderSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.DelayVarProvider;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.ExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.R1PrintEngine;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidgetText;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IAdjustHeightSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidgetContainer;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.StyleAccess;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.ACellValue;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueCompute;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueField;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueStat;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueText;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context.CellExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context.GroupPageNumberManager;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.merge.RowColIdx;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.stat.StatRuntimeValue;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.stat.StatSet;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class PWDataGridCell extends AbstractPrintWidgetText implements IPrintWidgetContainer,
				IAdjustHeightRenderSupport, IAdjustHeightSupport{
	
	/**
	 * Extended property key; when true, statistic and compute cells that involve group statistics
	 * are marked only on a group-end row.
	 */
	public static final String EXTPROP_SHOWGROUPSTATLAST = "showGroupStatLast";

	/**
	 * Output text written when the renderer drew nothing of the piece.
	 */
	static final String MARK_THROW_AWAY = "ThrowAway";

	/**
	 * A null value marks a placeholder cell, which executing only sizes to the container.
	 */
	private ACellValue cellValue;

	public PWDataGridCell() {
		super();

		setHFill(true);
		setVFill(true);
	}

	public void setCellValue(ACellValue cellValue) {
		this.cellValue = cellValue;
	}

	public ACellValue getCellValue() {
		return cellValue;
	}

	
	private boolean isAdjustHeightField;
	
	
    public void setAdjustHeight(boolean isAdjustHeight) {
        this.isAdjustHeightField=isAdjustHeight;
    }
 
    public boolean isAdjustHeight() {
    	return isAdjustHeightField;
         
    }
	   

	/**
	 * Always true, whatever setHFill was given.
	 */
	public boolean isHFill() {
		return true;
	}

	public IPrintWidget copy() {
		IPrintWidget widget = super.copy();
		PWDataGridCell newcell = (PWDataGridCell) widget;

		// Passes the same ACellValue object, so the original and the copy share it.
		newcell.setCellValue(getCellValue());

		return widget;
	}

	/**
	 * Created lazily; the casts to CellExecuteContext in this class rely on the context being of
	 * that type.
	 */
	public ExecuteContext getContext() {
		if (_executeContext == null) {
			_executeContext = new CellExecuteContext();
		}

		return _executeContext;
	}

	public IPrintWidget execute(IWidgetExecuteHelper helper)
			throws R1PrintException {
		IPrintWidget output = super.execute(helper);

		// A placeholder has no text of its own, so it stays pending for as long as the context
		// reports its children still paginating.
		if (getCellValue() == null) {
			// 这里是取的上一次输出的结果
			setRemainContent(getContext().isChildrenPaginating());
		}

		return output;
	}

	protected void executing(IWidgetExecuteHelper helper,
			IPrintWidget outputWidget) throws R1PrintException {
		PWDataGridCell outputCell = (PWDataGridCell) outputWidget;

		CellExecuteContext cec = (CellExecuteContext) getContext();

		// A placeholder returns before the long-text step, so it is never cut.
		if (outputCell.getCellValue() == null) {
			// 代表占位的空格

			int width = cec.getContainerWidth();
			int height = cec.getContainerHeight();
			outputCell.setRectangle(new Rectangle(width,
					height));

			return;
		}

		// The context flag is set by executingLongText once a cell's text has been fully drawn, so
		// later adjust-height cells print nothing.
		if (outputCell.isAdjustHeight() && cec.isOutputedWhenAdjustHeight()) { // 这里已经在上一cell输出时给它赋值了，或token
			outputCell.setOutputText("");
		} else if (isRemainContent()) { // 延续上次输出的结果
			outputCell.setOutputText(getOutputText());
		} else if (cec.isBlankRow()){
			// A blank row gets a single space only when the divide character count is zero or
			// more; otherwise the output text is left untouched.
			if(outputCell.getDivideCharNums()>=0){
				outputCell.setValue(" ");
			}

		} else {
			
			executingCellValue(helper, outputCell, cec);
		}

		// Runs after whichever branch above set the text, so cutting applies to leftover and
		// freshly computed text alike.
		if (outputCell.isAdjustHeight()) {
			executingLongText(outputCell, cec);
		}
	}

	private void executingCellValue(IWidgetExecuteHelper helper, PWDataGridCell outputCell,
			CellExecuteContext cec) {
		// 数据
		ACellValue cellValue = outputCell.getCellValue();

		// Types 1 to 4 are text or formula, field, statistic and compute; any other type leaves
		// the output unset.
		switch (cellValue.getCellType()) {
		case 1: {
			String text = ((CellValueText) cellValue).getValue();

			Object formulaResult = R1PrintEngine.runFormula(helper, outputCell, text);
			// A null formula result means the text is printed literally, formatted like a plain
			// value.
			if(formulaResult==null){
				outputCell.setOutputValue(new Variant(text));
				outputCell.formatOutput();
			}else{
				outputCell.setValue(formulaResult);
			}
			break;
		}
		case 2: {
			String field = ((CellValueField) cellValue).getField();

			Variant vi = helper.getDataHelper().getFieldValue(getDatasource(), field);

			
			outputCell.setOutputValue(vi);
			// This calls the overridden setOriValue, which also replaces the output cell's cell
			// value with a CellValueText of the field value.
			outputCell.setOriValue( vi.toString() );
			outputCell.formatOutput();

			break;
		}
		case 3: {
			// 统计
			if (cec.getRowType() == -1) {
				StatRuntimeValue statRuntimeValue = StatSet
						.createStatRuntimeValue(cec.getLevel(), outputCell);
				PWDataGridCell associateCell = (PWDataGridCell) cec
						.getBackwardForwardCache().get(statRuntimeValue);

				if (associateCell != null) {
					outputCell.setOutputValue(associateCell
							.getOutputValue());
					outputCell.formatOutput();
				}

				break;
			}

			boolean toMark = true;
			if (((CellValueStat) cellValue).isContain(1)
					&& outputCell.getExtProps().getBoolean(EXTPROP_SHOWGROUPSTATLAST, false)) {
				// Example: level 2 with group-end level 1 is a group end (2 >= 1 and 1 >= 0); a
				// group-end level of -1 never is, so the cell is not marked.
				boolean isGroupEnd = cec.getLevel() >= cec.getLevelOfGroupEnd()
										&& cec.getLevelOfGroupEnd() >= 0;
				if (!isGroupEnd) {
					toMark = false;
				}
			}

			if (toMark) {
				cec.getStatSet().markStatCell(cec.getLevel() ,outputCell);
			}

			if (cec.getRowType() == 1) {
				//没有异步取值
				StatRuntimeValue statRuntimeValue = StatSet
						.createStatRuntimeValue(cec.getLevel(), outputCell);
				// Makes this cell available to a type -1 row executed after it.
				cec.getBackwardForwardCache().put(statRuntimeValue, outputCell);
			}

			break;
		}
		case 4: {
			// 计算
			if (cec.getRowType() == -1) {

				CellValueCompute compute = (CellValueCompute) cellValue;

				// Compute cells are cached under their expression, so two compute cells with the
				// same expression share one cache entry.
				PWDataGridCell associateCell = (PWDataGridCell) cec
						.getBackwardForwardCache().get(compute.getExpr());
				if (associateCell != null) {
					// associateCell为null,说明associateCell处于前置表头的前空白处
					outputCell.setOutputValue(associateCell.getOutputValue());
					outputCell.formatOutput();
				}

				break;
			}

			boolean toMark = true;
			// Like the statistic case, but the group test asks whether the expression holds a
			// group statistic at the current level.
			if (((CellValueCompute) cellValue).isExistGroupStat(cec.getLevel())
					&& outputCell.getExtProps().getBoolean(EXTPROP_SHOWGROUPSTATLAST, false)) {
				boolean isGroupEnd = cec.getLevel() >= cec.getLevelOfGroupEnd()
										&& cec.getLevelOfGroupEnd() >= 0;
				if (!isGroupEnd) {
					toMark = false;
				}
			}

			if (toMark) {
				cec.getComputedSet().mark(outputCell);
			}

			if (cec.getRowType() == 1) {
				CellValueCompute compute = (CellValueCompute) cellValue;

				cec.getBackwardForwardCache().put(compute.getExpr(),
						outputCell);
			}

			break;
		}
		}		
	}

	private void executingLongText(PWDataGridCell outputCell,
			CellExecuteContext cec) {
		int widthLom = cec.getContainerWidth();
		// The renderer works in pixels while the context and the rectangle use lom units; one
		// pixel is taken off both height limits.
		int height = Util.lom2Pixel(cec.getContainerHeight()) - 1;
		int maxHeight = Util.lom2Pixel(cec.getMaxHeightToAdjust()) - 1;
		int width = Util.lom2Pixel(widthLom);

		String text = outputCell.getOutputText();
		text = text==null?"":text;
		
		AdjustHeightRenderer.Result result = AdjustHeightRenderer.adjustHeight(text,
				StyleAccess.getStyle(outputCell), height,
				maxHeight, width);

		String textToDraw;
		String textRemain;

		if (result.isTextCutOff()) {
			// 长文本被截掉了

			int nextStart = result.getCutPosition();

			// Example: "ab\ncd" cut at 2 draws "ab" and keeps "cd", dropping the newline; cut at 1
			// it draws "a" and keeps "b\ncd". The cut position must lie inside the text for charAt
			// to succeed.
			textToDraw = text.substring(0, nextStart);

			char sChar = text.charAt(nextStart);

			if (sChar == '\n') {
				// 截到换行，从该换行符后一个字符开始
				textRemain = text.substring(nextStart + 1);
			} else {
				// 截到半行，从该开始.
				textRemain = text.substring(nextStart);
			}
		} else {
			textToDraw = text;
			textRemain = null; // 被处理过的
		}

		if (result.isThrowAway()) {
			// Replaces the drawn text even when a remainder was computed, so the remainder is
			// still kept.
			textToDraw = MARK_THROW_AWAY; // 即是一个token，完全没被画，下次依旧画这一片
		}

		int usedHeight = Util.pixel2Lom(result.getUsedHeight());

		outputCell.setOutputText(textToDraw);

		// Width keeps the container width in lom; height is only what the renderer used.
		outputCell.setRectangle(new Rectangle(widthLom,
				usedHeight));

		// The remainder lives on this cell, so the next execute takes the isRemainContent branch;
		// null clears it.
		setOutputText(textRemain);
		setRemainContent(textRemain != null);
		cec.setOutputedWhenAdjustHeight(textRemain == null);
	}

	/**
	 * Created on first getChildren call; hasChildren checks it without creating it.
	 */
	private ArrayList<IPrintWidget> children;

	public void addChild(IPrintWidget w) {
		getChildren().add(w);
	}

	public List<IPrintWidget> getChildren() {
		if (children == null) {
			children = new ArrayList<IPrintWidget>();
		}

		return children;
	}

	public boolean hasChildren() {
		return !(children == null || children.size() == 0);
	}

	private RowColIdx referCell;

	public void setReferCell(RowColIdx xy) {
		this.referCell = xy;
	}

	public RowColIdx getReferCell() {
		return referCell;
	}

	private boolean isBeMergedField = false;

	public void setBeMerged(boolean is) {
		isBeMergedField = is;
	}

	/**
	 * @return the isBeMerged
	 */
	public boolean isBeMerged() {
		return isBeMergedField;
	}

	private boolean isRemainContentField;

	public void setRemainContent(boolean isRemain) {
		this.isRemainContentField = isRemain;
	}

	public boolean isRemainContent() {
		return isRemainContentField;
	}

	private int maxHeightToAdjust;
	public void setMaxHeightToAdjust(int maxHeight) {
		maxHeightToAdjust = maxHeight;
	}

	public int getMaxHeightToAdjust() {
		return maxHeightToAdjust;
	}
	
	public boolean isUseAdjustHeightRender() {
		return isAdjustHeight();
	}
	
	/***
     * 获取分组页码 页号
     */
    public int getPageNumber() {
        int currentPageIndex = getOwnerOutputPage().getPageIndex();
        CellExecuteContext cec = (CellExecuteContext) getContext();
        GroupPageNumberManager gpnm = cec.getGroupPageNumberManager();
        return gpnm.getGroupPageNumber(gpnm.getCurrentLevel(), currentPageIndex);
    }

    /***
     * 获取分组页码 总页数
     */
    public Object getPageTotal() {
        CellExecuteContext cec = (CellExecuteContext) getContext();
        GroupPageNumberManager gpnm = cec.getGroupPageNumberManager();
        String key = gpnm.getCurrentWaitingKey();

        // Only a leaf cell whose content holds the last script is registered with the delay
        // provider under the waiting key.
        if ((!hasChildren()) && isContainsLastScript()) {
            _executeHelper.getDelayVarProvider().markCell(key, this);
        }

        // Returns a sign built from the key, not a number.
        return DelayVarProvider.makeVarSign(key);
    }
    
	/**
	 * Row number counted by the stat set at an explicit level; the overload below uses the
	 * context's current level.
	 */
	public int getRowNumber(int level) {
		return ((CellExecuteContext) getContext()).getStatSet()
				.getRowNumber(level);
	}
	
	public int getRowNumber() {
	    CellExecuteContext cec = (CellExecuteContext)getContext();
        return cec.getStatSet().getRowNumber(cec.getLevel());
    }

	   public int getGroupNumber(){
	    CellExecuteContext cec = (CellExecuteContext)getContext();
        return cec.getStatSet().getGroupNumber(cec.getLevel());
	   }

	   /**
	    * Also turns the cell into a text cell holding that value, so its next execution treats it
	    * as text or formula.
	    */
	   public void setOriValue( String value ){
		   super.setOriValue( value );
		   setCellValue( new CellValueText( value ) );
	   }
}
