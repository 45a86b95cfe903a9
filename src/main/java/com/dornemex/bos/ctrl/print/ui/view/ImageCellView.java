/*
 * Draws an image cell inside its style's content area, scaled according to the cell's scale mode.
 * paint first draws the base background and borders, then computes a zoom from the image's size
 * and the content rectangle. It shrinks that rectangle by the zoom and draws it on a scaled copy
 * of the graphics, so the image fills the original area. When the cell has no image but has a key,
 * the image is fetched from that key and stored on the cell.
 */
package com.dornemex.bos.ctrl.print.ui.view;

import com.dornemex.bos.ctrl.common.util.ScaleUtil;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.ImageCell;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;
import com.dornemex.bos.ctrl.reportone.r1.print.common.ImageUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import kd.bos.dataentity.utils.StringUtils;

/**
 * 图片对象相关的界面<br>
 * <br>
 * 
 *
 */
public class ImageCellView extends BasicPainterView {

	/**
	 * Shared, stateless instance returned by the factory below.
	 */
	protected static ImageCellView imageUI = new ImageCellView();

	public static BasicPainterView createPainterView() {
		return imageUI;
	}
	
	@Override
	public void paint(Graphics g, IPainter painter, PainterInfo graInfo) {
		super.paint(g, painter, graInfo);
		
		Rectangle2D.Float rc = painter.getPainterBounds(); 
		
		Style style = painter.getStyle();
		if(style == null){
			// An empty style stands in so the content bounds can still be computed when the
			// painter has none.
			style = Styles.getStyle(Styles.getEmptySA());
		}
		Rectangle rcContent = StyleRender.getContentBounds((int)rc.width, (int)rc.height, style);

		ImageCell imageCell = (ImageCell)painter;
		// zoomInRect also divides rcContent by the zoom in place, and may load and store the
		// image, which the draw call below reads.
		double zoom = zoomInRect(imageCell,rcContent);

		// Scaling a copy keeps the zoom from reaching the caller's graphics.
		g = g.create();
		//将画布放大到所需倍数
		((Graphics2D)g).scale(zoom, zoom);
		StyleRender.drawImange(imageCell.getImage(),rcContent,style,imageCell.getScale(),g);
	}
	
	private double zoomInRect(ImageCell imageCell, Rectangle targetRect) {
		Image image = getImage(imageCell);
		int width = 0;
		int height = 0;
		// Without an image, the cell's own width and height serve as the source size.
		if(image == null){
			width = (int)imageCell.getWidth();
			height = (int)imageCell.getHeight();
		}else{
			width = image.getWidth(null);
			height = image.getHeight(null);
		}
		Dimension srcSize = new Dimension(width,height);
		double zoom = ScaleUtil.makeScale(imageCell.getScale(),srcSize,targetRect);
		// The rectangle is only divided for a positive zoom other than 1, which avoids dividing by
		// zero.
		if(zoom != 1.0F && zoom > 0){
			//将大小缩放到zoom分之一
			targetRect.setRect(targetRect.x / zoom, targetRect.y / zoom, targetRect.width / zoom, targetRect.height / zoom); 
		}
		return zoom;
	}
	
	private Image getImage(ImageCell imageCell) {
		Image image = imageCell.getImage();
		String imageKey = imageCell.getImageKey();
		
		// The image is fetched from the key only once; setImage caches it on the cell, so later
		// paints skip the fetch.
		if (image == null && StringUtils.isNotBlank(imageKey)) {
			byte[] imageBytes = ImageUtil.getImageByUrl(imageKey);
			image = ImageUtil.makeImage(imageBytes);
			imageCell.setImage(image);
		}
		
		return image;
	}
	
}
