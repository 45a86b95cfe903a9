package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.ui.view.ImageCellView;

import java.awt.Image;

/**
 * An image cell, drawn by {@link ImageCellView} with a ScaleUtil mode. The image may also be
 * named by a key and loaded on first paint.
 */
public class ImageCell extends BasicPainter {
	private Image image;
	private String imageKey;
	/**
	 * A ScaleUtil mode. StyleRender.drawImange tiles only for ScaleUtil.TILE and draws the image
	 * once for any other mode.
	 */
	private int scale;

	/**
	 * The view is installed here, so a new cell can paint without a further call.
	 */
	public ImageCell() {
		updateView();
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public String getImageKey() {
		return imageKey;
	}

	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void updateView() {
		setPainterView(ImageCellView.createPainterView());
	}

	public IXmlTranslate createXmlTrans() {
		return null;
	}
}
