package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.print.control.CtrlGraphics;
import com.dornemex.bos.ctrl.print.ui.IPaintFilter;
import com.dornemex.bos.ctrl.print.ui.view.BasicPainterView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * BasicGraphic 实现类
 * <p>
 */
public abstract class BasicPainter implements IPainter {

	public static final int DEFAULT_EXTEND = 1;

	/**
	 * 构造函数
	 */
	protected BasicPainter() {
		super();
	}

	/**
	 * 层
	 */
	protected int layer = 50;

	/**
	 * 取层定义
	 * 
	 * @return
	 */
	public int getLayer() {
		return layer;
	}

	/**
	 * 设置层定义
	 * 
	 * @param layer
	 */
	public void setLayer(int layer) {
		this.layer = layer;
	}

	// 风格对象
	protected Style style;

	// Style的Decorate对象
	protected IDecorate decorate;
	
	protected IRender render;
	
	protected BasicPainterView painterView;
	
	/**
	 * 子画笔字典集合
	 * key为层
	 */
	protected Map<Integer,Object> childrenMap;
	// 坐标起点X值
	protected float x;

	// 坐标起点Y值
	protected float y;

	// 坐标宽度
	protected float width;

	// 坐标高度
	protected float height;
	
	//绘制组件所需要的额边距
	//通过此边距，保证了子类所绘制的组件不被裁剪
	//此处默认增加1个像素的边距
	private float extend = DEFAULT_EXTEND;
	
	protected String painterKey;

	// 背景色
	protected Color backGround;

	// 打印对象
	protected PainterInfo painterInfo;
	
	//父画笔
	protected IPainter parent;
	
	//是否可编辑
	protected boolean editable = true;
	
	//附带用户对象
	protected Object userObject;
	
	private final static Log log = LogFactory.getLog(BasicPainter.class);

	public void setRender(IRender render){
		this.render = render;
	}

	public IRender getRender(){
		return this.render;
	}
	/**
	 * 把内容绘制在给定的画布当中 >画笔的绘制需要知道 要绘制的区域 和 绘制对象
	 * 
	 * @param g
	 *            画布
	 * @param info
	 *           画笔上下文属性
	 */
	public void painting(Graphics g, PainterInfo info) {
		// 如果区域大小，不是绘制点,那么不进行绘图
		if (width <= 0 || height <= 0){
			// A zero or negative width or height skips all drawing, including children and the
			// border.
			return;
		}
		
		Graphics realGra = null;
		try {
			//1.创建画笔工具
			Rectangle2D.Float clip = new Rectangle2D.Float(0f,0f,width,height);
			
			//根据margin大小，重新设置画组件的获得Clip的大小
			realGra = createGraphicsByRect(g,clip,extend);
			
			//2.画组件本体
			paintSelf(realGra,info);
			
			//3.画子组件
			paintChildren(realGra,info);
			
			//4.绘制边框,需要最后绘制，否则区域会被内容占满
			paintDecorate(realGra,info);
			
		} catch(Exception ex){
			// Only the cause of the exception is logged; an exception without a cause logs null.
			log.info("打印-绘制出现异常：",ex.getCause());
		}
		finally {
			// realGra is created here and disposed here on every path, even after an exception.
			if ( realGra != null ) realGra.dispose();
		}
	}
	
	/**
	 * 绘制组件本身
	 * 
	 * @param g
	 * @param info
	 */
	protected void paintSelf(Graphics g, PainterInfo info) {
		if ( getPainterView() == null) return;

		getPainterView().update(g, this, info);
		return;
	}

	/**
	 * 绘制装饰
	 * 
	 * @param g
	 * @param info
	 */
	protected void paintDecorate(Graphics g, PainterInfo info) {
		if ( getDecorate() == null) return;

		getDecorate().painting(g, this);
		return;
	}
	
	/**
	 * 绘制子内容 >在子内容绘制过程中，把画布根据子内容所占的区域给生成
	 * > 然后将绘制工作向底层的Painter推进
	 * >适应了多层嵌套需求
	 * 
	 * @param g
	 *            原始的画布
	 * @param info
	 *            画布信息
	 */
	protected void paintChildren(Graphics g, PainterInfo info){
		if ( childrenMap == null ) return;

		Iterator iter = childrenMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer,Object> entry = (Map.Entry<Integer,Object>)iter.next();
			Integer key = (Integer) entry.getKey();
			
			IPaintFilter filter = info.getPaintFilter();
			// A layer is skipped only when a filter is set, applied, and rejects that layer key
			// for the current preview state.
			if ( filter != null && filter.isApply() && !filter.accept(key,info.isPreviewing())){
				continue;
			}
			
			List children = (List) entry.getValue();
			int len = children.size();
			for ( int i = 0; i < len; i++ )
			{
				IPainter child = (IPainter) children.get(i);
				// Each child gets its own copy moved to the child's x and y, so a translation
				// never carries over to the next child.
				Graphics2D g2d = (Graphics2D)g.create();
				g2d.translate(child.getX(), child.getY());
				paintChild(g2d,child,info);
				// paintChild has already disposed g2d in its finally block, so this is a second
				// dispose of the same object.
				g2d.dispose();
			}
		}
	}

	/**
	 * 绘制子组件
	 * 
	 * @param g
	 * @param child
	 * @param info
	 */
	protected void paintChild(Graphics g,IPainter child,PainterInfo info){
		try {
			child.painting(g,info);
		}
		catch(Exception e){
			log.error(e);
		}
		finally{
			// Disposing here is safe only because the caller passes a copy made for this child
			// alone.
			if(g!=null)
				g.dispose();
		}
	}

	/**
	 * 根据rect生一个画笔，并把左边坐标变换到坐标原点
	 * 
	 * @param g 
	 * @param rect 已经经过coordinateTranslateChild变换
	 * @return
	 */
	protected Graphics createGraphicsByRect(Graphics g,Rectangle2D.Float rect,float extend) {
		float childX = rect.x;
		float childY = rect.y;
		float childW = rect.width;
		float childH = rect.height;
		
		Graphics realGra = CtrlGraphics.createGraphics(g,childX,childY,childW,childH,extend);
		return realGra;
	}

	/**
	 * 设置画笔的界面
	 * 
	 * @param view
	 */
	public void setPainterView(BasicPainterView view) { 
		// The old view is uninstalled before the new one is installed, so a view is never attached
		// to this painter twice.
		if (painterView != null) {
			painterView.unInstallView(this);
		}
		painterView = view;
		if (painterView != null) {
			painterView.installView(this);
		}
	}

	/**
	 * 获取画笔的界面
	 * 
	 * @return
	 */
	public BasicPainterView getPainterView() {
		return painterView;
	}
	
	/**
	 * 返回风格对象。
	 * 
	 * @return Style
	 */
	public com.dornemex.bos.ctrl.kdf.util.style.Style getStyle() {
		return style;
	}

	public void removePainter(IPainter painter) {
	};

    public void addPainter(IPainter painter){
        //use in painter group
    };

    public void addPainter(IPainter painter,int layer){
    	//use in painter group
    };
    
    public List getAllPainter(){
    	//use in painter group
    	return null;
    }

	/**
	 * 设置风格对象。
	 * 
	 * @param newValue
	 *            Style
	 */
	public void setStyle(com.dornemex.bos.ctrl.kdf.util.style.Style newValue) {
		style = newValue;
	}

	/**
	 * 返回绘制Style的对象。
	 * 
	 * @return IDecorate
	 */
	public IDecorate getDecorate() {
		return decorate;
	}

	/**
	 * 设置绘制Style的对象。
	 * 
	 * @param newValue
	 *            IDecorate
	 */
	public void setDecorate(IDecorate newValue) {
		decorate = newValue;
	}

	/**
	 * 设置绘制位置。
	 * 
	 * @param x
	 *            x
	 * @param y
	 *            y
	 */
	public void setPainterLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 返回绘制位置。
	 * 
	 * @return 绘制位置
	 */
	public Point2D.Float getPainterLocation() {
		return new Point2D.Float(x, y);
	}

	/**
	 * 设置绘制尺寸。
	 * 
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 */
	public void setPainterSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	// 复用尺寸对象，避免每次调用都创建新对象
	Dimension2D papinterSize = null;
	/**
	 * 返回绘制尺寸。
	 * 
	 * @return 绘制区域维
	 */
	public Dimension2D getPainterSize() {
		// One shared object is returned and updated on every call, so a caller that keeps it will
		// see later size changes.
		if (papinterSize == null) {
			papinterSize = new DimensionFloat(width, height);
		}
		// The cached size is refreshed even when it already exists, so it always matches the
		// current width and height.
		papinterSize.setSize(width, height);
		return papinterSize;
	}

	/**
	 * 返回绘制区域。
	 * 
	 * @return 绘制区域
	 */
	public Rectangle2D.Float getPainterBounds() {
		return new Rectangle2D.Float(x, y, width, height);
	}

	/**
	 * 设置绘制区域。
	 * 
	 * @param x
	 *            initial x
	 * @param y
	 *            initial y
	 * @param width
	 *            width
	 * @param height
	 *            height
	 */
	public void setPainterBounds(float x, float y, float width, float height) {
		setPainterLocation(x, y);
		setPainterSize(width, height);
	}

	public void setPainterBounds(Rectangle2D.Float rect) {
		if ( rect != null )
		{
			setPainterLocation(rect.x, rect.y);
			setPainterSize(rect.width, rect.height);
		}
	}

	/**
	 * 设置画笔关键字
	 * 
	 * @param key
	 */
	public void setPainterKey(String key) {
		painterKey = key;
	}

	/**
	 * 获取画笔关键字
	 * 
	 * @return
	 */
	public String getPainterKey() {
		return painterKey;
	}

	/**
	 * 设置背景色
	 * 
	 * @param backGround
	 *            color对象
	 */
	public void setBackGround(Color backGround) {
		this.backGround = backGround;
	}

	/**
	 * 取背景色
	 * 
	 * @return Color对象
	 */
	public Color getBackGround() {
		return backGround;
	}

	/**
	 * 返回所用的边距大小
	 * 
	 * @return
	 */
	public float getPainterExtend() {
		return this.extend;
	}
	
	/**
	 * 设置所需要的边距大小
	 * 
	 * @param extend
	 */
	public void setPainterExtend(float extend) {
		this.extend = extend;
	}
	
	/**
	 * 返回打印对象信息。
	 * 
	 * @return
	 */
	public PainterInfo getPainterInfo(){
		return painterInfo;
	}
	
	/**
	 * 设置打印对象信息。
	 * 
	 * @param printPainterInfo
	 */
	public void setPainterInfo(PainterInfo printPainterInfo){
		painterInfo = printPainterInfo;
	}

	public IPainter getParent() {
		return parent;
	}

	public void setParent(IPainter parent) {
		this.parent = parent;
	}
		
	public abstract void updateView();

	/**
	 * 此画笔是x 默认返回参数
	 */
	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	/**
	 * 此画笔里面的y 默认返回参数
	 */
	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * 此画笔里面的width 默认返回参数
	 */
	public float getWidth() {

		return this.width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return this.height;
	}

	public void setHeight(float height) {
		this.height = height;
	}
	
	/**
	 * 在画笔里面附加泛型参数
	 * @param o 用于存储用户对象的泛型参数
	 */
	public void setUserObject(Object o) {
		userObject = o;
	}
	
	public Object getUserObject() {
		return userObject;
	}

	protected boolean blackWhite = false;
	public void setBlackWhite(boolean isBlackwhite) {
		this.blackWhite=isBlackwhite;
	}
	
	public boolean isBlackWhite() {
		return this.blackWhite;
	}
}
