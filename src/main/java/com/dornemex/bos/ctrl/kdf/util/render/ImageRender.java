/*
 * Draws AWT images onto a Graphics2D at a given point, optionally fading them with an alpha
 * filter, passing them through a caller filter and painting them under a stored transform. The
 * byte-array and ImageProducer overloads build an Image with the default Toolkit and forward to
 * the Point/Image/IFilter draw, which does all checking and painting. The canvas, transform, alpha
 * and observer are instance state set through constructors or setters, so they must be set before
 * draw is called. setRotate and setScaleRate build up the stored transform across calls.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.kdf.util.render.filter.AlphaFilter;
import com.dornemex.bos.ctrl.kdf.util.render.filter.IFilter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

import kd.bos.dataentity.resource.ResManager;

public class ImageRender {
	
	  private static String getErrMsgNonG2d()
	  {
	    return ResManager.loadKDString("未指定目标画布，使用setG2d()方法显式设置。", "ImageRender_0", "bos-print-engine", new Object[0]);
	  }

	  private static String getErrMsgNonPoint()
	  {
	    return ResManager.loadKDString("未指定绘制起点。", "ImageRender_1", "bos-print-engine", new Object[0]);
	  }
    protected Graphics2D graphics2D;
    protected Color xorColor;
    protected AffineTransform transform;
    /**
     * Percentage opacity. 100 is the default and is the only value for which draw applies no
     * AlphaFilter.
     */
    protected int alpha = 100;
    protected ImageObserver imgObserver;
    private Toolkit toolkit = Toolkit.getDefaultToolkit();

    public ImageRender(Graphics2D g2d, ImageObserver observer) {
        this.graphics2D = g2d;
        this.imgObserver = observer;
    }

    public ImageRender(Graphics2D g2d, AffineTransform aTransform) {
        this.graphics2D = g2d;
        this.transform = aTransform;
    }

    public ImageRender(Graphics2D g2d, ImageObserver observer, AffineTransform aTransform) {
        this.graphics2D = g2d;
        this.imgObserver = observer;
        this.transform = aTransform;
    }

    public ImageRender() {
    }

    public void draw(Point pos, Image image) {
        draw(pos, image, (IFilter)null);
    }

    public void draw(Point pos, Image image, IFilter filter) {
        // A missing canvas or start point fails with a localized IllegalArgumentException, while a
        // null image simply draws nothing.
        if (this.graphics2D == null) {
            throw new IllegalArgumentException(getErrMsgNonG2d());
        }
        if (pos == null) {
            throw new IllegalArgumentException(getErrMsgNonPoint());
        }
        if (image != null) {
            AffineTransform transTemp = null;
            IFilter alphaFilter;
            // The alpha filter runs before the caller's filter, so the caller filters the already
            // faded image.
            if (this.alpha != 100) {
                alphaFilter = new AlphaFilter(this.alpha);
                image = alphaFilter.filter(image);
            }
            if (filter != null) {
                image = filter.filter(image);
            }
            // The stored transform replaces the canvas transform rather than composing with it,
            // and only for this one drawImage. The old transform is put back afterwards so later
            // painting on the same Graphics2D is unaffected.
            if (this.transform != null) {
                transTemp = this.graphics2D.getTransform();
                this.graphics2D.setTransform(this.transform);
            }
            // The observer is handed to drawImage so that a Toolkit-created image that is still
            // loading can report its progress to it.
            this.graphics2D.drawImage(image, pos.x, pos.y, this.imgObserver);
            if (transTemp != null) {
                this.graphics2D.setTransform(transTemp);
            }
        }
    }

    public void draw(Point pos, byte[] bits) {
        draw(pos, this.toolkit.createImage(bits));
    }

    public void draw(Point pos, byte[] bits, IFilter filter) {
        draw(pos, this.toolkit.createImage(bits), filter);
    }

    public void draw(Point pos, ImageProducer source) {
        draw(pos, this.toolkit.createImage(source));
    }

    public void draw(Point pos, ImageProducer source, IFilter filter) {
        draw(pos, this.toolkit.createImage(source), filter);
    }

    public Graphics2D getGraphics2D() {
        return this.graphics2D;
    }

    public void setGraphics2D(Graphics2D g2d) {
        this.graphics2D = g2d;
    }

    public AffineTransform getTransform() {
        return this.transform;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = transform;
    }

    public void setRotate(double value, int x, int y) {
        AffineTransform trans = new AffineTransform();
        trans.rotate(value, (double)x, (double)y);
        if (this.transform == null) {
            this.transform = trans;
        } else {
            // concatenate changes the stored object in place, so a transform passed to
            // setTransform or to a constructor is altered too. The new rotation is applied to
            // coordinates before the existing transform.
            this.transform.concatenate(trans);
        }
    }

    public void setScaleRate(double value) {
        AffineTransform trans = new AffineTransform();
        trans.scale(value, value);
        if (this.transform == null) {
            this.transform = trans;
        } else {
            this.transform.concatenate(trans);
        }
    }

    public void setAlpha(int alpha) {
        if (alpha >= 0 && alpha <= 100) {
            this.alpha = alpha;
        } else {
            // Negative input is flipped and reduced modulo 100, so -30 becomes 30.
            alpha = 0 - alpha;
            this.alpha = alpha % 100;
        }
    }

    public void setImgOvserver(ImageObserver imgOvserver) {
        this.imgObserver = imgOvserver;
    }

    public ImageObserver getImgObserver() {
        return this.imgObserver;
    }
    
    private static final String BOS_PRINT_ENGINE ="bos-print-engine";
}
