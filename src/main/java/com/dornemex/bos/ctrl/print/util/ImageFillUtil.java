/*
 * Paints an image into a rectangle in one of three modes: centred at its natural size, stretched
 * to the rectangle's size, or repeated as a texture. draw picks the mode from the byte constants,
 * and any value other than DRAW_FILL or DRAW_TILE falls back to centring. All three use only the
 * rectangle's width and height for placement, so drawCenter and drawFill draw relative to the
 * origin of g rather than rect.x and rect.y. waitForImage blocks until an image has loaded, so its
 * width and height are known before drawing.
 */
package com.dornemex.bos.ctrl.print.util;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class ImageFillUtil {
    public static final byte DRAW_CENTER = 0;

    public static final byte DRAW_TILE = 1;

    public static final byte DRAW_FILL = 2;

    public static void draw(Graphics2D g, Image image, Rectangle2D.Float rect, byte mode) {
        if (mode == DRAW_FILL) {
            drawFill(g, image, rect);
        } else if (mode == DRAW_TILE) {
            drawTile(g, image, rect);
        } else {
            drawCenter(g, image, rect);
        }
    }

    public static void drawCenter(Graphics2D g, Image image, Rectangle2D.Float rect) {
        int width = image.getWidth(null), height = image.getHeight(null);
        // The offset is half the leftover space, rounded. A 100-wide rectangle and a 60-wide image
        // give x = 20, and an image wider than the rectangle gives a negative offset that crops
        // both sides evenly.
        int x = Math.round((rect.width - width) / 2.0f), y = Math.round((rect.height - height) / 2.0f);
        g.drawImage(image, x, y, null);
    }

    public static void drawFill(Graphics2D g, Image image, Rectangle2D.Float rect) {
        int width = image.getWidth(null), height = image.getHeight(null);
        // Each axis scales on its own, so the aspect ratio is not kept. A 200x100 rectangle and a
        // 100x100 image give xscale 2 and yscale 1.
        float xscale = rect.width / width, yscale = rect.height / height;
        g.scale(xscale, yscale);
        g.drawImage(image, 0, 0, null);
        // Applying the reciprocal scales returns g to its earlier transform, apart from float
        // rounding.
        g.scale(1 / xscale, 1 / yscale);
    }

    public static void drawTile(Graphics2D g, Image image, Rectangle2D.Float rect) {
        int width = image.getWidth(null), height = image.getHeight(null);
        // TexturePaint needs a BufferedImage, so the image is first copied into an RGB buffer,
        // which drops any alpha.
        BufferedImage bufImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = bufImage.createGraphics();
        g2d.drawImage(image, 0, 0, null);
        // The texture anchor sits at (0,0), so tiles line up with g's origin rather than the
        // rectangle's corner.
        TexturePaint paint = new TexturePaint(bufImage, new Rectangle2D.Float(0, 0, width, height));
        // The texture stays as g's paint after this call returns.
        g.setPaint(paint);
        g.fill(rect);
    }

    public static boolean waitForImage(Image img, Component waiter) {
        MediaTracker mediatracker = new MediaTracker(waiter);
        mediatracker.addImage(img, 0);
        try {
            mediatracker.waitForAll();
        }
        catch (InterruptedException _ex) {
        }
        // An interrupt ends the wait early. The result then reflects only the errors seen so far,
        // and returns false if loading the image failed.
        return !mediatracker.isErrorAny();
    }
}
