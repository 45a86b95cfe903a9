package com.dornemex.bos.ctrl.kdf.util.render.layout;

import com.dornemex.bos.ctrl.kdf.util.render.TextDetail;
import com.dornemex.bos.ctrl.kdf.util.render.exception.LayoutException;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * 函数接口原显示的{@link Shape}裁剪在一个特定的{@link Graphics2D}对象
 */
@FunctionalInterface
public interface ICellLayout
{
	/**
	 * 原显示的{@link Shape}裁剪在一个特定的{@link Graphics2D}对象
	 * @param g2d 所需的{@link Graphics2D}对象
	 * @param clip 所需要显示的{@link Shape}裁剪坐标对象
	 * @param cell 数据源数据{@link TextDetail}
	 * @throws LayoutException 如果不能绘制或者一个{@link Exception}异常
	 */
	public void draw(Graphics2D g2d,Shape clip,TextDetail cell) throws LayoutException;

}
