/*
 * Holds a print-job scale factor, optionally with a fit-to-pages mode that carries page counts
 * across and down, and serves as a javax.print request attribute. The constructors and setScale
 * pass the scale through valideScale, and the int constructors also switch fitting on.
 * toXmlElement writes the scale as element text and adds the fit attributes only when fitting is
 * on. fromXmlElement reads those values back into this same instance, so a round trip restores all
 * four fields.
 */
package com.dornemex.bos.ctrl.print.config.attribute;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.print.config.AbstractXmlTranslate;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;

import javax.print.attribute.PrintRequestAttribute;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.dom4j.Element;

/**
 * implement 'Zoom (Scale)'  print request attribute for setting job scale
 */
public class ZoomScaleInfo implements PrintRequestAttribute,IXmlTranslate 
{
	private static final Log log = LogFactory.getLog(ZoomScaleInfo.class);
	
	private static final long serialVersionUID = -7921828338506740126L;
	
	public static final String NAME="Zoomscaleinfo";
	
	/**
	 * The default of 1 is 100%. In fit mode the value is still kept and written out.
	 */
	private double scale=1;
	private boolean autoFit=false;
	/**
	 * These page counts matter only while autoFit is true. Both default to 1 page.
	 */
	private int autoFitHeight=1;
	private int autoFitWidth=1;
		
	/**
	 * Constructs a new zoom scale of 100%
	 */
	public ZoomScaleInfo()
	{
	}

	public ZoomScaleInfo(double pScale)
	{
		// A non-positive argument becomes 1, so new ZoomScaleInfo(0) or new ZoomScaleInfo(-2) both
		// give 100%.
		scale=valideScale(pScale);
	}
	
	/**
	 *  Constructs a new auto fill to page zoom scale.
	 * @param width 
	 * @param height
	 */
	public ZoomScaleInfo(int width, int height)
	{
		// The scale keeps its default of 1 here.
		this.autoFit=true;
		this.autoFitHeight=height;
		this.autoFitWidth=width;
	}
	
	/**
	 *  Constructs a new auto fill to page zoom scale.
	 * @param width 
	 * @param height
	 * @param scale
	 */
	public ZoomScaleInfo(int width, int height,double scale)
	{
		this.autoFit=true;
		this.autoFitHeight=height;
		this.autoFitWidth=width;
		this.scale=valideScale(scale);
	}
	
	/**
	 * A javax.print attribute set holds one attribute per category, so returning this class keeps
	 * at most one zoom setting per set.
	 */
	public Class getCategory() {
		return ZoomScaleInfo.class;
	}
	public void setScale(float pScale)
	{
		scale= valideScale(pScale);
	}
    
	
	public String getName() {
		return NAME;
	}
	
	/**
	 * Only zero and negative values are replaced, and there is no upper bound, so 5.0 stays 5.0
	 * (500%).
	 */
	public static double valideScale(double pScale)
	{
		if (pScale<=0)
			pScale=1;
		return pScale;
	}
	
	
	public double getScale()
	{
		return scale;
	}
	
	/**
	 * All four fields must match exactly, and the doubles are compared with ==.
	 */
	public boolean equals(Object obj)
	{
		boolean b=false;
		if (obj instanceof ZoomScaleInfo)
		{
			ZoomScaleInfo info=(ZoomScaleInfo)obj;
			b=	scale==info.scale && autoFit==info.autoFit && autoFitWidth==info.autoFitWidth && autoFitHeight==info.autoFitHeight; 
		}
		
		return b;
	}

	public Element toXmlElement() {
		Element e=AbstractXmlTranslate.createElement(getName());
		if (isAutoFit())
		{
			e.addAttribute("autoFit", "true");
			e.addAttribute("fitHeight", String.valueOf(autoFitHeight));
			e.addAttribute("fitWidth", String.valueOf(autoFitWidth));
		}
		// The text is always written, for example "1.0", even when fitting is on.
		e.setText(""+scale);
		return e;
	}

	/**
	 * A null element returns null. An element with a different name leaves the state unchanged and
	 * still returns this.
	 */
	public Object fromXmlElement(Element e) {
		if (e==null)
				return null;
		if (e.getName().equals(this.getName()))
		{ 
			try{
				// Unparsable text is logged and the previous scale is kept. Unlike the
				// constructors, the parsed value is not passed through valideScale.
				scale=Double.parseDouble(e.getText());
			}catch (Exception ex)
			{
				log.error(ex);
			}
			// If autoFit is missing or is not "true", the current flag is left as it is rather
			// than cleared. Empty or unparsable counts keep their previous values.
			if ("true".equals(e.attributeValue("autoFit"))){
				autoFit=true;
				String height=e.attributeValue("fitHeight");
				if (!StringUtil.isEmptyString(height))
					try{
						autoFitHeight=Integer.parseInt(height);
					}catch (Exception ex)
					{
						log.error(ex);
					}
				
				String width=e.attributeValue("fitWidth");
				if (!StringUtil.isEmptyString(width))
					try{
						autoFitWidth=Integer.parseInt(width);
					}catch (Exception ex)
					{
						log.error(ex);
					}
			
			}
		
		}
		return this;
	}


	
	public boolean isAutoFit() {
		return autoFit;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public int getAutoFitHeight() {
		return autoFitHeight;
	}

	public void setAutoFitHeight(int autoFitHeight) {
		this.autoFitHeight = autoFitHeight;
	}

	public int getAutoFitWidth() {
		return autoFitWidth;
	}

	public void setAutoFitWidth(int autoFitWidth) {
		this.autoFitWidth = autoFitWidth;
	}
	
	
}
