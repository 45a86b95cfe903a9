/*
 * Keeps, per data source name, a record of data that went beyond its parsing range, with the
 * widget tree path where that happened. Callers add an entry with addOverdoData.
 * removeOverdoData(widget) shortens non-permanent paths toward the root. removeOverdoData(page)
 * drops entries that were never shortened, or whose path now ends at that page. Entries added with
 * isKeepOverdoAlways set are left alone by both and go only through clearAll.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.data;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.PWPage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.TreePath;

/**
 * 记录了超出数据解析范围的数据定位
 * 
 * <code>DataUsingContext</code>
 * 
 */
public class DataUsingContext {
    /**
     * One entry per data source; adding again under the same name replaces the earlier record.
     */
    private Map<String, OverdoInfo> _dataOverdo = new HashMap<String, OverdoInfo>(4);

    /**
     * 清空所有超出数据的记录信息
     */
    public void clearAll() {
        this._dataOverdo.clear();
    }

    /**
     * 加入超出数据的定位
     * 
     * @param ds 数据源
     * @param path 组件路径
     * @param isKeepOverdoAlways 是否需要多次使用
     */
    public void addOverdoData(String ds, TreePath path, boolean isKeepOverdoAlways) {
        this._dataOverdo.put(ds, new OverdoInfo(path, isKeepOverdoAlways));
    }

    /**
     * 是否是超出数据
     * 
     * @param ds 数据源
     * @return 是否是超出数据
     */
    public boolean isOverdoData(String ds) {
        return this._dataOverdo.containsKey(ds);
    }

    /**
     * 移除超出数据
     * 
     * @param widget 打印组件
     */
    public void removeOverdoData(IPrintWidget widget) {
        Map<String, TreePath> mapChanged = new HashMap<String, TreePath>(16);
        for (Map.Entry<String, OverdoInfo> entry : _dataOverdo.entrySet()) {
            String ds = entry.getKey();
            OverdoInfo info = entry.getValue();
            // 根据该记录的是否需要多次使用而决定是否变化数据路径
            if (info.isKeepOverdoAlways()) {
                continue;
            }
            TreePath path = info.getPath();
            // cutPath yields the path to the given widget's parent, or null when the widget is
            // absent or is the root, which leaves the entry unchanged.
            path = cutPath(path, widget);
            if (path == null) {
                continue;
            }
            mapChanged.put(ds, path);
        }
        // 处理路径修改
        for (Map.Entry<String, TreePath> entry : mapChanged.entrySet()) {
            String key = entry.getKey();
            OverdoInfo info = _dataOverdo.get(key);
            info.modifyPath(entry.getValue());
        }
    }

    /**
     * 页面结束,移除超出本页面作用域范围的数据
     * 
     * @param page 页面
     */
    public void removeOverdoData(PWPage page) {
        Iterator<Map.Entry<String, OverdoInfo>> it = _dataOverdo.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, OverdoInfo> entry = it.next();
            OverdoInfo info = entry.getValue();
            // 根据该记录的是否需要多次使用而决定是否做超出数据处理
            if (info.isKeepOverdoAlways()) {
                continue;
            }
            // An entry never shortened is dropped at any page end; a shortened one only when its
            // path now ends at this page. Iterator.remove deletes during the loop without a
            // ConcurrentModificationException.
            if (info.isModified()) {
                IPrintWidget w = (IPrintWidget) info.getPath().getLastPathComponent();
                if (StringUtil.equals(w.getId(), page.getId())) {
                    it.remove();
                }
            } else {
                it.remove();
            }
        }
    }

    private static TreePath cutPath(TreePath path, IPrintWidget widget) {
        IPrintWidget temp = null;
        String tempId = null;
        // Example: for path [page, table, cell] and widget table, the loop steps past cell, then
        // table, and returns [page]; with widget page it steps past the root and returns null.
        while (path != null && !StringUtil.equals(tempId, widget.getId())) {
            temp = (IPrintWidget) path.getLastPathComponent();
            tempId = temp.getId();
            path = path.getParentPath();
        }
        return path;
    }

    private static class OverdoInfo {
        private TreePath _oriPath;
        private TreePath _path;
        private boolean _isKeepOverdoAlways;

        public OverdoInfo(TreePath path, boolean isKeepOverdoAlways) {
            this._isKeepOverdoAlways = isKeepOverdoAlways;
            // A separate TreePath with the same elements is kept as the original; TreePath.equals
            // compares elements, so isModified turns true once modifyPath installs a different
            // path.
            this._oriPath = new TreePath(path.getPath());
            this._path = path;
        }

        public TreePath getOriOPath() {
            return _oriPath;
        }

        public TreePath getPath() {
            return _path;
        }

        public void modifyPath(TreePath path) {
            this._path = path;
        }

        public boolean isModified() {
            return !(_oriPath.equals(_path));
        }

        public boolean isKeepOverdoAlways() {
            return _isKeepOverdoAlways;
        }
    }
}
