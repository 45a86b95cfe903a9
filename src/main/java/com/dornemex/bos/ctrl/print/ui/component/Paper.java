/*
 * Models one physical sheet and paints it in layers: a background color and image, then the
 * header, footer and body page, then a centered watermark. The painting method drives that order.
 * Every layer except the background goes through paintCanavs, which gives it a private Graphics
 * copy clipped to its bounds, moved to its location and scaled by the PainterInfo factors. The
 * body page is required and may carry its own PainterInfo. The paper index is written into the
 * info before the body is painted, so child painters can read it.
 */
package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.print.printjob.IPrintJob;
import com.dornemex.bos.ctrl.print.util.ImageFillUtil;
import com.dornemex.bos.ctrl.print.util.KDPrinterUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.SwingUtilities;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

/**
 * 对应一个物理纸张的数据
 */
public class Paper extends Canvas implements Cloneable{
	private Canvas header;
	
	private Page body;
	
	private Canvas footer;
	
	private MixVariantLabelCell waterMark;
	
	private Image backGroundImage ;
	
	/**
	 * Fill mode passed unchanged to ImageFillUtil.draw when a background image is set; it is 0
	 * unless changed through the setter.
	 */
	private byte backGroundImageFillMode = 0;
	
	/**
	 * Stays -1 until set through the int constructor or setIndex; paintBody and setPainterInfo
	 * copy it into the PainterInfo.
	 */
	private int paperIndex = -1;
	
	/**
	 * It is 1 by default, and only the protected constructor sets another value.
	 */
	private short paperType = 1;
	
	public Paper(){
		super();
	}
	
	public Paper(int index){
		super();
		this.paperIndex = index;
	}

	protected Paper(short pType) {
		this.paperType = pType;
	}

    public void updateView() {}

    /**
	 * 绘制纸张
	 * 先画背景，然后画页眉、页脚和内容，最后画水印
	 */
	public void painting(Graphics g,PainterInfo info) {
		paintBackGround(g,info);
		paintBody(g,info);
		paintWaterMark(g,info);
	}

	/**
	 * Fills the whole painter bounds with the background color and restores the previous color,
	 * then draws the image over it, so transparent parts of the image show the color beneath; each
	 * step is skipped when its value is null.
	 */
	private void paintBackGround(Graphics g, PainterInfo info) {
		Graphics2D g2d = (Graphics2D)g;
		Color color = getBackGround();
		if (color != null){
			Color oldColor = g.getColor();
			g.setColor(color);
			((Graphics2D)g).fill(getPainterBounds());
			g.setColor(oldColor);
		}
		if (backGroundImage != null){
			Rectangle2D.Float rect = getPainterBounds();
			ImageFillUtil.draw(g2d, backGroundImage, rect, backGroundImageFillMode);
		}
		
	}

	private void paintBody(Graphics g, PainterInfo info) {
		Graphics2D g2d = (Graphics2D)g;
		// Writes this paper's index into the shared info, so painters reached from here can tell
		// which sheet they are on.
		info.setPaperIndex(getIndex());
		// Must run before the header and footer are painted, since their bounds are adjusted here
		// against this paper and graphics.
		KDPrinterUtils.adjustHeaderFooterBounds(this, g, info);
		//绘制页眉
		Canvas header = getHeader();
		paintCanavs(g2d,header,info);
		//绘制页脚
		Canvas footer = getFooter();
		paintCanavs(g2d,footer,info);
		//绘制内容部分
		Page bodypage = getBody();
		if (bodypage == null){
			throw new KDException(new ErrorCode("print-exception", "%s"), "paper is null");
		}
		PainterInfo pInfo = null;
		// The body page's own PainterInfo takes precedence; the caller's info is used only when
		// the page has none.
		pInfo = bodypage.getPainterInfo();
		if (pInfo == null){
			pInfo = info;
		}
		
		//打印居中设置：1 水平居中，2 垂直居中，3 水平和垂直居中
		int centerAlign = info.getAttributeManager().getPageSetupModel().getCenterAlign();
		if (centerAlign != 0) {
			// Page bounds come from this paper's own PainterInfo, while the scale used to size the
			// body comes from the info passed in.
			PainterInfo painterInfo = this.getPainterInfo();
			
			PrintRequestAttributeSet set = painterInfo.getAttributeManager().getPrintRequestAttributeSet();
			java.awt.Rectangle pageBounds = KDPrinterUtils.getPageBounds(set, KDPrinterUtils.SCREEN_RESOLUTION);
			
			float pX = 0f, pY = 0f;
			float x = pageBounds.x;
			float y = pageBounds.y;
			float width = pageBounds.width;
			float height = pageBounds.height;
			float pWidth = (float) (bodypage.getWidth() * info.getScaleX());
			float pHeight = (float) (bodypage.getHeight() * info.getScaleY());
			
			if (centerAlign == 1 || centerAlign == 3) {
				// Example: page x 10 and width 500 with a body width of 400 at scale 1 gives pX =
				// 10 + (500 - 400) / 2 = 60; a body wider than the page ends up left of x.
				pX = x + (width - pWidth) / 2;
				bodypage.setX(pX);
			}
			
			if (centerAlign == 2 || centerAlign == 3) {
				pY = y + (height - pHeight) / 2;
				bodypage.setY(pY);
			}
		}
 		// Centering writes the new position into the body page itself, so it persists after this
 		// call.
 		paintCanavs(g2d,bodypage,pInfo);
	}
	/**
	 * 绘制水印
	 */
	private void paintWaterMark(Graphics g,PainterInfo info){
		// Nothing is drawn when there is no watermark cell or when its parsed text is null or
		// empty.
		if (waterMark == null) {return;}
		Rectangle2D.Float rect = getPainterBounds();
		String text = waterMark.getParserText(info);
		if (text == null || "".equals(text)){
			return;
		}
		Graphics2D g2d = (Graphics2D)g;
		Font font = waterMark.getStyle().getFont();
		Rectangle2D fontRect = font.getStringBounds(text, g2d.getFontRenderContext());
		// Adding 0.5 before truncation rounds the height to the nearest pixel, and adding 2.5
		// rounds the width to the nearest pixel plus 2.
		int strwidth = (int)(fontRect.getWidth() + 2.5);
		int strHeight = (int)(fontRect.getHeight() + 0.5);
		int rotation =  waterMark.getStyle().getRotation();
		float width = strwidth;
		float height = strHeight;
		if (Math.abs(rotation) > 0){//旋转的时候
			// Bounding box of the rotated text: width = w·cos + h·sin and height = w·sin + h·cos
			// of the absolute angle, so 100 by 20 text at 90 degrees gives 20 by 100.
			width = widthWhenRotation(strwidth, rotation) + heightWhenRotation(strHeight, rotation);
			height = heightWhenRotation(strwidth, rotation) + widthWhenRotation(strHeight,rotation);
		}
		// Centers the box within the paper's size, measured from the paper's own origin and not
		// offset by rect.x or rect.y.
		waterMark.setPainterBounds((rect.width - width)/2 , (rect.height - height) / 2,width,height);
		paintCanavs((Graphics2D)g,waterMark,info);
	}
	
	/**
	 * Horizontal projection of a length turned by the absolute angle in degrees, so the sign of
	 * the rotation has no effect.
	 */
	private float widthWhenRotation(float width,int rotation){
		return (float)(width * Math.cos(Math.toRadians(Math.abs(rotation))));
	}
	/**
	 * Vertical projection counterpart, using the sine of the absolute angle.
	 */
	private float heightWhenRotation(float width,int rotation){
		return (float)(width * Math.sin(Math.toRadians(Math.abs(rotation))));
	}
	
	private void paintCanavs(Graphics2D g2d,IPainter canvas,PainterInfo info){
		// Null painters are skipped, which lets the header, footer and watermark be absent.
		if (canvas == null) {
			return;
		}
		// A separate copy keeps the clip, translation and scale from reaching the caller's
		// Graphics; the copy is disposed at the end.
		Graphics2D g = (Graphics2D)g2d.create();
		Rectangle2D.Float bounds = canvas.getPainterBounds();
		// Scales the width and height of the rectangle returned by getPainterBounds before it is
		// used for the clip.
		bounds.width = (float) (bounds.width * info.getScaleX());
		bounds.height = (float) (bounds.height * info.getScaleY());
		Rectangle clipBounds = g.getClipBounds();
		// Widens the canvas rectangle 3 units up and to the left and 1 unit past the right and
		// bottom edges. It is then intersected with the current clip, so painting stays inside
		// both.
		Rectangle canvasBounds = new Rectangle((int)bounds.x - 3,(int)bounds.y - 3,( int)bounds.width + 4,(int)bounds.height + 4);
		Rectangle resultClip = SwingUtilities.computeIntersection(
				clipBounds.x,clipBounds.y,clipBounds.width, clipBounds.height, canvasBounds);
		g.setClip(resultClip);
		Point2D.Float p = canvas.getPainterLocation();
		g.translate(p.x, p.y);
		// Scaling is applied after the translation, so the location is in unscaled units while the
		// painter draws in its own unscaled coordinates.
		if (info.getScaleX() != 1.0f || info.getScaleY() != 1.0f){
			g.scale(info.getScaleX(), info.getScaleY());
		}
		canvas.painting(g,info);
		// Undoes the scale and then the translation, in reverse order of how they were applied.
		if (info.getScaleX() != 1.0f || info.getScaleY() != 1.0f){
			g.scale(1 / info.getScaleX(), 1 /info.getScaleY());
		}
		g.translate(-p.x, -p.y);
		g.dispose();
	}

	public void setIndex(int index) {
		this.paperIndex = index;
	}
	
	public int getIndex() {
		return this.paperIndex;
	}

	public void setBody(Page thePage) {
		this.body = thePage;
	}
	
	public Page getBody() {
		return this.body;
	}
	
	public short getPaperType() {
		return this.paperType;
	}
	
	/**
	 * Also stamps this paper's index into the given info.
	 */
	public void setPainterInfo(PainterInfo printPainterInfo) {
		super.setPainterInfo(printPainterInfo);
		printPainterInfo.setPaperIndex(getIndex());
	}
	
	public void setWaterMark(MixVariantLabelCell waterMark){
		this.waterMark = waterMark;
	}
	
	public void setBackGroundImage(Image backImage){
		backGroundImage = backImage;
	}
	
	public void setBackGroundImageFillMode(byte mode){
		this.backGroundImageFillMode = mode;
	}
	
	public void setHeader(Canvas head){
		this.header = head;
	}
	
	public void setFooter(Canvas foot){
		this.footer = foot;
	}
	
	public Canvas getHeader(){
		return header;
	}
	
	public Canvas getFooter(){
		return footer;
	}
	
	/**
	 * Returns one past the lowest bottom edge (y + height) among the body's painters, or 1 when
	 * there are none; bottoms of 30 and 50 give 51. The body must be set.
	 */
	public float getContentHeight(){
		List children = body.getAllPainter();
		float height = 1;
		BasicPainter p;
		int size = children.size();
		for (int i = 0; i < size; i++) {
			p = (BasicPainter)children.get(i);
			float theY = p.y + p.height;
			if (theY > height){
				height = theY + 1;
			}
		}
		return height;
	}
	
	/**
	 * Reaches the print job through the attribute manager of the PainterInfo held by this paper.
	 */
	public IPrintJob getPrintJob(){
		return getPainterInfo().getAttributeManager().getPrintJob();
	}
}
