/*
 * Holds the page being edited and its data manager, keeps a dirty flag, and sends each change to
 * PropertyChangeListeners under the KEY_ names. addReportObject inserts a child, gives it and
 * everything under it fresh ids, then fires an add event; removeReportObject fires its event
 * before it detaches the object. Tree walks go through scanContainer with an IScanModel visitor.
 * One visitor collects ids for uniqueness, and another rebinds data sources when the data manager
 * reports a rename.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.model;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.DataExtend;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IBind;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IR1DataManager;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ElementPath;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ICompositeContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ICompositeObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IElement;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

public class ReportModel {
    public static final String KEY_DIRTY = "dirty";

    public static final String KEY_PAGE = "page";

    public static final String KEY_DATA = "data";

    public static final String KEY_ADD_ELEMENT = "addElement";

    public static final String KEY_DEL_ELEMENT = "delElement";

    public static final String KEY_RENAME_ELEMENT = "renElement";
    
    /**
     * 遍历报表元素时对每个元素执行的操作
     */
    public interface IScanModel {
    	public void doSthWithElement(IElement ele);
    	public IElement getExceptElement();
    }
    
    /**
     * Visitor with two jobs: it appends each visited id to list when a list is set, and it
     * remembers the element whose id equals id. If several elements match, the last one visited
     * wins.
     */
    private static class ScanId implements IScanModel{
    	private List list;
    	private IElement except;
    	private String id;
    	private IElement element;
    	public void setList(List list){
    		this.list = list;
    	}
    	public void setExceptElement(IElement ele){
    		except = ele;
    	}

    	public void setAppointId(String id){
    		this.id = id;
    	}
    	public IElement getElementAppointedId(){
    		return element;
    	}

    	public void doSthWithElement(IElement ele) {
    		if(list != null)
    			list.add(ele.getId());
    		if(id != null && id.equals(ele.getId()))
    			element = ele;
    	}
    	
    	public IElement getExceptElement() {
			return except;
		}
    }
    
    /**
     * Visitor that points every IBind whose data source name equals oldName at newName instead.
     */
    private static class ScanBindData implements IScanModel{
    	private String oldName;
    	private String newName;
    	public ScanBindData(String oldOne,String newOne){
    		oldName = oldOne;
    		newName = newOne;
    	}

    	public void doSthWithElement(IElement ele) {
    		if(ele instanceof IBind){
    			IBind bind = (IBind)ele;

    			if(StringUtil.equals(oldName,bind.getDataSource().getDs())){
    				//FIXME: 是否需要提取此信息
                    //改名字时所有数据源跟着改，有没有错？
    					bind.getDataSource().setDs(newName);
    			}
    		}
    	}
    	
    	public IElement getExceptElement() {
			return null;
		}
    	
    }
    
    private IR1Page _page;
    private IR1DataManager _dataManager;
    /**
     * Holds listener class and instance pairs, which fireChangeEvent walks.
     */
    private EventListenerList _listenerList = new EventListenerList();
    private boolean _isDirty;
    /**
     * The constructor registers a listener on dm at once, so dm must not be null.
     */
    public ReportModel(IR1DataManager dm) {
        setDataManager(dm);
    }
    
    public IR1Page getPage() {
        return _page;
    }

    public void setPage(IR1Page page) {
        // Assigning the page that is already set does nothing: no event and no dirty change.
        if (_page != page) {
            Object old = _page;
            _page = page;
            fireChangeEvent(this, KEY_PAGE, old, _page);// 事件源:for 数据管理界面
            setDirty(true);
        }
    }
    
    public List getExistIds(IElement except){
    	List list = new ArrayList();
    	ScanId scan = new ScanId();
    	// Called while no list is set yet, so the page's own id is not added; only the element
    	// search state is touched.
    	scan.doSthWithElement(getPage());
    	scan.setList(list);
    	scan.setExceptElement(except);
    	// except is skipped as a visited item, but scanContainer still descends into its children
    	// and sub-elements.
    	scanContainer(getPage(),scan,true);
    	
    	return list;
    }
    public IElement getElementById(String id){
    	ScanId scan = new ScanId();
    	scan.setAppointId(id);
    	scan.doSthWithElement(getPage());
    	scanContainer(getPage(),scan,true);
    	
    	return scan.getElementAppointedId();
    }
    
    /**
     * Visits every child of c, then its composite sub-elements when isToElement is true, then
     * recurses into nested containers or the sub-containers of composite containers. The except
     * element is not passed to the visitor, but the walk still enters it.
     */
    public void scanContainer(IContainer c, IScanModel scan, boolean isToElement) {
    	if(c.getChildrenCount() == 0)
    		return;
        Iterator it = c.getChildren().iterator();
        while (it.hasNext()) {
			IReportObject ro = (IReportObject) it.next();
			if(ro != scan.getExceptElement())
				scan.doSthWithElement(ro);
			if (isToElement && ro instanceof ICompositeObject) {
				IElement[] eles = ((ICompositeObject) ro)
						.getAllSubElements();
				for (int i = 0; i < eles.length; i++) {
					if(eles[i] != scan.getExceptElement())
						scan.doSthWithElement(eles[i]);
				}
			}
			
			if (ro instanceof IContainer) {
				scanContainer((IContainer) ro, scan, isToElement);
			}
			else if (ro instanceof ICompositeContainer) {
    			IContainer[] ctns = ((ICompositeContainer)ro).getSubContainers();
    			for (int i = 0; i < ctns.length; i++) {
					scanContainer(ctns[i],scan,isToElement);
				}
    			
			}
		}
    }

    public void addChangeListener(PropertyChangeListener l) {
        _listenerList.add(PropertyChangeListener.class, l);
    }

    public void removeChangeListener(PropertyChangeListener l) {
        _listenerList.remove(PropertyChangeListener.class, l);
    }

    /**
     * Pairs are read from the end, so the listener added last is told first. The event object is
     * built only once a matching listener exists and is then shared by all of them.
     */
    protected void fireChangeEvent(Object source,String name,Object oldValue,Object newValue) {
        Object[] list = _listenerList.getListenerList();
        PropertyChangeEvent evt = null;
        for (int i = list.length - 2; i >= 0; i -= 2) {
            if (list[i] == PropertyChangeListener.class) {
                if (evt == null)
                    evt = new PropertyChangeEvent(source, name,oldValue,newValue);
                ((PropertyChangeListener) list[i + 1]).propertyChange(evt);
            }
        }
    }

    /**
     * The old value is null and the new value is the removed element's path.
     */
    public void fireRemoveEvent(ElementPath ep) {
        fireChangeEvent(this, KEY_DEL_ELEMENT, null, ep);
        setDirty(true);
    }

    public void fireRenameEvent(ElementPath ep, String oldId, String newId) {
        // For renames the path is the event source, and the old and new ids travel as the values.
        fireChangeEvent(ep, KEY_RENAME_ELEMENT, oldId, newId);
        setDirty(true);
    }

    /**
     * Passes data manager events on with their source, name and values unchanged. A "rename" event
     * carries the old name as a String and the new one in a DataExtend.
     */
    private void fireDataChangedEvent(PropertyChangeEvent evt) {
        fireChangeEvent(evt.getSource(), evt.getPropertyName(), evt
                .getOldValue(), evt.getNewValue());
        if (evt.getPropertyName() == "rename") {
            String oldName = (String) evt.getOldValue();
            String newName = ((DataExtend) evt.getNewValue()).getName(); 
            /*
             * 遍历ElementPath,找到相应的相应的FunctionField,ParameterField,CellField,VPageNoField
             * 将oldName与之前绑定的相同的字段的名字改为newName
             */
            ScanBindData scan = new ScanBindData(oldName,newName);
            // Rewrites the bindings throughout the page tree, sub-elements included.
            scanContainer(getPage(),scan,true);
        }
        setDirty(true);
    }

    private void fireAddElementEvent(ElementPath ep) {
        fireChangeEvent(this, KEY_ADD_ELEMENT, null, ep);
        setDirty(true);
    }
    /**
     * 在parent容器的childObj处添加child
     * @param parent
     * @param childObj
     */
	public void addReportObject(ICompositeContainer parentObj,
			IContainer parent, IReportObject childObj, String layoutParm) {
		// A plain container uses layoutParm. Inside a composite container, parent is one of its
		// sub-containers, the composite does the insert, and layoutParm is not used.
		if(parentObj == null)
			parent.addChild(childObj, layoutParm);
		else
			parentObj.addChild(parent, childObj);
		// The child must be attached before ids are assigned, so the uniqueness scan sees its
		// siblings.
		afterAddReportObject(parent, childObj);
	}
	
	private void afterAddReportObject(IContainer ctn, IReportObject childObj) {
		allotAddedElementId(childObj);// 这里给新增加的R1对象分配新的ID
		fireAddElementEvent(new ElementPath(childObj));
	}

    /**
     * 判断给该对象分配得到的ID（新ID）是否被其他元素引用，这里的其他元素是指包括这个ReportModel,subElements中的所有可ElementId.
     * @param addedObj
     */
    private void allotAddedElementId(IReportObject addedObj){
   		// Gives addedObj and its descendants new ids first, then each of its composite
   		// sub-elements, with each of those recursing through its own children.
   		allotAddedElementIdWithChildren(addedObj);

		if (addedObj instanceof ICompositeObject) {
			IElement[] eles = ((ICompositeObject) addedObj)
					.getAllSubElements();
			for (int i = 0; i < eles.length; i++) 
				allotAddedElementIdWithChildren(eles[i]);
		}
    }

	private void allotAddedElementIdWithChildren(IElement ele) {
		allotElementId(ele);
		if (ele instanceof IContainer) {
			IContainer container = (IContainer) ele;
			if (container.getChildrenCount() > 0) {
				for (Iterator it = container.getChildren().iterator(); it
						.hasNext();) {
					IReportObject child = (IReportObject) it.next();
					allotAddedElementId(child);
				}
			}
		}
	}
    
    public boolean removeAllChildren(IContainer container){
    	if (container.getChildrenCount() == 0)
            return false;
    	boolean isSomeRemoved = false;
    	List children = container.getChildren();
    	// Going backwards keeps the remaining indices valid while the list shrinks. The result is
    	// true whenever at least one child existed, since removeReportObject returns true.
    	for(int i=children.size()-1; i>=0; i--){
    		IReportObject child = (IReportObject)children.get(i);
    		isSomeRemoved =  removeReportObject(child);
    		
    	}
    	return isSomeRemoved;
    }
    
    /**
     * 移除该对象
     * @param targetObj
     */
    public boolean removeReportObject(IReportObject targetObj){
		// Fired while the object is still attached, so listeners can still resolve its path.
		fireRemoveEvent(new ElementPath(targetObj));
		ElementPath epParent = targetObj.getParent(); //= b:R1Page.[TABLE,DETAIL]
		// The last path component is the direct parent container.
		IContainer objParent = (IContainer)epParent.getLastPathComponent(); 
		if(objParent instanceof IReportObject)
			objParent.removeChild(targetObj);
		else {
			// A parent that is not a report object is taken as a sub-container of the composite
			// container at the root of the path, and that composite does the removal.
			ICompositeContainer cc = ((ICompositeContainer)epParent.getRootPathComponent());
			cc.removeChild(objParent, targetObj);
		}
		return true;
	}
	
    public void allotSubElementIdWidthFire(ICompositeObject co,IElement ele){
    	allotSubElementId(co,ele);
    	ElementPath ep = co.makeElementPath(ele);
    	fireAddElementEvent(ep);
    }

    public  void allotSubElementId(ICompositeObject co,IElement ele){
    	allotElementId(ele);
    	//本身就是父亲,并且有子格子
    	IElement[] subs = co.getSubSubElements(ele);
    	if(subs != null )
    		for(int i=0; i<subs.length; i++)
    			allotElementId(subs[i]);
    }
    
    public void allotSubElementId(ICompositeObject co){
    	IElement[] eles = co.getAllSubElements();
		for (int i = 0; i < eles.length; i++) 
			allotElementId(eles[i]);
    }
    
    /**
     * 给该Element对象分配一个ElementId,该ElementId唯一标识整个报表template中的某一个对象(Element),不能重复
     * @param ele
     */
    private void allotElementId(IElement ele) {
        // Each allocation rescans the whole page, so an id given earlier is seen by the next call.
        String id = getUniqueId(ele);
        ele.setId(id);
    }
    
    private String getUniqueId(IElement ele){
    	// The element's own current id is in this list too, so a re-allocation never reuses it.
    	List list = getExistIds(null);
    	int i=1;
    	StringBuilder sb;
    	// Tries prefix plus 1, 2, 3 and so on. With prefix "Text" and ids "Text1" and "Text2"
    	// taken, the loop tests both and returns "Text3".
    	do{
    		sb = new StringBuilder(ele.getIdPrefix());
    		sb.append(i++);
    	}while(list.contains(sb.toString()));
    	return sb.toString();
    }
    


	public static ReportModel createModel(IR1Page page, IR1DataManager dm) {
    	ReportModel model = new ReportModel(dm);
        // Assigned directly so that the new model starts clean and fires no dirty event.
        model._page = page; // 不能setPage(page)，否则会将dirty设为true
        model.allotElementId(page);
        // Tells listeners about the page with a null old value, as on first load.
        model.fireChangeEvent(model, KEY_PAGE, null, page);
		return model;
	}

    private void setDataManager(IR1DataManager dm) {
        _dataManager = dm;
        _dataManager.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
            	fireDataChangedEvent(evt);
            }
        });
    }

    public IR1DataManager getDataManager() {
        return _dataManager;
    }

    public boolean isDirty() {
        return _isDirty;
    }
    //set report-template dirty status
    public void setDirty(boolean isDirty) {
    	this._isDirty = isDirty;
        // The event fires on every call, even when the flag does not change.
        fireChangeEvent(this, KEY_DIRTY, null, isDirty);
    }

    public void clearPage() {
        List children = getPage().getChildren();
        // Removes from the end so the indices stay valid; each removal fires its own remove event
        // and marks the model dirty.
        for (int i = children.size() - 1; i >= 0; i--) {
            IReportObject ro = (IReportObject) children.get(i);
            removeReportObject(ro);
        }
        // Listeners get a page event with a null old value, the same signal that createModel
        // sends.
        fireChangeEvent(this, KEY_PAGE, null, getPage()); 
	}
    
    
	private HashMap _extProperty;
	
	/**
	 * The map is created on first use, and missing keys read as null.
	 */
	private HashMap getExtProStore(){
		if(_extProperty == null)
			_extProperty = new HashMap();
		return _extProperty;
	}
	
	public void setExtendProperty(String key,Object value){
		getExtProStore().put(key, value);
	}
	public Object getExtendProperty(String key){
		return getExtProStore().get(key);
	}
	
}
