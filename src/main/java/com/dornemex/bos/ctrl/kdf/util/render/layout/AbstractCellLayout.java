package com.dornemex.bos.ctrl.kdf.util.render.layout;

import com.dornemex.bos.ctrl.kdf.util.render.TextDetail;
import com.dornemex.bos.ctrl.kdf.util.render.exception.LayoutException;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * 抽象的Cell单元布局模板
 * <p>
 * 	<i>模式 - 模板方法模式 </i>
 * 	定义处理一个{@link TextDetail}的基本骨架，具体的布局步骤由子类实现。
 * AbstractCellLayout模板提供以下方法：
 * <ul>
 *  <li>{@link #draw(Graphics2D, Shape, TextDetail)}具体的绘制，由子类实现。</li>
 * 	<li>{@link #getG2d()}返回Graphics2D。</li>
 *  <li>{@link #setG2d(Graphics2D)}设置Graphics2D对象。</li>
 *  <li>{@link #getClip()}返回可显示区域。</li>
 *  <li>{@link #setClip(Shape)}设置显示区域。</li>
 * </ul>
 * </p>
 * @see ICellLayout
 * @see Shape
 */
public abstract class AbstractCellLayout implements ICellLayout
{
	/**
	 * 用于绘制的{@link Graphics2D}对象
	 */
	protected Graphics2D g2d;
	/**
	 * 显示的区域
	 */
	protected Shape clip;
	
	
	/**
	 * 显示的元数据的一个Cell
	 */
	protected TextDetail acell = null;
	
	public AbstractCellLayout()
	{
		// Both fields start null and are only filled by the setters or by a subclass draw, so
		// getters may return null before the first draw.
		g2d=null;
		clip=null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Graphics2D g2d, Shape clip, TextDetail cell) throws LayoutException
	{
		// Subclasses must override this; the base draw always throws, so calling it on a subclass
		// that skips the override fails at runtime rather than drawing nothing.
		throw new UnsupportedOperationException("method is not body");
	}
	
	/**
	 * 返回可以显示的有效{@link Shape}区域
	 * @return clip 一个{@link Shape}表示显示的区域
	 */
	public Shape getClip()
	{
		return clip;
	}
	
	/**
	 * 返回{@link Graphics2D}图形设备
	 * @return g2d {@link Graphics2D}一个模板对象
	 */
	public Graphics2D getG2d()
	{
		return g2d;
	}
	/**
	 * 设置有效的显示区域
	 * @param clip {@link Shape}一个模板对象
	 */
	public void setClip(Shape clip)
	{
		this.clip=clip;
	}
	
	/**
	 * 设置{@link Graphics2D}图形设备
	 * @param g2d 一个{@link Graphics2D}图形设备
	 */
	public void setG2d(Graphics2D g2d)
	{
		this.g2d=g2d;
	}
}
