/*
 * Maps integer layout modes to short names and back, and resizes a content size against a clipping
 * rectangle according to the mode, returning the zoom applied. The mode constants double as
 * indexes into the name table, so their values and the table order must stay aligned.
 */
package com.dornemex.bos.ctrl.common.util;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Component layout utility class.
 * 
 */
public class ScaleUtil
{

    public static final int NORMAL = 0;
    public static final int FILL = 1;
    public static final int TILE = 2;
    public static final int FIT = 3;
    public static final int FIT_X = 4;
    public static final int FIT_Y = 5;
    public static final int FILL_X = 6;
    public static final int FILL_Y = 7;

    /**
     * Index i holds the name of mode i, e.g. FIT_X (4) is "fitx".
     */
    private static String[] scales = new String[] { "", "fill", "tile", "fit", "fitx", "fity", "fillx", "filly" };//$NON-NLS-8$


    /**
     * Checks whether the scale constant is valid.
     * 
     * @param scale
     */
    public static boolean isValid(int scale)
    {
        return scale >= 0 && scale < scales.length;
    }
    
    /**
     * Convert scale constants to their names.
     * 
     * @param scale
     */
    public static String toScaleName(int scale)
    {
        // Checked only by assert, so with assertions disabled an out-of-range mode throws
        // ArrayIndexOutOfBoundsException.
        assert isValid(scale);
        return scales[scale];
    }


    /**
     * Convert scale names to scale constants.
     * 
     * @param name
     */
    public static int toScaleEnum(String name)
    {
        // Matching is case-sensitive, so "Fit" does not match FIT; unknown or null names fall back
        // to NORMAL.
        if (name != null)
        {
            for (int i = 0; i < scales.length; i++)
            {
                if (scales[i].equals(name))
                    return i;
            }
        }

        return NORMAL;
    }

    /**
     * Make the scaling transform.
     * 
     * @param mode
     * @param size
     * @param clip
     * @return zoom value.
     */
    public static double makeScale(int mode, Dimension size, Rectangle clip)
    {
        // Changes size in place. FIT scales along the tighter axis: a 400x200 size in a 200x200
        // clip has clip ratio 1.0 below size ratio 2.0, so zoom is 0.5 and size becomes 200x100.
        // FILL, FILL_X and FILL_Y stretch without zoom; NORMAL, TILE and unknown modes leave size
        // alone; all of these return 1.0.
        double zoom = 1.0;
        switch (mode)
        {
        case NORMAL:
            break;
        case FILL:
            size.width = clip.width;
            size.height = clip.height;
            break;
        case FIT:
            if ((double) clip.width / clip.height < (double) size.width / size.height)
            {
                zoom = (double) clip.width / size.width;
                size.height = (int) (size.height * zoom);
                size.width = clip.width;
            }
            else
            {
                zoom = (double) clip.height / size.height;
                size.width = (int) (size.width * zoom);
                size.height = clip.height;
            }
            break;
        case FIT_X:
            zoom = (double) clip.width / size.width;
            size.height = (int) (size.height * zoom);
            size.width = clip.width;
            break;
        case FIT_Y:
            zoom = (double) clip.height / size.height;
            size.width = (int) (size.width * zoom);
            size.height = clip.height;
            break;
        case FILL_X:
            size.width = clip.width;
            break;
        case FILL_Y:
            size.height = clip.height;
            break;
        default:
            break;
        }
        return zoom;
    }

}
