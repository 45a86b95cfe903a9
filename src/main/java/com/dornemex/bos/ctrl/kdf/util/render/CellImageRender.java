/*
 * Draws an Image object into a table cell. draw takes the cell bounds from the clip and scales the
 * image according to mode and the style's shrink flag, waiting for each scaled image to load
 * through a MediaTracker. It then narrows the graphics clip to the cell, places the image by the
 * style's alignment and draws it through an ImageRender, which holds the Graphics2D and image
 * observer. The previous clip is put back at the end.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;

import javax.swing.SwingUtilities;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class CellImageRender extends Component implements IBasicRender
{

    private static final long serialVersionUID = -6867230885394553415L;

    private static final String BOS_PRINT_ENGINE = "bos-print-engine";
    
    final public static short MODE_HOLD_SINGLE = 0;
    /**
     * 缩放到单元格大小
     */
    final public static short MODE_FIT = 1;
    /**
     * 保留原始尺寸
     */
    final public static short MODE_HOLD_MULTI = 2;
    /**
     * 保持原图比例(保留原始尺寸比例，将自动变动长、宽)，不允许超出原始单元格区域
     */
    final public static short MODE_FIT_FIX = 3;
    /**
     * Holds the Graphics2D and ImageObserver used for drawing. draw replaces its Graphics2D with
     * the one passed in on each call.
     */
    protected ImageRender render = new ImageRender();
    
    /**
     * setMode accepts values from MODE_HOLD_SINGLE to MODE_FIT_FIX, but the constructor that takes
     * a mode assigns it without that check.
     */
    protected short mode = MODE_HOLD_SINGLE;
    private static final Log log=LogFactory.getLog(CellImageRender.class);
    public CellImageRender()
    {
    }

    public CellImageRender(Graphics2D g2d)
    {
        setGraphics2D(g2d);
    }

    public CellImageRender(Graphics2D g2d,short mode)
    {
        this(g2d);
        this.mode = mode;
    }
    
    public Graphics2D getGraphics2D()
    {
        return render.getGraphics2D();
    }

    public void setGraphics2D(Graphics2D g2d)
    {
        this.render.setGraphics2D(g2d);
    }

    public void draw(Graphics graphics, Shape clip, Object object, Style cellStyle)
    {
        // A null object draws nothing. Any other object must be an Image.
        if(object == null)
            return;
        
        Rectangle rect = clip.getBounds();
        Image image = (Image)object;
        Rectangle saveClip = null;
        setGraphics2D((Graphics2D)graphics);
        image = scaleImage(image, rect, cellStyle);
        // The clip in effect before this cell is saved so it can be put back after drawing. A null
        // value means no clip, and setClip(null) later removes the cell clip.
        saveClip = getGraphics2D().getClipBounds();

        if((clip instanceof Rectangle) && (saveClip != null))
        {
            Rectangle theClip = (Rectangle)clip;
            // Draws only where the old clip and the cell overlap. For example, old (0,0,100,100)
            // and cell (80,80,50,50) give (80,80,20,20).
            Rectangle resultClip = SwingUtilities.computeIntersection(saveClip.x, saveClip.y, saveClip.width, saveClip.height, theClip);
            getGraphics2D().setClip(resultClip);
        } else
        {
            getGraphics2D().setClip(clip);
        }
        drawCommon(image, rect, cellStyle);
        getGraphics2D().setClip(saveClip);
    }

    private Image scaleImage(Image image, Rectangle cellRect, Style cellStyle)
    {
        // Either MODE_FIT or a shrink style stretches the image to the exact cell size, without
        // keeping its aspect ratio.
        if(mode == MODE_FIT||cellStyle.isShrinkText())
        {
            image = image.getScaledInstance((int)cellRect.getWidth(), (int)cellRect.getHeight(), 1);
            waitForImage(this, image); 
        }
        // 按较大的缩放比例等比缩放，使图片完整落在单元格内
        if(mode == MODE_FIT_FIX)
        {
            int imageWidth = image.getWidth(getImgObserver());
            int imageHeight = image.getHeight(getImgObserver());
            // For example, a 400x100 image in a 200x100 cell gives xRate 2 and yRate 1. The rate
            // is 2, so the result is 200x50. A 50x50 image in a 100x200 cell gives rate 0.5, which
            // enlarges it to 100x100.
            double xRate = (double)imageWidth/(double)cellRect.width;
            double yRate = (double)imageHeight/(double)cellRect.height;
            
            double rate = xRate>yRate?xRate:yRate;
            
            // When the two rates are equal, this branch runs and the width is set to the cell
            // width.
            if(rate == xRate)
            {
            	imageWidth = cellRect.width;
            	imageHeight = (int)(imageHeight/rate);
            }else
            {
            	imageWidth = (int)(imageWidth/rate);
            	imageHeight = cellRect.height;           	
            }
            
            image = image.getScaledInstance(imageWidth, imageHeight, 1);
            waitForImage(this, image); 
        }
        return image;
    }

    private void waitForImage(Component comp, Image image)
    {
    	try
        {
            MediaTracker tracker = new MediaTracker(comp);
            tracker.addImage(image, 0);
            // Blocks until the scaled image has loaded, so its width and height are known for
            // placing it. On interrupt it logs, sets the thread's interrupt flag again and returns
            // with the image possibly not loaded.
            tracker.waitForID(0);
        }
        catch(InterruptedException err)
    	{
            log.error(err);
    		Thread.currentThread().interrupt();
    	}
    }

    private void drawCommon(Image image, Rectangle cellRect, Style cellStyle)
    {
        Point pos = caculatePos(image, cellRect, cellStyle);
        render.draw(pos, image);
    }

    private Point caculatePos(Image image, Rectangle cellRect, Style cellStyle)
    {
        // Starts from the cell's top-left corner. getLocation returns a new Point, so changing pos
        // leaves cellRect as it is.
        Point pos = cellRect.getLocation();
        if(image != null)
        {
            int imageWidth = image.getWidth(getImgObserver());
            int imageHeight = image.getHeight(getImgObserver());
            if(cellStyle.getHorizontalAlign().equals(Styles.HorizontalAlignment.CENTER))
            {
                // An offset is applied only when the image fits, so a wider or taller image stays
                // at the left or top edge. For example, a 60-wide image centered in a 100-wide
                // cell moves right by 20.
                if(imageWidth <= cellRect.width)
                    pos.x += (cellRect.width - imageWidth) / 2;
            } else
            if(cellStyle.getHorizontalAlign().equals(Styles.HorizontalAlignment.RIGHT))
                if(imageWidth <= cellRect.width)
                    pos.x += cellRect.width - imageWidth;
            if(cellStyle.getVerticalAlign().equals(Styles.VerticalAlignment.MIDDLE))
            {
                if(imageHeight <= cellRect.height)
                    pos.y += (cellRect.height - imageHeight) / 2;
            } else
            if(cellStyle.getVerticalAlign().equals(Styles.VerticalAlignment.BOTTOM))
                if(imageHeight <= cellRect.height)
                    pos.y += cellRect.height - imageHeight;
        }
        return pos;
    }

    protected Point caculateRotateCenter(Image image, Point pos)
    {
        Point center = new Point();
        // Gives the midpoint of the image placed at pos. With a null image it gives pos itself.
        center.x = pos.x + (image != null ? image.getWidth(getImgObserver()) / 2 : 0);
        center.y = pos.y + (image != null ? image.getHeight(getImgObserver()) / 2 : 0);
        return center;
    }

    public void setImgOvserver(ImageObserver imgOvserver)
    {
        render.setImgOvserver(imgOvserver);
    }

    public ImageObserver getImgObserver()
    {
        return render.getImgObserver();
    }

    public short getMode()
    {
        return mode;
    }

    public void setMode(short mode)
    {
        // Modes outside 0 to 3 raise an IllegalArgumentException whose localized message includes
        // the bad value.
        if(mode < MODE_HOLD_SINGLE || mode > MODE_FIT_FIX)
            throw new IllegalArgumentException(String.format(ResManager.loadKDString("错误的单元格绘图模式参数：%s。", "CellImageRender_0", BOS_PRINT_ENGINE, new Object[0]),Short.valueOf(mode)));
        else
            this.mode = mode;
    }
}
