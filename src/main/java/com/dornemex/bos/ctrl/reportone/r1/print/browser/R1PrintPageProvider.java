/*
 * Runs the report print engine over a runtime model and turns its output pages into a page list
 * that readers pull by index. generate reads the paper-economizing settings from the report's
 * print info, builds an engine with an inner listener, and runs it. The listener receives each
 * finished page and either appends it directly, or trims its blank edges and packs several pages
 * onto one paper-sized page. Pages go into a lazily created SyncPageList that is shared by the
 * engine callbacks and by get, which locks on it. addPage and finish notify the optional listener
 * when the first page arrives or when output ends with no pages.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.browser;

import com.dornemex.bos.ctrl.kdf.form2.ui.INotePageProvider;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.control.PaperInfo;
import com.dornemex.bos.ctrl.print.printjob.IEconomizePrint;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.util.KDPrinterUtils;
import com.dornemex.bos.ctrl.print.util.SyncPageList;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;
import com.dornemex.bos.ctrl.reportone.r1.print.common.R1PrintInfo;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.R1PrintModelHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.DelayVarProvider;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IR1PrintEngineListener;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.R1PrintEngine;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.RuntimeModel;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintDataException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class R1PrintPageProvider implements INotePageProvider, IEconomizePrint
{
  private static Log log = LogFactory.getLog(R1PrintPageProvider.class);
  private static final String BOS_PRINT_ENGINE = "bos-print-engine";
  /**
   * Created on first use by getLogicList, so getPageCount reports 0 until a page is added or
   * requested.
   */
  private SyncPageList _logicPageList;
  /**
   * Set only inside generate and cleared after a successful run, so forceStop has an effect only
   * while the engine is executing.
   */
  private R1PrintEngine _engine;
  private boolean _isVerEconomizePage;
  private boolean _isHorEconomizePage;
  /**
   * The gaps between packed pages are converted to pixels by Util.lom2Pixel, and each stays 0
   * unless its economize flag is on when generate runs.
   */
  private int _verDistance = 0;

  private int _horDistance = 0;

  /**
   * This value is handed to the engine inside generate, so setPagesOfForceStop must be called
   * before generate to take effect.
   */
  private int _forceStopPages = 0;

  /**
   * When true, endPageOutput appends every page unpacked, and isEconomizePaper reports economizing
   * to the consumer instead.
   */
  private boolean _isCrossPrint = false;

  private DelayVarProvider _delayVarProvider;
  private INotePageProvider.INotePageProviderListener _listener;

  private SyncPageList getLogicList()
  {
    // The IOException from creating the list is logged and rethrown unchecked, so callers see a
    // KDException.
    if (this._logicPageList == null) {
      try {
        this._logicPageList = new SyncPageList(10);
      } catch (IOException ex) {
        log.error(ex);
        throw new KDException(ex, new ErrorCode("print-exception", "%s"), new Object[] { "where cause new page" });
      }
    }
    return this._logicPageList;
  }

  public int getPageCount()
  {
    if (this._logicPageList != null) {
      return this._logicPageList.size();
    }
    return 0;
  }

  public void generate(RuntimeModel runtimeModel, int pageWidth, int pageHeight)
  {
    // The economize flags are reread on every run; distances are only overwritten when their flag
    // is set.
    R1PrintInfo r1Info = R1PrintModelHelper.getPrintInfo(runtimeModel.getReportModel());
    this._isVerEconomizePage = r1Info.isVerEconomizePaper();
    if (this._isVerEconomizePage) {
      this._verDistance = Util.lom2Pixel(r1Info.getVerPageSpace());
    }
    this._isHorEconomizePage = r1Info.isHorEconomizePaper();
    if (this._isHorEconomizePage) {
      this._horDistance = Util.lom2Pixel(r1Info.getHorPageSpace());
    }
    // Arguments are passed height first, matching the listener constructor's (bodyHeight,
    // bodyWidth) order.
    EngineListener engineListener = new EngineListener(pageHeight, pageWidth);
    this._engine = new R1PrintEngine(runtimeModel, engineListener);
    this._engine.setPagesOfForceStop(this._forceStopPages);
    this._engine.setDelayVarProvider(getDelayVarProvider());
    try {
      this._engine.execute(pageWidth, pageHeight);
    } catch (Exception e) {
      log.error("打印失败，详细信息：", e);
      String showMsg = "";
      String logMsg = "";
      StackTraceElement[] stackTrace = e.getStackTrace();
      Throwable cause = e.getCause();
      // When the exception wraps a cause, the cause's stack and message are reported; data-query
      // failures (R1PrintDataException) get their own user message.
      if (cause != null) {
        stackTrace = cause.getStackTrace();
        if ((e instanceof R1PrintDataException)) {
          showMsg = String.format(ResManager.loadKDString("打印失败，查询数据异常：%s。","R1PrintPageProvider_0", "bos-print-engine", new Object[0]), new Object[] { cause.getMessage() });
        }
        else {
          showMsg = String.format(ResManager.loadKDString("打印失败，详细信息请查询日志：%s。","R1PrintPageProvider_1", "bos-print-engine", new Object[0]), new Object[] { cause.getMessage() });
        }
      }
      else {
        cause = e;
        showMsg = String.format(ResManager.loadKDString("打印失败，详细信息请查询日志：%s。","R1PrintPageProvider_1", "bos-print-engine", new Object[0]), new Object[] { cause.getMessage() });
      }
      // Stack frames are joined with " \n" so the whole trace goes into one log entry and into the
      // thrown message.
      logMsg = (String)Arrays.stream(stackTrace).map(trace -> trace.toString()).collect(Collectors.joining(" \n"));
      log.error("打印失败，堆栈信息：" + logMsg);
      log.error(showMsg);
      // Business exceptions are rethrown with their message only; everything else becomes a
      // KDException carrying the user message followed by the stack text.
      if ((e instanceof KDBizException))
        throw new KDBizException(e.getMessage());
      throw new KDException(e.getCause(), BosErrorCode.bOS, new Object[] { showMsg + logMsg });
    }
    this._engine = null;
  }

  public void errorForceStopped()
  {
    // Closing the list marks it completed, so get returns null past the last page instead of
    // waiting for more.
    finish();
  }

  public void forceStop()
  {
    if (this._engine != null)
      this._engine.forceStop();
  }

  public void setPagesOfForceStop(int pagesOfForceStop)
  {
    this._forceStopPages = pagesOfForceStop;
  }

  public void setCrossPrint(boolean isCrossPrint)
  {
    this._isCrossPrint = isCrossPrint;
  }

  private void addExceptionPromptPage(int pageWidth, int pageHeight, String prompt)
  {
    // Converts the page size with lom2Pixel, then adds one page whose full-size, left/top-aligned,
    // wrapping label shows the current time and the prompt.
    int width = Util.lom2Pixel(pageWidth);
    int height = Util.lom2Pixel(pageHeight);

    StyleAttributes styleAttrs = Styles.getDefaultSA();
    styleAttrs.setHorizontalAlign(Styles.HorizontalAlignment.LEFT);
    styleAttrs.setVerticalAlign(Styles.VerticalAlignment.TOP);
    styleAttrs.setWrapText(true);
    Style style = Styles.getStyle(styleAttrs);

    LabelCell labelCell = new LabelCell();
    labelCell.setText("\r\n" + new Date() + "\r\n" + prompt);
    labelCell.setStyle(style);
    labelCell.setPainterBounds(0.0F, 0.0F, width, height);

    Page page = new Page();
    page.setPainterBounds(0.0F, 0.0F, width, height);
    page.addPainter(labelCell);

    addPage(page);
  }

  private class EngineListener implements IR1PrintEngineListener
  {
    private float bodyHeight;
    private float bodyWidth;
    private List<Page> tempPages = new ArrayList();

    private float remainHeight;
    private float remainWidth;

    public EngineListener(int bodyHeight, int bodyWidth)
    {
      // The body size is kept in print points, and every packing comparison below is made against
      // it.
      this.bodyHeight = (float)KDPrinterUtils.lomToPrintPoint(bodyHeight);
      this.bodyWidth = (float)KDPrinterUtils.lomToPrintPoint(bodyWidth);
    }

    private List<Page> getTempPages() {
      return this.tempPages;
    }

    public void beginOutput()
    {
      R1PrintPageProvider.log.debug("Begin R1Print Engine.");
    }

    public void beginPageOutput(String id, int idx)
    {
      R1PrintPageProvider.log.debug("Begin page output, id:" + id + " , index: " + idx);
    }

    public void endPageOutput(String id, int idx)
    {
      Page outputPage = R1PrintPageProvider.this._engine.getOutputPage(idx);

      // Pages pass straight through when cross printing or when neither economize direction is on.
      if ((R1PrintPageProvider.this._isCrossPrint) || (!R1PrintPageProvider.this._isVerEconomizePage) && (!R1PrintPageProvider.this._isHorEconomizePage)) {
        R1PrintPageProvider.this.addPage(outputPage);
      }
      else {
        // Collect trimmed pages until they no longer fit on one paper, then combine them
        cutPageBlankTail(outputPage);
        getTempPages().add(outputPage);
        R1PrintPageProvider.log.debug("节纸打印，尝试拼纸张大里小的页。临时列表页数：" + getTempPages().size());
        // The fit is re-simulated from an empty paper over all pending pages each time one
        // arrives. Example, horizontal only, bodyWidth 100, gap 0, pages 30 wide: after one page
        // remainWidth is 40, after two it is 10, and with a third it reaches -20. The loop then
        // breaks with index 2, and all three pages are combined.
        this.remainHeight = this.bodyHeight;
        this.remainWidth = this.bodyWidth;

        int index = 0;
        boolean isOutput = false;

        float maxHeight = 0.0F;
        int count = getTempPages().size();
        for (; index < count; index++) {
          Page page = (Page)getTempPages().get(index);
          maxHeight = Math.max(maxHeight, page.getHeight());

          if (index == 0) {
            this.remainWidth -= page.getWidth() + R1PrintPageProvider.this._horDistance;
            this.remainHeight -= page.getHeight() + R1PrintPageProvider.this._verDistance;
          }

          if (R1PrintPageProvider.this._isHorEconomizePage)
            this.remainWidth -= page.getWidth();
          else
            this.remainWidth = -1.0F;
          // On overflow without vertical economizing, the row is full. Otherwise the row's tallest
          // page is charged to the height, and a new row starts unless height also runs out.
          if (this.remainWidth < 0.0D) {
            if (!R1PrintPageProvider.this._isVerEconomizePage) {
              isOutput = true;
              break;
            }
            this.remainHeight -= maxHeight;
            if (this.remainHeight < 0.0D) {
              isOutput = true;
              break;
            }

            maxHeight = 0.0F;
            this.remainHeight -= R1PrintPageProvider.this._verDistance;
            this.remainWidth = (this.bodyWidth - page.getWidth());
          }

          this.remainWidth -= R1PrintPageProvider.this._horDistance;
        }

        if (isOutput) {
          R1PrintPageProvider.log.debug("节纸打印，拼纸张大小的页成功。");
          // index is the page that overflowed; togetherPage takes pages 0..index, and the later
          // pages stay pending for the next callback.
          R1PrintPageProvider.this.addPage(togetherPage(index + 1));
        }
      }

      R1PrintPageProvider.log.debug("End page " + idx + " output.");
    }

    public void endOutput()
    {
      // Pages still pending at the end are packed onto one final page, however many remain.
      if (((R1PrintPageProvider.this._isVerEconomizePage) || (R1PrintPageProvider.this._isHorEconomizePage)) && 
        (getTempPages().size() > 0)) {
        R1PrintPageProvider.log.debug("R1Print执行结束，节纸打印，所有剩余的页拼成纸张大小的页输出。");
        R1PrintPageProvider.this.addPage(togetherPage(getTempPages().size()));
      }

      R1PrintPageProvider.log.debug("End R1Print Engine.");
      R1PrintPageProvider.this.finish();
    }

    private void cutPageBlankTail(Page page) {
      // Shrinks the page to the bottom-right extent of its painters and never enlarges it; a page
      // with no painters becomes 0 by 0.
      float maxBottom = 0.0F;
      float maxRight = 0.0F;

      Iterator itChildren = page.getAllPainter().iterator();
      while (itChildren.hasNext()) {
        IPainter child = (IPainter)itChildren.next();
        float bottom = child.getY() + child.getHeight();
        float right = child.getX() + child.getWidth();

        if (maxBottom < bottom) {
          maxBottom = bottom;
        }
        if (maxRight < right) {
          maxRight = right;
        }
      }
      if (maxBottom < page.getHeight()) {
        page.setHeight(maxBottom);
      }
      if (maxRight < page.getWidth()) {
        page.setWidth(maxRight);
      }
    }

    /**
     * pageCounts must not exceed the pending list size, because each page is removed from the
     * front.
     */
    private Page togetherPage(int pageCounts)
    {
      Page firstPage = (Page)getTempPages().remove(0);
      // pageNow is only a tracker for the previously placed page's size; it starts as a copy of
      // the first page's size and is never output.
      Page pageNow = new Page();
      pageNow.setHeight(firstPage.getHeight());
      pageNow.setWidth(firstPage.getWidth());

      float addedX = firstPage.getWidth() + R1PrintPageProvider.this._horDistance;
      float addedY = firstPage.getY();
      float maxHeight = firstPage.getHeight();

      // The first page becomes the paper-sized container, and later pages are added to it as
      // painters at computed offsets.
      firstPage.setWidth(this.bodyWidth);
      firstPage.setHeight(this.bodyHeight);

      for (int i = 1; i < pageCounts; i++) {
        Page nextPage = (Page)getTempPages().remove(0);
        // Row height is taken from the previously placed page, so the row's height includes every
        // page before the current one.
        maxHeight = Math.max(maxHeight, pageNow.getHeight());

        firstPage.addPainter(nextPage);

        if ((R1PrintPageProvider.this._isHorEconomizePage) && (addedX + nextPage.getWidth() < this.bodyWidth)) {
          nextPage.setX(addedX);
        }
        // A new row starts when vertical economizing is on and either horizontal is off or the
        // previous page would cross the body width; x returns to the container's own x.
        if ((R1PrintPageProvider.this._isVerEconomizePage) && ((!R1PrintPageProvider.this._isHorEconomizePage) || (addedX + pageNow.getWidth() > this.bodyWidth)))
        {
          addedX = firstPage.getX();
          addedY += maxHeight + R1PrintPageProvider.this._verDistance;
          maxHeight = 0.0F;
        }
        nextPage.setY(addedY);

        addedX += pageNow.getWidth() + R1PrintPageProvider.this._horDistance;

        pageNow = nextPage;
      }

      return firstPage;
    }
  }

  public Page get(int index, PaperInfo info)
  {
    SyncPageList pageList = getLogicList();
    log.debug("Request get page, index: " + index);
    // Locking the shared list keeps the count check and completion check consistent with
    // concurrent addPage and close calls from the engine.
    synchronized (pageList) {
      if ((index >= pageList.getPageCount()) && (pageList.isCompleted())) {
        log.debug("No more pages, return null.");
        return null;
      }
      return pageList.getPage(index);
    }
  }

  public DelayVarProvider getDelayVarProvider()
  {
    // Created lazily and reused, so the instance returned before generate is the one the engine
    // receives.
    if (this._delayVarProvider == null)
      this._delayVarProvider = new DelayVarProvider();
    return this._delayVarProvider;
  }

  public void setListener(INotePageProvider.INotePageProviderListener listener)
  {
    this._listener = listener;
  }

  private void addPage(Page page) {
    getLogicList().addPage(page);
    // size equals 1 only right after the first add, so firstPagePrepared fires at most once per
    // list.
    if ((this._listener != null) && (getLogicList().size() == 1))
      this._listener.firstPagePrepared();
  }

  private void finish() {
    getLogicList().close();
    // cancelBeforeOutput fires only when output ended without any page being added.
    if ((this._listener != null) && (getLogicList().size() == 0))
      this._listener.cancelBeforeOutput();
  }

  public int getHorSpace()
  {
    return this._horDistance;
  }

  public int getVerSpace() {
    return this._verDistance;
  }

  public boolean isEconomizePaper() {
    // True only in cross print mode, where pages arrive unpacked and the consumer is expected to
    // economize using the horizontal and vertical spaces.
    return (this._isCrossPrint) && ((this._isVerEconomizePage) || (this._isHorEconomizePage));
  }

  public boolean isHorEconomizePaper()
  {
    return this._isHorEconomizePage;
  }

  public boolean isVerEconomizePaper()
  {
    return this._isVerEconomizePage;
  }

  public void clearTempFile()
  {
    // getLogicList creates the list first if it was never used.
    getLogicList().destroy();
  }
}
