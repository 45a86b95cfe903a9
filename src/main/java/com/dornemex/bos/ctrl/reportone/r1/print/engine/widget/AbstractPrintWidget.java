/*
 * Base class for print widgets, holding position, fill flags, style, scripts and a map of extra
 * properties, and turning a template widget into an output widget for one pass. execute works on a
 * copy made by copy(): the copy keeps its template as peer and shares the template's execute
 * context, helper, extra properties and style access. Fill flags size the copy against the
 * container size from the ExecuteContext; containers also execute their children and then fit
 * their height. getDataHelper picks the data source a widget reads from. Page number and total are
 * taken from the parent found along the outputed parent path.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.reportone.r1.print.common.IR1PrintScriptable;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.ExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.data.BlankRowDataHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.data.DataHelperExchanger;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.data.DataHelperWrapper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context.IBlankRowContext;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.args.OutputElementArgs;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public abstract class AbstractPrintWidget
  implements IPrintWidget, IR1PrintScriptable
{
  private static final Log log = LogFactory.getLog(AbstractPrintWidget.class);

  /**
   * The template this output was copied from; only copy sets it, so it is null on templates.
   */
  private AbstractPrintWidget peer;
  private String type;
  private String id;
  private Rectangle rect;
  private boolean isHFillField;
  private boolean isVFillField;
  private Style style;
  private boolean isPrintableField;
  private String preScript;
  private String script;
  private String lastScript;
  protected ExecuteContext _executeContext;
  protected IWidgetExecuteHelper _executeHelper;
  private PWPage ownerOutputPage;
  private TreePath outputedParent;
  /**
   * Created on first use; copy passes this reference on, so an output shares the template's map
   * when the template already has one.
   */
  private ExtPropertyMap extProperties;
  private StyleAccess styleAccess;
  private String mainDs;

  public ExtPropertyMap getExtProps()
  {
    if (this.extProperties == null) {
      this.extProperties = new ExtPropertyMap();
    }
    return this.extProperties;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getType() {
    return this.type;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getId() {
    return this.id;
  }

  public void setRectangle(Rectangle rect) {
    this.rect = rect;
  }

  public Rectangle getRectangle() {
    return this.rect;
  }

  public void setHFill(boolean isHorizontalFill) {
    this.isHFillField = isHorizontalFill;
  }

  public boolean isHFill() {
    return this.isHFillField;
  }

  public void setVFill(boolean isVerticalFill) {
    this.isVFillField = isVerticalFill;
  }

  public boolean isVFill() {
    return this.isVFillField;
  }

  public void setStyle(Style style) {
    this.style = style;
  }

  public Style getStyle() {
    return this.style;
  }

  public void setPrintable(boolean printable) {
    this.isPrintableField = printable;
  }

  public boolean isPrintable() {
    return this.isPrintableField;
  }

  public String getPreScript() {
    return this.preScript;
  }

  public void setPreScript(String preScript) {
    this.preScript = preScript;
  }

  public String getScript() {
    return this.script;
  }

  public void setScript(String script) {
    this.script = script;
  }

  public String getLastScript()
  {
    return this.lastScript;
  }

  public void setLastScript(String lastScript)
  {
    this.lastScript = lastScript;
  }

  /**
   * newInstance needs an accessible no-argument constructor in every subclass; a failure is logged
   * and turned into a KDException. lastScript, mainDs, the owner page and the parent path are not
   * copied, while style, scripts, context and helper are shared by reference.
   */
  public IPrintWidget copy()
  {
    AbstractPrintWidget output = null;
    try {
      output = (AbstractPrintWidget)getClass().newInstance();
    } catch (InstantiationException e) {
      log.error("", e);
    } catch (IllegalAccessException e) {
      log.error("", e);
    }
    if (output == null) {
      throw new KDException(ResManager.loadKDString("复制出错。", "AbstractPrintWidget_0", "bos-print-core", new Object[0]));
    }

    output.setId(getId());
    output.setType(getType());
    if (getRectangle() != null) {
      // A new Rectangle, so fill and height fitting move only the output, not the template.
      output.setRectangle(new Rectangle(getRectangle()));
    }
    output.setHFill(isHFill());
    output.setVFill(isVFill());
    output.setStyle(getStyle());
    output.setPrintable(isPrintable());
    output.setPreScript(getPreScript());
    output.setScript(getScript());

    output._executeContext = this._executeContext;
    output._executeHelper = this._executeHelper;

    output.extProperties = this.extProperties;
    output.styleAccess = this.styleAccess;

    // Links the output back to its template, which getPeer returns.
    output.peer = this;

    return output;
  }

  /**
   * Example: with horizontal fill and a container width of 500, x becomes 0 and width 500. A
   * missing rectangle is replaced by an empty one first, so the fill code can write to it.
   */
  private void layoutBeforeExecute()
  {
    Rectangle rect = getRectangle();
    if (rect == null) {
      rect = new Rectangle();
      setRectangle(rect);
    }

    if (isHFill()) {
      rect.x = 0;
      rect.width = getContext().getContainerWidth();
    }
    if (isVFill()) {
      rect.y = 0;
      rect.height = getContext().getContainerHeight();

      // Only vertically filled widgets pick up the context's height adjusting and its maximum
      // height.
      if ((getContext().isAdjustHeight()) && ((this instanceof IAdjustHeightSupport)))
      {
        ((IAdjustHeightSupport)this).setAdjustHeight(true);
        ((IAdjustHeightSupport)this).setMaxHeightToAdjust(getContext().getMaxHeightToAdjust());
      }
    }
  }

  /**
   * Applies only to containers that support height adjusting and have it on. Example: height 100
   * and children ending at 80 and 130 give height 130 and delta 30, then vertically filled
   * children are stretched. Children ending at 80 leave the height at 100, because the height only
   * grows.
   */
  private void layoutAfterExecute()
  {
    if (!(this instanceof IPrintWidgetContainer)) {
      return;
    }
    IPrintWidgetContainer container = (IPrintWidgetContainer)this;

    if (!(container instanceof IAdjustHeightSupport)) {
      return;
    }
    if (!((IAdjustHeightSupport)container).isAdjustHeight()) {
      return;
    }
    List children;
    if (container.hasChildren()) {
      int maxChildBottom = 0;
      children = container.getChildren();
      Iterator it = children.iterator();
      while (it.hasNext()) {
        IPrintWidget child = (IPrintWidget)it.next();
        int bottom = child.getRectangle().y + child.getRectangle().height;
        if (bottom > maxChildBottom)
          maxChildBottom = bottom;
      }
      int delta = maxChildBottom - container.getRectangle().height;

      if (maxChildBottom > container.getRectangle().height) {
        container.getRectangle().height = maxChildBottom;
      }

      // Stretching runs only with more than one child and a non-zero delta, even when the delta is
      // negative.
      if ((delta != 0) && (children.size() > 1))
        recursionChildrenFill(false, 0, true, delta);
    }
    else if ((this instanceof IPrintWidgetText)) {
      // A childless text container collapses to height 0 only when its output text is empty; any
      // other childless container always collapses.
      if (StringUtil.isEmptyString(((IPrintWidgetText)this).getOutputText()))
        container.getRectangle().height = 0;
    }
    else {
      container.getRectangle().height = 0;
    }
  }

  /**
   * The delta arguments are passed down but not used for sizing: each filled child takes the
   * parent's current width or height and position 0, then does the same for its own children.
   * Recursion stops at widgets that are not containers or have no children.
   */
  public void recursionChildrenFill(boolean isDealHorizontal, int deltaHorizontal, boolean isDealVertical, int deltaVertical)
  {
    if (!(this instanceof IPrintWidgetContainer)) {
      return;
    }
    IPrintWidgetContainer container = (IPrintWidgetContainer)this;
    if (!container.hasChildren()) {
      return;
    }
    int parentHeight = container.getRectangle().height;
    int parentWidth = container.getRectangle().width;
    Iterator it = container.getChildren().iterator();
    while (it.hasNext()) {
      // Assumes every child is an AbstractPrintWidget.
      AbstractPrintWidget child = (AbstractPrintWidget)it.next();
      Rectangle rect = child.getRectangle();
      boolean adjusted = false;

      int deltaWidth = 0;
      int deltaHeight = 0;
      if ((isDealVertical) && (child.isVFill())) {
        deltaHeight = parentHeight - rect.height;
        rect.y = 0;
        rect.height = parentHeight;
        adjusted = true;
      }

      if ((isDealHorizontal) && (child.isHFill())) {
        deltaWidth = parentWidth - rect.width;
        rect.x = 0;
        rect.width = parentWidth;
        adjusted = true;
      }
      if (adjusted)
        child.recursionChildrenFill(isDealHorizontal, deltaWidth, isDealVertical, deltaHeight);
    }
  }

  /**
   * Order matters: copy, before-plugin event, fill layout, page/parent binding, subclass
   * execution, main script, children, height fitting, after-plugin event. Blank rows skip both plugin events.
   */
  public IPrintWidget execute(IWidgetExecuteHelper helper)
    throws R1PrintException
  {
    // Stored on the template before copy, so the copy gets the same helper; getFieldValue and
    // runLastScript need it.
    this._executeHelper = helper;

    boolean isBlankRow = false;
    if ((getContext() instanceof IBlankRowContext)) {
      isBlankRow = ((IBlankRowContext)getContext()).isBlankRow();
    }
    // All later layout and binding change the copy, so the template keeps its designed rectangle.
    AbstractPrintWidget output = (AbstractPrintWidget)copy();

    if ((!isBlankRow) && (helper.getPluginProxy() != null))
    {
      String ds = "";
      if ((output instanceof IDatasourceSupport)) {
         ds = ((IDatasourceSupport)output).getDatasource();
      }
       IWidgetExecuteHelper.IDataHelper dhp = output.getDataHelper(helper, getMainDs());
      // The event gets both the template and the output, so a plugin can change the output before
      // layout and scripts run.
      OutputElementArgs args = new OutputElementArgs(this, output.getId(), ds, getMainDs(), dhp, output);
      helper.getPluginProxy().fireBeforeOuputElement(args);
    }
    output.layoutBeforeExecute();

    // Page and parent are bound before executing and the scripts because the page number and total
    // are read through the parent path.
    output.ownerOutputPage = getContext().getOwner();
    output.outputedParent = getContext().getOutputedParent();
    helper.markOutputId(output);

    executing(helper, output);
    // the main script; a part after //<RunAfterStat> becomes the last script, run once the value is filled
    helper.runScript(output, 2);

    // Children of the template are executed into the output container.
    if ((this instanceof IPrintWidgetContainer))
    {
      DataHelperExchanger exchanger = null;
      // For a blank row the helper's data helper is swapped for a BlankRowDataHelper during the
      // children and swapped back afterwards.
      if (isBlankRow) {
        exchanger = new DataHelperExchanger();
        BlankRowDataHelper dataHelper = new BlankRowDataHelper(helper.getDataHelper());
        exchanger.exchange(helper, dataHelper);
      }

      doBeforeExecuteChildren(output);

      helper.executChildren((IPrintWidgetContainer)this, (IPrintWidgetContainer)output);

      if (isBlankRow) {
        exchanger.unExchange();
      }
    }
    // Height fitting runs after the children because it reads their final rectangles.
    output.layoutAfterExecute();

    if ((!isBlankRow) && (helper.getPluginProxy() != null)) {
      String ds = "";
      if ((output instanceof IDatasourceSupport)) {
        ds = ((IDatasourceSupport)output).getDatasource();
      }
      IWidgetExecuteHelper.IDataHelper dhp = output.getDataHelper(helper, getMainDs());
      OutputElementArgs args = new OutputElementArgs(this, output.getId(), ds, getMainDs(), dhp, output);
      helper.getPluginProxy().fireAfterOuputElement(args);
    }

    return output;
  }

  protected abstract void executing(IWidgetExecuteHelper helper, IPrintWidget output)
    throws R1PrintException;

  protected void doBeforeExecuteChildren(IPrintWidget output)
  {
  }

  public ExecuteContext getContext() {
    if (this._executeContext == null) {
      this._executeContext = new ExecuteContext();
    }
    return this._executeContext;
  }

  public PWPage getOwnerOutputPage() {
    return this.ownerOutputPage;
  }

  /**
   * Reads through _executeHelper, so it needs execute to have run. If the data helper is neither
   * context-relative nor blank-row and ds is empty, it returns a bracketed message with the widget
   * id in place of a value.
   */
  protected Object getFieldValue(String ds, String field)
  {
    IWidgetExecuteHelper.IDataHelper dataHelper = getDataHelper(this._executeHelper, ds);
    if ((!dataHelper.isContextRelative()) && (!(dataHelper instanceof BlankRowDataHelper)) && (StringUtil.isEmptyString(ds))) {
      StringBuilder sb = new StringBuilder();
      sb.append("[");
      sb.append(getId());
      sb.append("未绑定数据源");
      sb.append("]");

      return sb.toString();
    }

    Variant var = dataHelper.getFieldValue(ds, field);

    // A null Variant yields null.
    if (var != null) {
      return var.getValue();
    }
    return null;
  }

  /**
   * Wraps the style present at the first call; a later setStyle does not change an access already
   * created.
   */
  public StyleAccess getStyleAccess() {
    if (this.styleAccess == null) {
      this.styleAccess = new StyleAccess(getStyle());
    }
    return this.styleAccess;
  }

  public Object getValue()
  {
    return null;
  }

  public void setValue(Object value) {
  }

  public boolean isHide() {
    return !isPrintable();
  }

  public void setHide(boolean isHide) {
    setPrintable(!isHide);
  }

  /**
   * Recurses up the parent path; a widget with no parent is page 1, and its page total is null.
   */
  public int getPageNumber() {
    TreePath path = getOutputedParent();
    if (path != null) {
      AbstractPrintWidget parent = (AbstractPrintWidget)path.getLastPathComponent();
      return parent.getPageNumber();
    }
    return 1;
  }

  public Object getPageTotal() {
    TreePath path = getOutputedParent();
    if (path != null) {
      AbstractPrintWidget parent = (AbstractPrintWidget)path.getLastPathComponent();
      return parent.getPageTotal();
    }
    return null;
  }

  /**
   * Unlike the no-argument forms, this one requires a parent path and does not fall back at the
   * top.
   */
  public int getPageNumber(boolean isLongPageMode) {
    TreePath path = getOutputedParent();
    AbstractPrintWidget parent = (AbstractPrintWidget)path.getLastPathComponent();
    return parent.getPageNumber(isLongPageMode);
  }

  public Object getPageTotal(boolean isLongPageMode) {
    TreePath path = getOutputedParent();
    AbstractPrintWidget parent = (AbstractPrintWidget)path.getLastPathComponent();
    return parent.getPageTotal(isLongPageMode);
  }

  /**
   * Always returns a message string, never a field value.
   */
  public Object getFieldValue(String field) {
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    sb.append(getId());
    sb.append("unsuport getFieldValue(String field)");

    return sb.toString();
  }

  public void setDynamicDecimal(String field)
  {
  }

  /**
   * Example: "style.font" goes to StyleAccess as "font", while "style." alone has length 6 and is
   * stored in the extra properties as is.
   */
  public void setProperty(String key, Object value)
  {
    if ((key.startsWith("style.")) && (key.length() > 6))
      getStyleAccess().set(key.substring(6), value);
    else
      getExtProps().put(key, value); 
  }

  public Object getProperty(String key)
  {
    if ((key.startsWith("style.")) && (key.length() > 6)) {
      return getStyleAccess().get(key.substring(6));
    }
    return getExtProps().get(key);
  }

  public AbstractPrintWidget getPeer()
  {
    return this.peer;
  }

  /**
   * Order: a blank-row data helper is returned first, then a helper the context holds for ds, then
   * a wrapper when the data context marks ds as overdo data, otherwise the helper's own data
   * helper.
   */
  public IWidgetExecuteHelper.IDataHelper getDataHelper(IWidgetExecuteHelper helper, String ds)
  {
    IWidgetExecuteHelper.IDataHelper dataHelper = helper.getDataHelper();
    if ((dataHelper instanceof BlankRowDataHelper))
    {
      return dataHelper;
    }

    IWidgetExecuteHelper.IDataHelper ctxDataHelper = getContext().getDataHelper(ds);
    if (ctxDataHelper != null) {
      return ctxDataHelper;
    }
    if (helper.getDataContext().isOverdoData(ds))
    {
      return new DataHelperWrapper(helper, ds);
    }
    return dataHelper;
  }

  public TreePath getOutputedParent()
  {
    return this.outputedParent;
  }

  /**
   * Runs only when a helper is set and the last script is not empty.
   */
  public void runLastScript()
  {
    String script = getLastScript();
    if ((this._executeHelper != null) && (!StringUtil.isEmptyString(script)))
      this._executeHelper.runScript(this, 3);
  }

  /**
   * copy does not carry this value, so execute reads the template's main datasource.
   */
  public void setMainDs(String ds)
  {
    this.mainDs = ds;
  }

  protected String getMainDs() {
    return this.mainDs;
  }
}
