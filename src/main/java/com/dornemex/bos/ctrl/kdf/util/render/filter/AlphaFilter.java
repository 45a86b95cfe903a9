/*
 * Fades an image by scaling each pixel's alpha; filter runs the image through this filter and
 * returns the fully loaded result.
 */
package com.dornemex.bos.ctrl.kdf.util.render.filter;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.ImageIcon;

/**
 * 透明度滤镜：每个像素的alpha乘以 percent/100
 */
public class AlphaFilter extends RGBImageFilter implements IFilter {

    private final int percent;

    public AlphaFilter(int percent) {
        this.percent = percent;
        // This lets the filter act on the colour table of indexed images instead of on every
        // pixel, which works because filterRGB ignores x and y.
        canFilterIndexColorModel = true;
    }

    @Override
    public int filterRGB(int x, int y, int rgb) {
        // For example, alpha 200 at percent 50 gives 100; the colour bits are kept unchanged.
        int alpha = (rgb >>> 24) * percent / 100;
        return (alpha << 24) | (rgb & 0xffffff);
    }

    /**
     * 返回已装载完毕的图片，绘制时不必再等待
     */
    @Override
    public Image filter(Image src) {
        return new ImageIcon(Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(src.getSource(), this))).getImage();
    }
}
