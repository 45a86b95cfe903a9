/*
 * Holds child painters grouped by layer in a TreeMap, so BasicPainter.paintChildren walks the
 * layers in ascending key order and higher layers draw over lower ones. Adding a child detaches it
 * from its previous parent. When clipBounds is set, painting is clipped to the bounds plus the
 * extend margin.
 */
package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.ui.view.BasicPainterView;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 可容纳子画笔的画布，子画笔按层分组
 */
public class Canvas extends BasicPainter {
	/**
	 * 构造函数
	 */
	public Canvas() {
		super();
		// Runs during construction, so an override in a subclass executes before that subclass's
		// field initializers.
		updateView();
	}
	
	protected boolean clipBounds = false;
	
	/**
	 * @return List
	 */
	protected List createCollection() {
		return new ArrayList();
	}

	/**
	 * The map is created lazily on the first add. removeAllPainter sets it back to null.
	 */
	private Map getChildMap() {
		if ( childrenMap == null )
			childrenMap = new TreeMap<Integer,Object>();

		return childrenMap;
	}
	
	/**
	 * 添加打印对象
	 * 
	 * @param painter
	 *            打印对象
	 */
	public void addPainter(IPainter painter){
		if (painter != null){
			addPainter(painter, painter.getLayer()); 
		}
	}
	
	public void addPainter(IPainter painter,int layer){
		if (painter != null){
			// The layer argument wins over painter.getLayer(). For example, a painter with layer
			// 50 that is added with layer 10 is stored and drawn under key 10.
			Integer layerKey = layer;
			List list = (List) getChildMap().get(layerKey);
			if (list == null) {
				list = createCollection();
				getChildMap().put(layerKey, list);
			}
			// Re-adding a painter to this same canvas first removes it from its current list, so
			// it moves to the end of the target layer instead of appearing twice.
			if (painter.getParent() != null) {
				painter.getParent().removePainter(painter);
			}
			painter.setParent(this);
			list.add(painter);
		}
	}
	
	public List getAllPainter(){
		// The result is in ascending layer order, and within a layer in order of addition.
		List list = new ArrayList(4);
		if(childrenMap==null)return list;
			Iterator iter = getChildMap().keySet().iterator();
			while (iter.hasNext()) {
				Integer key = (Integer) iter.next();
				List children = (List) getChildMap().get(key);
				int len = children.size();
				for ( int i = 0; i < len; i++ )
				{
					IPainter child = (IPainter) children.get(i);
					list.add(child);
				}
			}
		
		return list;
	}


	/**
	 * 移除打印元素
	 * 
	 * @param painter
	 */
	public void removePainter(IPainter painter) {
		// The lookup tries the painter's own layer first, then the other layers, so a painter
		// added with addPainter(painter, layer) under a different layer is still found.
		int layer = painter.getLayer();
		if(childrenMap==null) return;
		
		List list = (List)getChildMap().get(layer);
		if (list == null || !list.contains(painter)) {
			Iterator iter = getChildMap().values().iterator();
			while (iter.hasNext()) {
				List other = (List) iter.next();
				if (other.contains(painter)) {
					list = other;
					break;
				}
			}
		}
		if (list != null) {
			list.remove(painter);
			painter.setParent(null); 
		} 
	}

	/**
	 * 移除所有打印子元素
	 */
	public void removeAllPainter() {
		if (childrenMap != null) {
			childrenMap.clear();
			childrenMap = null;
		}	
	}
	
	/**
	 * 更新视图
	 */
	public void updateView() {
		setPainterView(BasicPainterView.createPainterView());
	}
	
	/**
	 * 创建xml转换器
	 * @return IXmlTranslate
	 */
	public IXmlTranslate createXmlTrans() {
		return null;
	}
	
	/**
	 * 获取目前的内容高度
	 * @return float
	 */
	public float getContentHeight(){
		return getPainterBounds().height;
	}
	
	/**
	 * 根据rect生一个画笔，并把左边坐标变换到坐标原点
	 * 
	 * @param g
	 * @param rect
	 *            已经经过coordinateTranslateChild变换
	 * @return
	 */
	protected Graphics createGraphicsByRect(Graphics g, Rectangle2D.Float rect,float extend) {
		if(!isClipBounds()){
			return super.createGraphicsByRect(g, rect, extend);
		}
		float childX = rect.x;
		float childY = rect.y;
		float childW = rect.width;
		float childH = rect.height;
		Graphics realGra = createGraphics(g, childX, childY, childW, childH,extend);
		return realGra;
	}
	
	private Graphics createGraphics(Graphics g, float x, float y, float width,
			float height,float extend) {
		Graphics2D g2d = (Graphics2D) g.create();
		// Shifts by -extend, clips a box widened by extend on every side, then shifts back. For
		// example, rect (0,0,100,40) with extend 1 allows drawing from -1 to 101 across and -1 to
		// 41 down. The casts truncate the sizes to int.
		g2d.translate(x-extend, y-extend);
		g2d.create(0, 0, (int) (width+2*extend), (int) (height+2*extend));
		g2d.clipRect(0, 0, (int) (width+2*extend), (int) (height+2*extend));
		g2d.translate(extend, extend);
		return g2d;
	}
	
	public boolean isClipBounds() {
		return clipBounds;
	}

	public void setClipBounds(boolean clipBounds) {
		this.clipBounds = clipBounds;
	}
}
