/*
 * Serves pages from the page provider and can copy them all into a PrintPageFileBuffer. Before
 * bufferPrint runs, getPage asks the provider for each page and records its height. After
 * bufferPrint has read every page into the file buffer and set pageCount, getPage reads from the
 * buffer, and getBoundsPage can return pages that carry only a height. Pages added with
 * addModifiedPage take precedence over both sources. clear and rePagination reset the buffered
 * flag so the next pass reads the provider again.
 */
package com.dornemex.bos.ctrl.print.printjob;

import com.dornemex.bos.ctrl.common.util.list.exception.OutOfCapacityException;
import com.dornemex.bos.ctrl.print.control.PaperInfo;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.Paper;
import com.dornemex.bos.ctrl.print.util.PrintPageFileBuffer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 带缓存机制的分页作业对象
 */
public class BufferPrintJob extends AbstractPrintJob {

	protected boolean isBuffered = false; // 是否已经缓存分页

	private PrintPageFileBuffer printFileBuffer;
	
	/**
	 * Passed to the PrintPageFileBuffer constructor, so changing it has no effect once the buffer
	 * exists.
	 */
	private int memoryBufferCount = 50;

	/**
	 * Maps a page index to its painter height as a Float. getBoundsPage reads it.
	 */
	private Map pagesHeightBuffer;

	private static final Log log = LogFactory.getLog(BufferPrintJob.class);
	
	public BufferPrintJob(){
		
	}
	
	public BufferPrintJob(String id) {
		super(id);
	}
	
	/**
     * 获取纸
     * 
     * @param index
     * @return
     */
    public Paper getPaper(int index) {
        return createPaper(index);
    }
    
    /**
     * 页面提供类，如果有缓存，则从缓存里面取
     */
	public Page getPage(int index) {
		// Pages from the modified-page map are returned without a new PainterInfo. Only provider
		// or buffer pages get one, while every returned page has its index reset.
		Page page = super.getPage(index);
		if (page == null) {
			if (isBuffered) {
				page = getPageFromBuffer(index);
			} else {
				page = getPageFromProvider(index);
				if (page != null) {
					bufferPageHeight(index, page);
				}
			}
			if(page != null){
				page.setPainterInfo(getPrintPainterInfo());
			}			
		}
		if (page != null) {
			page.setIndex(index);
		}
		return page;
	}
	
	 /**
     * 使用带分页模式打印.在先调用bufferPrint之后执行.
     */
    public Page getBoundsPage(int index){
    	// Returns null until bufferPrint has completed and recorded heights. The page width is
    	// fixed at 1 because only the height matters.
    	if(!isBuffered)
    		return null;
    	if(pagesHeightBuffer == null)
    		return null;
    	if(index >= pagesHeightBuffer.size())
    		return null;
    	
    	Float height = (Float)pagesHeightBuffer.get( index );
    	Page page = new Page();
    	page.setPainterSize(1, height);
    	return page;
    }

	private Page getPageFromBuffer(int index) {
		PrintPageFileBuffer fileBuffer = getFileBuffer();
		// Returns null when the buffer could not be created or the index is at or past pageCount.
		if (fileBuffer != null && index < getPageCount()) {
			return (Page) fileBuffer.get(index);
		}
		return null;
	}
	
	public int getPageCount() {
		return pageCount;
	}

	private Page getPageFromProvider(int index) {
		Page page = null;
		PaperInfo paperInfo = getPaperInfo();
		
		page = getPageProvider().get(index, paperInfo);
		//计算分页高度
		if(page != null)
			paperInfo.addLastPageHeight((float)page.getPainterSize().getHeight(), false);
		
		if(paperInfo.isUseFrugalPaintable()){
			if(page != null){
				//判断下一页是否存在
				Page nextPage = getPageProvider().get(index + 1, paperInfo);
				//处理最后一页
				paperInfo.addLastPageHeight(-paperInfo.getBlockSpace(), nextPage == null);
			}
		}
		return page;
	}

	/**
     * 使用带分页模式打印
     */
    public void bufferPrint() {
    	if(isBuffered)
    		return;
		PrintPageFileBuffer fileBuffer = getFileBuffer();
		int i = 0;
		Page page = null;
		if(pagesHeightBuffer != null)
			pagesHeightBuffer.clear();
		// Pulls pages from index 0 until the provider returns null. A stop request resets
		// pageCount and leaves isBuffered false.
		while ((page = getPageFromProvider(i)) != null) {
			if(printer.isStopPagination()){
				//清除
				pageCount = UNKNOW_PAGECOUNT;
				return;
			}
			try {
				fileBuffer.add(i, page);
				bufferPageHeight(i, page);
				i++;
			} catch (OutOfCapacityException e1) {
				// A full disk marks the job buffered without updating pageCount, so
				// getPageFromBuffer then uses the previous count.
				log.error(e1);
				printer.prompt("Disk no space");
				isBuffered = true;
				return;
			}
		}
		pageCount = i;
		isBuffered = true;
    }
    
    private void bufferPageHeight(int i, Page page){
    	if(pagesHeightBuffer == null)
    		pagesHeightBuffer = new HashMap();
    	if(page == null)
    		return;
    	// The map is created even for a null page, so getBoundsPage sees an empty map rather than
    	// null.
    	pagesHeightBuffer.put(i, new Float(page.getPainterSize().getHeight()));
    }

	private PrintPageFileBuffer getFileBuffer() {
		// On IOException the user is prompted and null is returned. The next call tries again to
		// create the buffer.
		if (printFileBuffer == null) {
			try {
				printFileBuffer = new PrintPageFileBuffer(memoryBufferCount);
			} catch (IOException e) {
				printer.prompt("Create buffer temp file fail.");
			}
		}
		return printFileBuffer;
	}
	
	public boolean isBuffered(){
		return isBuffered;
	}
	
	public void clearBuffer(){
		isBuffered = false;
		if(printFileBuffer != null)
			printFileBuffer.clear();
	}

	public void rePagination() {
		super.rePagination();
		// super.rePagination already clears the buffer through clear. Setting the flag false again
		// keeps getPage reading from the provider.
		isBuffered = false;	
	}

	public boolean isEmpty() {
		return false;
	}
	
	public void clear(){
		super.clear();
		clearBuffer();
		
		if(pagesHeightBuffer != null)
			pagesHeightBuffer.clear();
	}
	
	public int getMemoryBufferCount() {
		return memoryBufferCount;
	}

	public void setMemoryBufferCount(int memoryBufferCount) {
		this.memoryBufferCount = memoryBufferCount;
	}

	public PrintPageFileBuffer getPrintFileBuffer() {
		return printFileBuffer;
	}

	public void setPrintFileBuffer(PrintPageFileBuffer printFileBuffer) {
		this.printFileBuffer = printFileBuffer;
	}

}
