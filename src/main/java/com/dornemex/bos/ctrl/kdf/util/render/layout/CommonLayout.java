/*
 * Lays out the text of one cell inside a rectangular clip, possibly rotated, and paints it. draw
 * checks its arguments, caches the clip bounds in fields and picks a row breaker for the cell's
 * attributed text or plain source. buildTextArea then either splits the content into positioned
 * rows (drawNoShrink) or places it as one scaled row (drawShrink), and applyAlign shifts those
 * rows before the CellTextArea paints them. Every helper reads the state stored by draw, so none
 * of them can run before draw.
 */
package com.dornemex.bos.ctrl.kdf.util.render.layout;

import com.dornemex.bos.ctrl.kdf.util.render.TextDetail;
import com.dornemex.bos.ctrl.kdf.util.render.exception.LayoutException;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

/**
 * 一个 {@link AbstractCellLayout}派生类型的实现一个定制的通用，包括在网格布局，水平布局和折叠水平对齐行，
 *自动折叠<strong>文本</strong>和自动调整风格文本。
 * @see AbstractCellLayout
 */
public final class CommonLayout extends AbstractCellLayout {


	/**
	 * 一个{@link CellTextArea}对象处理文本
	 */
	private CellTextArea textArea;
	
	/**
	 * 一个{@link IRowBreaker}的对象处理TextAttritude。
	 */
	private IRowBreaker rowBreaker;	
	
	//一些Data to save TextAttrData
	private double clipWidth;
	/**
	 * Together with clipWidth, clipX and clipY, this is copied from the clip's bounds on each draw
	 * call and read by every helper below, so concurrent draw calls on one instance would mix
	 * their values.
	 */
	private double clipHeight;
	private double clipX;
	private double clipY;
	
	
	
	/**
	 * <p><strong>机制原理</strong>下的机制自动折叠和自动调整:</p>
	 * <ol>
	 * <li>计算显示区域的一个{@link Rectangle2D}宽不得超过高度和宽i1,高h1</li>
	 * <li>由服务元数据{@link TextDetail}中提供，可删除数据源documet转换成{@link IRowBreaker}<br />
	 * 如果有一个规定{@link AttributedString}，一个{@link TextLayoutBreaker}转换成;
	 * 如果数据一个原始{@link String   }被转换成一个{@link TextLineBreaker}
	 * </li>
	 * <li> Circulate调用{@link IRowBreaker#nextRow()}方法来创建一些{@link SureRow}到填充的数据</li>
	 * <li>
	 * 如果自动调整标示是实际的,一个{@link CellTextArea}到模拟Excel的自动调整文本显示的收集行创建
	 * </li>
	 * </ol></p>
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Graphics2D g2d, Shape clip, TextDetail cell) throws LayoutException,NullPointerException
	{


		
		if(null==clip){
			throw new NullPointerException("Undefined clip area");
		}
		
		if(!(clip instanceof Rectangle2D)){
			throw new LayoutException("Only rectangle clip area is supported");
		}
		
		if(null==cell){
			throw new NullPointerException("Undefined CellDetail object");
		}
		
		this.clip=clip;
		acell=cell;
		this.g2d=g2d;
		
		FontRenderContext frc=g2d.getFontRenderContext();
		
		clipWidth=clip.getBounds2D().getWidth();
		clipHeight=clip.getBounds2D().getHeight();
		clipX=clip.getBounds2D().getMinX();
		clipY=clip.getBounds2D().getMinY();
		
		
		textArea=new CellTextArea(this.clip, cell.getCellStyle());
		
		// Attributed text takes precedence over plain source. Only the plain-source branch sets
		// font and colour on g2d, because attributed rows apply their own font and colour
		// attributes when drawn.
		if(cell.getText()!=null)
		{
			rowBreaker=new TextLayoutBreaker(acell.getText(),frc);
		}else
		{
			if(cell.getSource()==null)
			{
				throw new LayoutException("No content to show");
			}else
			{
				Font font=acell.getCellStyle().getFont();
				rowBreaker=new TextLineBreaker(acell.getSource(),font,frc);
				g2d.setFont(font);
				g2d.setPaint(acell.getCellStyle().getFontColor());
			}
		}
		
		textArea.setRotate(acell.getRotate());

		buildTextArea(frc);
		textArea.draw(g2d);

	}
	
	
	
	
	
	/**
	 * 建的<strong>清潔</strong>本地{@link CellTextArea}类
	 */
	public void buildTextArea(FontRenderContext frc)
	{
		
		
		// Alignment always runs last because it moves the rows that the shrink or no-shrink step
		// has just positioned.
		if(acell.isAutoShrink()){
			drawShrink(frc);
		}else
		{
			drawNoShrink(frc);
		}
		applyAlign();
	}
	
	
	/**
	 * Returns the line length handed to the row breaker, using a probe row of the whole content
	 * for its height (ascent + descent). With wrap or shrink, the clipped length is reduced by the
	 * part of that height that projects along the line at the rotation angle, and falls back to
	 * the full clipped length if nothing is left. Without either flag, advance + 100 gives the
	 * breaker more room than the whole content needs.
	 */
	private double getBaseLineLength(FontRenderContext frc)
	{
		double ret;
		SureRow sureRow;
		if(acell.getText()!=null)
		{
			sureRow=new SureTextLayout(null,new TextLayout(acell.getText().getIterator(), frc));
		}else if(acell.getSource()!=null)
		{
			Font font=acell.getCellStyle().getFont();
			sureRow=new SureTextLine(acell.getSource(), font, frc);
		}else
		{
			throw new LayoutException("No content to show");
		}
		
		if(acell.isAutoWrap() || acell.isAutoShrink()){
			ret=getClipedLineLength();
			//再按照调整后的角度及基线长度调整
			double angel=Math.abs(acell.getRotate());
			angel=(Math.PI*angel)/180;
			// At rotation 0 the angle is below the diagonal and tan(0) is 0, so nothing is
			// subtracted and the result is clipWidth.
			double rectAngel=Math.atan(clipHeight/clipWidth);
			if(angel>rectAngel)
			{
				ret-=(sureRow.getAscent()+sureRow.getDescent())/Math.tan(angel);
			}else
			{
				ret-=(sureRow.getAscent()+sureRow.getDescent())*Math.tan(angel);
			}
			if(ret<=0)
			{
				ret=getClipedLineLength();
			}
		}else{
			ret=sureRow.getAdvance()+100;
		}
		return ret;
	}
	
	/**
	 * 获取文本(内容最大可用长度)在矩形中的
	 */
	private double getClipedLineLength()
	{
		double ret=0;
		
		double angel=Math.abs(acell.getRotate());
		
		angel=(Math.PI*angel)/180;
		
		// The line leaves through the side edge when tan(angle) < height/width, else through the
		// top or bottom edge. Example: width 100, height 50 at 20° gives tan 0.36 < 0.5, so
		// 100/cos 20° ≈ 106.4; at 30° tan 0.58 ≥ 0.5, so 50/sin 30° = 100.
		if(Math.tan(angel)<clipHeight/clipWidth)
		{
			//cut with width
			ret=clipWidth/Math.cos(angel);
		}else
		{
			//cut with height
			ret=clipHeight/Math.sin(angel);
		}
		
		
		return ret;
	}
	
	/**
	 * Four cases, split by the sign of the rotation and by whether the angle is steeper than the
	 * clip diagonal. In shallow cases rows stack along y, each baseline offset by (previous
	 * descent + ascent + line space)/cos(angle). In steep cases they stack along x by the same sum
	 * over sin(angle), which is the perpendicular gap projected onto that axis.
	 */
	private  void drawNoShrink(FontRenderContext frc)
	{


		
 		double lineLong	=	getClipedLineLength();
 		
 		double baseLength=getBaseLineLength(frc);
 		
 		double angel=Math.abs(acell.getRotate());
 		
 		angel=(Math.PI*angel)/180;
 		
 		SureRow row=null,lastRow=null;
 		double baseX=-1,baseY=-1,lastX=-1,lastY=-1;
 	 		
 		if(acell.getRotate()>=0)
 		{ //Rotate>=0  
 	 		if(angel>Math.atan(clipHeight/clipWidth))
 	 		{//1 4 with height
 	 			// Here lineLong is clipHeight/sin(angle), so the root is the horizontal run of a
 	 			// full-length line.
 	 			baseX= clipX + clipWidth -Math.sqrt(lineLong*lineLong - clipHeight*clipHeight);
 	 			baseY=clipY;
 	 			while(rowBreaker.hasNext())
 	 			{
 					row=rowBreaker.nextRow((int) baseLength);
					if(row!=null){
						if(lastRow!=null)
						{
							baseX=lastX-(lastRow.getDescent()+row.getAscent()+acell.getLineSpace())/Math.sin(angel);
							baseY=lastY;
						}else
						{
							baseX-=row.getAscent()*Math.sin(angel);
							if(baseX<clipX+row.getDescent()*Math.sin(angel))
							{
								baseX=clipX+row.getDescent()*Math.sin(angel);
							}
							baseY+=row.getAscent()*Math.cos(angel);
						}
						row.setX(baseX);
						row.setY(baseY);
						textArea.addRow(row);
						lastX=baseX;
						lastY=baseY;
						lastRow=row;
					}
 				}
 	 		}else
 	 		{//1 4 with width
 	 			// At rotation 0, sin is 0 and cos is 1, so the first baseline is at (clipX, clipY
 	 			// + ascent) and each later one drops by ascent + previous descent + line space.
 	 			baseX=clipX;
 	 			baseY=clipY;
 	 			while(rowBreaker.hasNext())
 	 			{
 	 				row=rowBreaker.nextRow((int) baseLength);
					if(lastRow!=null)
					{
						baseX=lastX;
						baseY=lastY+(row.getAscent()+lastRow.getDescent()+acell.getLineSpace())/Math.cos(angel);
						
					}else
					{
						baseX+=row.getDescent()*Math.sin(angel);
						baseY+=row.getAscent()*Math.cos(angel);
					}
					row.setX(baseX);
					row.setY(baseY);
					textArea.addRow(row);
					lastX=baseX;
					lastY=baseY;
					lastRow=row;
					row=null;
 	 	 		}
 	 		}
 		}
 		else
 		{ //Rotate<0  
 	 		if(angel>=Math.atan(clipHeight/clipWidth))
 	 		{//1 3 with height
 	 			baseX=clipX;
 	 			baseY=clipY+clipHeight;
 	 			
 	 			while(rowBreaker.hasNext())
 	 			{
 					row=rowBreaker.nextRow((int) baseLength);
					if(lastRow!=null)
					{
						baseX=lastX+(row.getAscent()+lastRow.getDescent()+acell.getLineSpace())/Math.sin(angel);
						baseY=lastY;
					}else
					{
						baseX+=row.getAscent()*Math.sin(angel);
						baseY-=row.getDescent()*Math.cos(angel);
					}
					row.setX(baseX);
					row.setY(baseY);
					textArea.addRow(row);
					lastX=baseX;
					lastY=baseY;
					lastRow=row;
					row=null;
 	 	 		}
 	 		}else
 	 		{//1 3 with width
 	 			baseX=clipX;
 	 			// Here lineLong is clipWidth/cos(angle), so the root is clipWidth·tan(angle). The
 	 			// first baseline is then clamped so that its descent stays above the bottom edge,
 	 			// and later rows keep that x.
 	 			baseY=clipY+Math.sqrt(lineLong*lineLong - clipWidth*clipWidth);
 	 			while(rowBreaker.hasNext())
 	 			{
 	 				row=rowBreaker.nextRow((int) baseLength);
					if(lastRow!=null)
					{
						baseY=lastY+(row.getAscent()+lastRow.getDescent()+acell.getLineSpace())/Math.cos(angel);
					}else
					{
						baseX+=row.getAscent()*Math.sin(angel);
						baseY+=row.getAscent()*Math.cos(angel);
						if(baseY>clipY+clipHeight-row.getDescent()*Math.cos(angel))
						{
							baseY=clipY+clipHeight-row.getDescent()*Math.cos(angel);
						}
					}
					row.setX(baseX);
					row.setY(baseY);
					textArea.addRow(row);
 					lastX=baseX;
 					lastY=baseY;
 					lastRow=row;
 					row=null;
 	 	 		}
 	 		}
 		}
	}
	
	/**
	 * Puts all content in one row and stores a scale rate, which is capped at 1 so that short
	 * content is never enlarged. Example: advance 200 with base length 120 gives 0.6. The row is
	 * inset from the bottom-left corner for negative rotation, otherwise from the top-left.
	 */
	private void drawShrink(FontRenderContext frc)
	{

		 		
		double angel=Math.abs(acell.getRotate());	//角度
		angel=(Math.PI*angel)/180;
		
		
		SureRow row;
		
		if(acell.getText()!=null)
		{
			row=new SureTextLayout(acell.getText(),new TextLayout(acell.getText().getIterator(), frc));
		}else if(acell.getSource()!=null)
		{
			row=new SureTextLine(acell.getSource(), acell.getCellStyle().getFont(), frc);
		}else
		{
			throw new LayoutException("No content found");
		}
		
		double fullLength=row.getAdvance();
		double aimLength=getBaseLineLength(frc);
		double rate=0;
		
		if(aimLength>=fullLength)
		{
			rate=1;
		}else
		{
			rate=aimLength/fullLength;	//缩放比例
		}

		double bx=clipX;
		double by=clipY;
		
		if(acell.getRotate()<0)
		{
			by=by+clipHeight-row.getDescent()*Math.cos(angel);
			bx=bx+row.getAscent()*Math.sin(angel);
		}else
		{
			bx=bx+row.getDescent()*Math.sin(angel);
			by=by+row.getAscent()*Math.cos(angel);
		}
		
		row.setX((float)bx);
		row.setY((float)by);
		
		textArea.addRow(row);
		textArea.setShrinkRate(rate);
	
	}
	
	private void applyAlign()
	{
		if(textArea.getRows().size()==0)
		{
			return;
		}

		// The signed angle is passed on, but both align methods compare its absolute value with
		// the diagonal angle.
		double angel=(Math.PI*acell.getRotate())/180;
		double rectAngel=Math.atan(clipHeight/clipWidth);
		
		applyHAlign(angel,rectAngel);
		applyVAlign(angel,rectAngel);
		
	}
 
	/**
	 * Moves the whole block so its y extent meets the top, middle or bottom of the clip; other
	 * values leave rows as placed. When the angle is steeper than the diagonal, rows lie side by
	 * side, so each row is also aligned by its own y extent.
	 */
	private void applyVAlign (double angel,double rectAngel){
		
		if(acell.getVAlign() ==Styles.VerticalAlignment.TOP){
			double	minY=textArea.getMinY();
			textArea.moveAllY(clipY-minY);
			if(Math.abs(angel)>rectAngel)
			{
				for(int i=textArea.getRows().size()-1;i>=0;i--)
				{
					double minLineY=textArea.getLineMinY(i);
					textArea.moveLineY(i, clipY-minLineY);
				}
			}
			
		}else if(acell.getVAlign() ==Styles.VerticalAlignment.MIDDLE) {
			double	minY=textArea.getMinY();
			double	maxY=textArea.getMaxY();
			// The shift is the clip centre minus the block centre. Example: clipY 0 and height 100
			// with a block spanning 10..30 gives (100 − 30 − 10)/2 = 30, moving the block to
			// 40..60.
			textArea.moveAllY((clipY+clipHeight-maxY-minY+clipY)/2);
			if(Math.abs(angel)>rectAngel)
			{
				for(int i=textArea.getRows().size()-1;i>=0;i--)
				{
					double maxLineY=textArea.getLineMaxY(i);
					double minLineY=textArea.getLineMinY(i);
					textArea.moveLineY(i, (clipY+clipHeight-maxLineY-minLineY+clipY)/2);				
				}
			}
			
		}else if(acell.getVAlign() ==Styles.VerticalAlignment.BOTTOM){
			double maxY=textArea.getMaxY();
			textArea.moveAllY(clipY+clipHeight-maxY);
			if(Math.abs(angel)>rectAngel)
			{
				for(int i=textArea.getRows().size()-1;i>=0;i--)
				{
					double maxLineY=textArea.getLineMaxY(i);
					textArea.moveLineY(i, clipY+clipHeight-maxLineY);				
				}
			}
		}
	}
	
	/**
	 * Works like applyVAlign on x for CENTER and RIGHT. The per-row pass runs when the angle is
	 * shallower than the diagonal, where rows are stacked vertically.
	 */
	private  void applyHAlign (double angel,double rectAngel){

		if(acell.getHAlign() ==Styles.HorizontalAlignment.CENTER)
		{
			double minX=textArea.getMinX();
			double maxX=textArea.getMaxX();

			textArea.moveAllX((clipX+clipWidth-maxX-minX+clipX)/2);
			
			if(Math.abs(angel)<rectAngel)
			{
				for(int i=textArea.getRows().size()-1;i>=0;i--)
				{
					double maxLineX=textArea.getLineMaxX(i);
					double minLineX=textArea.getLineMinX(i);
					textArea.moveLineX(i, (clipX+clipWidth-maxLineX-minLineX+clipX)/2);					
				}
			}
			
		}else if(acell.getHAlign() == Styles.HorizontalAlignment.RIGHT)
		{
			double maxX=textArea.getMaxX();
			textArea.moveAllX(clipX+clipWidth-maxX);
			if(Math.abs(angel)<rectAngel)
			{
				for(int i=textArea.getRows().size()-1;i>=0;i--)
				{
					double maxLineX=textArea.getLineMaxX(i);
					textArea.moveLineX(i, clipX+clipWidth-maxLineX);							
				}
			}
		}
	}
	
}
