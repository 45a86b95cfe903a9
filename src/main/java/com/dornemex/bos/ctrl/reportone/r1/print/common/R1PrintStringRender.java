/*
 * Draws a cell's text by choosing one of three paths from the target object. It uses adjust-height
 * rendering when the target implements IAdjustHeightRenderSupport, has it switched on and the text
 * is not blank. Otherwise it uses per-character rendering when the target implements
 * IDivideCharacterSupport with a positive count. Otherwise it uses this instance's
 * ComplexTextRenderer.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.render.r1print.ComplexTextRenderer;
import com.dornemex.bos.ctrl.kdf.util.render.r1print.DivideCharacterRenderer;
import com.dornemex.bos.ctrl.kdf.util.render.r1print.IDivideCharacterSupport;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.ui.component.IRender;

import java.awt.Graphics;
import java.awt.Rectangle;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 单字输出辅助Render
 *
 */
public class R1PrintStringRender implements IRender {
	private static final Log log = LogFactory.getLog(R1PrintStringRender.class);

	private static R1PrintStringRender shareInst = null;

	private ComplexTextRenderer complexTextRenderer; // 默认文本绘制

	/**
	 * 获取渲染实例（每次调用返回新的实例）
	 */
	public static synchronized R1PrintStringRender getInstance() {
		if (shareInst == null) {
			shareInst = new R1PrintStringRender();
			shareInst.complexTextRenderer = new ComplexTextRenderer();
		}
		return getR1PrintStringRender();
	}

	private static R1PrintStringRender getR1PrintStringRender(){
		R1PrintStringRender r1PrintStringRender= new R1PrintStringRender();
		r1PrintStringRender.complexTextRenderer = new ComplexTextRenderer();
		return r1PrintStringRender;
	}



	/**
	 * 输出文本
	 *
	 * @param g
	 * @param rect
	 * @param text
	 * @param style
	 * @param targetObj 用于判断是否需要特殊处理
	 */
	@Override
	public void drawText(Graphics g, Rectangle rect, String text, Style style, Object targetObj) {
		// 查询是否支持特殊处理
		if( targetObj instanceof IAdjustHeightRenderSupport && ( (IAdjustHeightRenderSupport)targetObj).isUseAdjustHeightRender() && StringUtils.isNotBlank(text) ){
			AdjustHeightRenderer.draw(g,rect,text,style);//自适应高度
		}else {
			// -1 stands for no division; a zero or negative count from the target also falls
			// through to default drawing.
			int divideCharNums = -1;
			if (targetObj instanceof IDivideCharacterSupport) {
				// 检查是否支持分单字打印
				divideCharNums = ( (IDivideCharacterSupport) targetObj).getDivideCharNums();
			}

			if (divideCharNums > 0) {
				// 是否需要绘制边框
				boolean isDrawBorder = false;
				// Only the left border decides whether the divided cells get borders; a null style
				// means no border.
				if (null != style) {
					isDrawBorder = !style.getBorderLineStyle(Styles.Position.LEFT).isNullBorder();
				}
				// 使用分单字绘制
				DivideCharacterRenderer renderer = DivideCharacterRenderer.shareInstance(divideCharNums, isDrawBorder);
				String drawText = "";
				// Null text becomes empty, so the divided renderer is still called; the default
				// path below skips null or empty text instead.
				if (null != text) {
					drawText = text;
				}
				renderer.draw(g, rect, drawText, style, targetObj);
			} else {
				// 使用默认文本绘制
				if (!StringUtil.isEmptyString(text)) {
					complexTextRenderer.draw(g, rect, text, style);
				}
			}
		}
	}
}
