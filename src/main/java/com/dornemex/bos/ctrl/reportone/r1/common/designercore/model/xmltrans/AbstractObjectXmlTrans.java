package com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans;

import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IElement;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io.IR1XmlRecursiveReader;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io.StyleCache;

import kd.bos.metadata.print.control.BaseControl;

/**
 * The type Abstract object xml trans.
 */
public abstract class AbstractObjectXmlTrans implements IObjectXmlTrans {
	
	/**
	 * The R 1 reader.
	 */
	protected IR1XmlRecursiveReader r1Reader;
	
	/**
	 * Set on every matching fromXml call; it stays null until the first match, and
	 * loadElementCommon needs it.
	 */
	private StyleCache styleCache;
	
	/**
	 * Gets factory.
	 *
	 * @return the factory
	 */
	protected IAnObjectFactory getFactory() {
		return objFactory;
	}
	
	/**
	 * Gets style cache.
	 *
	 * @return the style cache
	 */
	protected StyleCache getStyleCache() {
		return styleCache;
	}
	
	private IAnObjectFactory objFactory;
	
	/**
	 * Instantiates a new Abstract object xml trans.
	 *
	 * @param factory the factory
	 */
	public AbstractObjectXmlTrans(IAnObjectFactory factory){
		this.objFactory = factory;
	}
	/**
	 * Records the reader and cache only when the node matches, so a non-matching node returns null
	 * and leaves the earlier state in place.
	 */
	@Override
	public IReportObject fromXml(final IR1XmlRecursiveReader r1Reader, final BaseControl<?> nodeRo,
								final StyleCache sc) throws R1Exception {
		if(isMatch(nodeRo)){
			this.r1Reader = r1Reader;
			this.styleCache = sc;
			return fromXml(nodeRo);
		}
		return null;
	}
	
	/**
	 * Whether the current node match the transfer
	 *
	 * @param nodeRo the node ro
	 * @return the boolean
	 */
	protected abstract boolean isMatch(final BaseControl<?> nodeRo);
	
	/**
	 * Parse an object from this xml node
	 *
	 * @param nodeRo
	 *            this node
	 * @return
	 * @throws R1Exception
	 */
	protected abstract IReportObject fromXml(final BaseControl<?> nodeRo) throws R1Exception;
	
	/**
	 * Load communal attribute of the object
	 *
	 * @param nodeElement
	 *            the xml node
	 * @param ele
	 *            the element
	 */
	protected void loadElementCommon(final BaseControl<?> nodeElement, final IElement ele) {
		// The element id comes from the control key, while the style is looked up by the control
		// id.
		ele.setId(nodeElement.getKey());
		String styleId = nodeElement.getId();
		StyleAttributes sa = styleCache.getStyle(styleId);
		if(null!=sa){
			// The cached style is shared by every control that uses it, so each element gets its
			// own copy rather than the cached instance.
			ele.setStyleAttribute(Styles.getSA(sa));//clone get
		}
		boolean isHidden = nodeElement.isHidden();
		ele.setHide(isHidden);		
	}
	
	/**
	 * Load common information of the object
	 *
	 * @param nodeRo the node ro
	 * @param ro     the ro
	 */
	protected void loadObjectCommon(final BaseControl<?> nodeRo, final IReportObject ro) {
		// Order matters: location first, then subclass data, then id, style and hidden flag, so
		// the common values are the ones that remain.
		loadObjectLocation(nodeRo, ro);
		loadObjectOther(nodeRo, ro);
		loadElementCommon(nodeRo,ro);
	}

	/**
	 * Load object location.
	 *
	 * @param nodeRo the node ro
	 * @param ro     the ro
	 */
	protected void loadObjectLocation(final BaseControl<?> nodeRo, final IReportObject ro) {
		// Values are millimetre strings converted to tenths of a millimetre, for example "12.5mm"
		// gives 125.
		ro.setXLom(parseInt(nodeRo.getX().toString()));
		ro.setYLom(parseInt(nodeRo.getY().toString()));
		String w = nodeRo.getWidth().toString();
		String h = nodeRo.getHeight().toString();
		ro.setWidthLom(parseInt(w));
		ro.setHeightLom(parseInt(h));
	}
	
	/**
	 * Parse int.
	 *
	 * @param value the value
	 * @return the int
	 */
	protected int parseInt(String value) {
		// Anything without "mm", including "0", gives 0. The cast truncates toward zero, so
		// "1.26mm" gives 12 and "-1.26mm" gives -12.
		int result = 0;
		if (!"0".equals(value) && value.contains("mm")) {
			// Drops the two-character "mm" suffix; a string that only contains "mm" in the middle
			// makes parseFloat throw.
			String cutValue = value.substring(0, value.length() - 2);
			Float v = Float.parseFloat(cutValue);
			result = (int) (v * 10);
		}
		return result;
	}
	
	/**
	 * Load object other of the object
	 * @param nodeRo the node ro
	 * @param ro     the ro
	 */
	protected abstract void loadObjectOther(final BaseControl<?> nodeRo, final IReportObject ro);
}
