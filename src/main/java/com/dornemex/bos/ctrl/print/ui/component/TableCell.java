/*
 * Models a grid of rows and columns, each with its own height or width. Its cells are StyleCell
 * objects stored sparsely in a map, keyed by row and column packed into one long. Merged ranges
 * are kept as MergeBlock entries in a Merges list, and adding a merge deletes every covered cell
 * except the top-left one. addRow, addColumn, setRowHeight and setColumnWidth recompute the canvas
 * size through updateWidthHeight, which counts one unit of grid line per row and column.
 */
package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.print.ui.view.TableCellView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/** 表格的定义
 */
public class TableCell extends Canvas   {
	public final static int DEFAULT_ROW_HEIGHT = 20;
	public final static int DEFAULT_COLUMN_WIDTH = 70;
	
	private float[] columns;
	private float[] rows;
	private HashMap cells;
	private Merges merges;
	
	private boolean isGridField = true;
	
	/**
	 * Fills every column width with 70 and every row height with 20; this constructor does not
	 * call updateWidthHeight.
	 */
	public TableCell(int rowCount, int colCount){
		columns = new float[colCount];
		rows = new float[rowCount];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = DEFAULT_COLUMN_WIDTH;
		}
		for (int i = 0; i < rows.length; i++) {
			rows[i] = DEFAULT_ROW_HEIGHT;
		}
		cells = new HashMap();
	}
	
	/**
	 * Copies the heights into an array one longer, gives the new last row the default height, then
	 * resizes the canvas.
	 */
	public void addRow(){
		float[] newRowsHeight = new float[rows.length + 1];
		System.arraycopy(rows, 0, newRowsHeight, 0, rows.length);
		newRowsHeight[newRowsHeight.length-1] = DEFAULT_ROW_HEIGHT;
		rows = newRowsHeight;
		updateWidthHeight();
	}
	
	public void addColumn(){
		float[] newColumnsWidth = new float[columns.length + 1];
		System.arraycopy(columns, 0, newColumnsWidth, 0, columns.length);
		newColumnsWidth[newColumnsWidth.length-1] = DEFAULT_COLUMN_WIDTH;
		columns = newColumnsWidth;
		updateWidthHeight();
	}
	
	public int getRowCount(){
		return rows.length;
	}
	
	public int getcolumnCount(){
		return columns.length;
	}
	
	public void setColumnWidth(int colIndex,float width){
		this.columns[colIndex] = width;
		updateWidthHeight();
	}
	
	public float getColumnWidth(int colIndex){
		return this.columns[colIndex];
	}
	
	public float getRowHeight(int rowIndex){
		return this.rows[rowIndex];
	}

	/**
	 * Returns the live array; changes made through it do not pass through updateWidthHeight.
	 */
	public float[] getRows() {
		return rows;
	}

	public float[] getColumns() {
		return columns;
	}
	
	public void setRowHeight(int rowIndex,float height){
		this.rows[rowIndex] = height;
		updateWidthHeight();
	}
	
	public void setValue(int rowIndex, int colIndex, String text) {
		setValue(rowIndex,colIndex,text, null);
		
	}

	/**
	 * Always stores a new StyleCell, replacing any cell at that position; without a style the cell
	 * keeps the default style its constructor set.
	 */
	public void setValue(int rowIndex, int colIndex, String text, Style style) {
		StyleCell scell = new StyleCell();
		scell.setText(text);
		if (style != null){
			scell.setStyle(style);
		}
		setValue(rowIndex,colIndex,scell);
		
	}
	
	/**
	 * Returns null for empty positions, including those cleared by addMerge.
	 */
	public StyleCell getCell(int rowIndex, int colIndex){
		Long key = getCellsHashKey(rowIndex, colIndex);
		return (StyleCell)cells.get(key);
	}
	
	public void setValue(int rowIndex, int colIndex, StyleCell cell){
		Long key = getCellsHashKey(rowIndex, colIndex);
		cells.put(key, cell);
	}

	public boolean isGrid(){
		return this.isGridField;
	}
	
	public void setGrid(boolean isGrid) {
		this.isGridField = isGrid;
	}
	
	/**
	 * 添加合并，并移除被合并区域中除左上角以外的单元格
	 */
	public void addMerge(int row,int col,int row2,int col2){
		// Example: a merge from (1,1) to (2,3) covers six positions and removes five cells,
		// keeping only (1,1). Bounds are inclusive, and overlapping blocks are simply added to the
		// list.
		getMerges().addMerge(row, col, row2, col2);
		for (int i = row; i <= row2; i++){
			for (int j = col; j <= col2; j++){
				if (!(i == row && j == col)){
					Long key = getCellsHashKey (i,j);
					cells.remove(key);
				}
			}
		}
	}
	
	/**获取该单元格包含的合并块
	 */
	public MergeBlock getMerge(int row,int col){
		// Returns the first block in insertion order that contains the position, or null; it does
		// not create the Merges list when none exists.
		if (merges == null){
			return null;
		}
		Iterator iter = getMerges().iterator();
		MergeBlock block;
		while (iter.hasNext()){
			block = (MergeBlock)iter.next();
			if (block.contains(row, col)){
				return block;
			}
		}
		return null;
	}

	/**
	 * Creates the list on first access.
	 */
	public Merges getMerges() {
		if (merges == null){
			merges = new Merges();
		}
		return merges;
	}

	private Long getCellsHashKey(int row,int col){
		assert(isValidRowCol(row, col));
		// Puts row in the upper 32 bits and col in the lower, so row 2, col 5 gives 2 << 32 | 5 =
		// 8589934597. Col must be non-negative, because a negative int is sign-extended before the
		// OR. The assert runs only when assertions are enabled.
		return (long)row << 32 | col;
	}
	
	private boolean isValidRowCol(int row,int col){
		return (row >= 0 && row <= Integer.MAX_VALUE && col >=0 && col <= Integer.MAX_VALUE);
	}
	
	@Override
    public void updateView() {
    	setPainterView(TableCellView.createPainterView());
    }
	
	/**
	 * Starts at 1 and adds each size plus 1, so two columns of 70 give 1 + 71 + 71 = 143.
	 */
	public void updateWidthHeight(){
		float canvasWidth = 1;
		float canvasHeight = 1;
		for (int i = 0; i < columns.length; i++) {
			canvasWidth = canvasWidth + this.columns[i] + 1;
		}
		for (int i = 0; i < rows.length; i++) {
			canvasHeight = canvasHeight + this.rows[i] + 1;
		}
		setWidth(canvasWidth);
		setHeight(canvasHeight);
	}
	
	public static class Merges{
		/**
		 * Holds blocks in insertion order, which decides which block getMerge finds first.
		 */
		private LinkedList merges = new LinkedList();
		public MergeBlock addMerge(int row,int col,int row2,int col2){
			MergeBlock block = new MergeBlock(row, col, row2, col2);
			merges.add(block);
			return block;
		}
		
		public Iterator iterator(){
			return merges.iterator();
		}
	}
	
	/**
	 * Corners (row, col) to (row2, col2) are inclusive; contains expects row ≤ row2 and col ≤
	 * col2.
	 */
	public static class MergeBlock{
		int row;
		int col;
		int row2;
		int col2;
		public MergeBlock(int row, int col, int row2, int col2) {
			this.row = row;
			this.col = col;
			this.row2 = row2;
			this.col2 = col2;
		}
		
		public boolean contains(int arow,int acol){
			if (arow >= this.row && arow <= this.row2 
				&& acol >= this.col && acol <= this.col2){
					return true;
			}
			return false;
		}

		public int getRow() {
			return row;
		}

		public int getCol() {
			return col;
		}

		public int getRow2() {
			return row2;
		}

		public int getCol2() {
			return col2;
		}
	}

	/**
	 * Stores the array as given without resizing the canvas; updateWidthHeight must be called for
	 * the size to follow.
	 */
	public void setRows(float[] rowsHeight) {
		this.rows = rowsHeight;
	}

	public void setColumns(float[] columnsHeight) {
		this.columns = columnsHeight;
	}

}
