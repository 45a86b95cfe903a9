/*
 * Holds the mutable runtime values of a widget's execution: container size, height adjustment
 * switch and limit, owning page, tree path of the output parent, data helpers keyed by data source
 * name, child pagination and child output flags, a row type and an extension property map. Getters
 * and setters do no checks. Only the data helper lookup and the copy from a parent add logic.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.ExtPropertyMap;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.PWPage;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.TreePath;

/**
 * Runtime state of a widget, shared by the template widget and its output copies.
 */
public class ExecuteContext {
    private int containerWidth;
    private int containerHeight;
    private boolean adjustHeight;
    private int maxHeightToAdjust;
    private PWPage owner;
    private TreePath outputedParent;
    /**
     * Keyed by data source name. No method of this class adds single entries; it is filled only by
     * passContextDataHelper copying a parent's entries.
     */
    private Map<String, IWidgetExecuteHelper.IDataHelper> dataHelpers = new HashMap<String, IWidgetExecuteHelper.IDataHelper>();
    private boolean childrenPaginating;
    private int rootRowType;
    /**
     * Starts true, so children are output unless a caller turns this off.
     */
    private boolean canOutputChildren = true;
    /**
     * Created with the context, so getExt and putExt never meet a null map; getExtProps returns
     * this same instance, not a copy.
     */
    private ExtPropertyMap extProps = new ExtPropertyMap();

    public int getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    public boolean isAdjustHeight() {
        return adjustHeight;
    }

    public void setAdjustHeight(boolean adjustHeight) {
        this.adjustHeight = adjustHeight;
    }

    public int getMaxHeightToAdjust() {
        return maxHeightToAdjust;
    }

    public void setMaxHeightToAdjust(int maxHeightToAdjust) {
        this.maxHeightToAdjust = maxHeightToAdjust;
    }

    public PWPage getOwner() {
        return owner;
    }

    public void setOwner(PWPage owner) {
        this.owner = owner;
    }

    public TreePath getOutputedParent() {
        return outputedParent;
    }

    public void setOutputedParent(TreePath outputedParent) {
        this.outputedParent = outputedParent;
    }

    public IWidgetExecuteHelper.IDataHelper getDataHelper(String ds) {
        // A null name returns null before the map is touched; an unknown name also gives null.
        return ds == null ? null : dataHelpers.get(ds);
    }

    /** Takes over the data helpers the parent's context holds per data source. */
    public void passContextDataHelper(ExecuteContext parent) {
        // The self check keeps a context from copying its own map into itself. putAll overwrites
        // an entry this context already holds for the same data source name, so the parent's
        // helper wins.
        if (parent != null && parent != this) {
            dataHelpers.putAll(parent.dataHelpers);
        }
    }

    public boolean isChildrenPaginating() {
        return childrenPaginating;
    }

    public void setChildrenPaginating(boolean childrenPaginating) {
        this.childrenPaginating = childrenPaginating;
    }

    public int getRootRowType() {
        return rootRowType;
    }

    public void setRootRowType(int rootRowType) {
        this.rootRowType = rootRowType;
    }

    public boolean isCanOutputChildren() {
        return canOutputChildren;
    }

    public void setCanOutputChildren(boolean canOutputChildren) {
        this.canOutputChildren = canOutputChildren;
    }

    public Object getExt(String key) {
        return extProps.get(key);
    }

    /** A null value clears the key. */
    public void putExt(String key, Object value) {
        extProps.put(key, value);
    }

    public ExtPropertyMap getExtProps() {
        return extProps;
    }
}
