/*
 * Holds the page setup used to print a report: paper name, custom paper size, orientation,
 * margins, header and footer sizes, and flags for dynamic paper, economize-paper lines with their
 * spacing, and a preview background. An instance is filled either from print metadata through
 * readFromMeta or from an XML node through fromXml. It is then asked for the physical paper size,
 * the size turned to the current orientation, or the area inside the margins. Lengths are ints in
 * tenths of a millimetre, the same unit getPaperSize returns. Custom width and height are kept
 * unswapped, and the size queries swap them for LANDSCAPE.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.print.util.KDPrinterUtils;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

import kd.bos.metadata.form.PrintFormAp;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.BaseContainer;
import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.Footer;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

public class R1PrintInfo {

	private static final long serialVersionUID = 1L;

	public static final String PORTRAIT = "PORTRAIT"; // 纵向
	public static final String LANDSCAPE = "LANDSCAPE"; // 横向
	public static final String CUSTOM_PAPER = "Custom"; //自定义纸张
	
	private static final String CUSTOM="custom";
	
	/**
	 * Paper names that readFromMeta treats as custom: their width and height come from the
	 * metadata instead of a standard media size.
	 */
	public final static String[] CUSTOM_PAPERS = { "custom", "KP-J101", "KP-J102", "KP-J103", "KP-J104", "KP-J105",
			"KP-J106", "KP-J107", "KP-J108", "KP-J109" };

	/**
	 * Returns the names of all media sizes defined by the Java print API, through the subclass
	 * below that exposes the protected getStringTable.
	 */
	public static String[] getAllPaperNames() {
		return new MyMediaSizeName().getStringTable();
	}

	static class MyMediaSizeName extends MediaSizeName {
		protected MyMediaSizeName() {
			// The value passed here is only needed to build an instance; the string table returned
			// does not depend on it.
			super(0);
		}

		public String[] getStringTable() {
			return super.getStringTable();
		}
	}

	private static final String HEIGHT = "height";
	
	/**
	 * Builds page setup from print metadata. Margins and footer height go through parseToInt, so a
	 * margin of "20mm" becomes 200. Any paper direction other than "vertical", null included,
	 * gives LANDSCAPE.
	 */
	public static R1PrintInfo readFromMeta(PrintMetadata meta) {
		R1PrintInfo info = new R1PrintInfo();
		
		PrintFormAp paperMeta = meta.getRootAp();
		int topM=parseToInt(paperMeta.getMarginTop().toString());
		int leftM=parseToInt(paperMeta.getMarginLeft().toString());
		int bottomM=parseToInt(paperMeta.getMarginBottom().toString());
		int rightM=parseToInt(paperMeta.getMarginRight().toString());
		info.setMarginTop(topM);
		info.setMarginLeft(leftM);
		info.setMarginBottom(bottomM);
		info.setMarginRight(rightM);

		if(Objects.equals("vertical", paperMeta.getPaperDirection())) {
			info.setOrientation(R1PrintInfo.PORTRAIT);
		}else {
			info.setOrientation(R1PrintInfo.LANDSCAPE);
		}
		Set<String> customPapers=new HashSet<>(Arrays.asList(CUSTOM_PAPERS));
		// The equalsIgnoreCase test catches any letter case of "custom"; the set matches the
		// listed names exactly.
		if(CUSTOM.equalsIgnoreCase(paperMeta.getPaper())||customPapers.contains(paperMeta.getPaper())) {
			info.setPaperName("Custom");
			int w=parseToInt(paperMeta.getWidth().getLocaleValue_zh_CN());
			int h=parseToInt(paperMeta.getHeight().getLocaleValue_zh_CN());
			// Orientation is set before this point so it can decide the swap. A landscape custom
			// sheet of 297 mm by 210 mm is stored as 2100 by 2970, and getPrintablePaperSize swaps
			// it back to 2970 by 2100.
			if(info.getOrientation().equals(LANDSCAPE)) {
				//需要交换高与宽
				info.setCustomPaper(h, w);
			}else {
				info.setCustomPaper(w, h);
			}
		}else {
			info.setPaperName(paperMeta.getPaper());
		}
		
		
		info.setHorEconomizePaper(paperMeta.isHorEconomic());
		info.setVerEconomizePaper(paperMeta.isVerEconomic());
		
		// 从 meta 里取值
		Optional<BaseControl<?>> opt = meta.getHeaderOrFooterItems().stream()
				.filter(p -> p instanceof Footer).findFirst();
		// Only the first Footer among the header and footer items is used; without one,
		// footerHeight keeps its default of 0.
		if (opt.isPresent()) {
			Footer foo = (Footer) opt.get();
			int footerHeight = parseToInt(foo.getHeight().toString());
			info.setFooterHeight(footerHeight);
		}
		
		// Dynamic paper is read only when the paper name is "custom" in some letter case; the KP-J
		// names and standard papers leave it false.
		if(CUSTOM.equalsIgnoreCase(paperMeta.getPaper())) {
			info.setDynamicPaper(paperMeta.isDynamicPaper());
		}
		
		return info;
	}
	
	// 去掉末尾两位单位（如 "mm"）后按 0.1 单位换算为整数
	private static int parseToInt(String value) {
		// Drops the last two characters and scales by ten, so "12.5mm" gives 125. Blank input or
		// exactly "mm" gives 0. Digits below a tenth are cut off by the int cast. A remainder that
		// is not a number makes Float.parseFloat throw NumberFormatException.
		if(!StringUtils.isBlank(value)&&!"mm".equals(value)) {
			String cutValue=value.substring(0,value.length()-2);
			Float v = Float.parseFloat(cutValue);
			return (int)(v*10);
		}else {
			return 0;
		}
	}

    /**
     * Builds page setup from an XML node with PaperSetup, PrinterSetup and PreviewSetup children.
     * These three are used without null checks, and so are Paper, Orientation, PageMargin, Header
     * and Footer. Their numeric attributes go straight to Integer.parseInt, so all must be present
     * and well formed.
     */
    public static R1PrintInfo fromXml(Element xmlNode) {
		R1PrintInfo info = new R1PrintInfo();

		// PaperSetup 相关内容
		Element xmlPaperSetup = xmlNode.element("PaperSetup");
		Element xmlPaperName = xmlPaperSetup.element("Paper");
		Element xmlOrientation = xmlPaperSetup.element("Orientation");
		Element xmlPageMargin = xmlPaperSetup.element("PageMargin");
		Element xmlHeader = xmlPaperSetup.element("Header");
		Element xmlFooter = xmlPaperSetup.element("Footer");

		info.setPaperName(xmlPaperName.getTextTrim());
		// The width and height attributes are read only for a custom paper name. They are stored
		// as given, without the orientation swap that readFromMeta applies.
		if (info.isCustomPaper()) {
				int w = Integer.parseInt(xmlPaperName.attributeValue("width"));
				int h = Integer.parseInt(xmlPaperName.attributeValue("height"));

				info.setCustomPaper(w, h);
		}

		// Only text matching LANDSCAPE gives landscape; anything else, empty text included, falls
		// back to PORTRAIT.
		if (StringUtil.equals(R1PrintInfo.LANDSCAPE, xmlOrientation.getTextTrim())) {
			info.setOrientation(R1PrintInfo.LANDSCAPE);
		} else {
			info.setOrientation(R1PrintInfo.PORTRAIT);
		}

		info.setMarginLeft(Integer.parseInt(xmlPageMargin.attributeValue("left")));
		info.setMarginRight(Integer.parseInt(xmlPageMargin.attributeValue("right")));
		info.setMarginTop(Integer.parseInt(xmlPageMargin.attributeValue("top")));
		info.setMarginBottom(Integer.parseInt(xmlPageMargin.attributeValue("bottom")));

		info.setHeaderHeight(Integer.parseInt(xmlHeader.attributeValue(HEIGHT)));
		info.setHeaderMargin(Integer.parseInt(xmlHeader.attributeValue("margin")));

		info.setFooterHeight(Integer.parseInt(xmlFooter.attributeValue(HEIGHT)));
		info.setFooterMargin(Integer.parseInt(xmlFooter.attributeValue("margin")));

		// PrinterSetup 相关内容
		Element xmlPrinterSetup = xmlNode.element("PrinterSetup");

		Element xmlDynamicPaper = xmlPrinterSetup.element("DynamicPaper");
		// DynamicPaper is optional; when it is present, any text other than "true" in some letter
		// case gives false.
		if (xmlDynamicPaper != null)
			info.setDynamicPaper(Boolean.parseBoolean(xmlDynamicPaper
					.getTextTrim()));

		Element xmlEconomizePaper = xmlPrinterSetup.element("EconomizePaper");
		if (xmlEconomizePaper != null) {
			// The element text sets the vertical flag, and "true" also sets a vertical space of
			// 10. The attributes below are applied afterwards so they override this: text true
			// with verSpace="5" leaves 5. Horizontal settings come only from attributes.
			if ("true".equalsIgnoreCase(xmlEconomizePaper
					.getTextTrim())) {
				info.setVerEconomizePaper(true);
				info.setVerPageSpace(10);
			} else {
				info.setVerEconomizePaper(false);
			}
			if(xmlEconomizePaper.attributeValue("isVerEconomizePaper")!=null)
				info.setVerEconomizePaper(Boolean.parseBoolean(xmlEconomizePaper
						.attributeValue("isVerEconomizePaper")));
			if(xmlEconomizePaper.attributeValue("verSpace")!=null)
				info.setVerPageSpace(Integer.parseInt(xmlEconomizePaper
						.attributeValue("verSpace")));
			if(xmlEconomizePaper.attributeValue("isHorEconomizePaper")!=null)
				info.setHorEconomizePaper(Boolean.parseBoolean(xmlEconomizePaper
						.attributeValue("isHorEconomizePaper")));
			if(xmlEconomizePaper.attributeValue("horSpace")!=null)
				info.setHorPageSpace(Integer.parseInt(xmlEconomizePaper
						.attributeValue("horSpace")));
		}

		// PreviewSetup 相关内容
		Element xmlPreviewSetup = xmlNode.element("PreviewSetup");
		Element xmlBackground = xmlPreviewSetup
				.element("BackgroundPicture");
		// BackgroundPicture is optional, and haveBackgroundPicture stays false when it is absent.
		if (xmlBackground != null) {
			info.setHaveBackground(Boolean.parseBoolean(xmlBackground
					.getTextTrim()));
		}

		return info;
	}

	/**
	 * 获取指定名称纸张的默认宽高，单位为0.1毫米。B5、A3、A4 会映射为对应的 ISO 纸张名称。
	 *
	 * @param paperName 纸张名称
	 * @return 纸张大小尺寸，单位为0.1毫米
	 */
	public static Dimension getPaperSize(String paperName) {
		// Only B5, A3 and A4 are renamed; other names go to KDPrinterUtils unchanged. A null name
		// makes the String switch throw NullPointerException.
		String newName="";
		switch(paperName){
			case "B5": newName="iso-b5";
				       break;
			case "A3": newName="iso-a3";
			           break;
			case "A4": newName="iso-a4";
			               break;
			default:
				newName=paperName;

		}
		MediaSizeName msn = KDPrinterUtils.getMediaSizeName(newName);
		MediaSize ms = MediaSize.getMediaSizeForName(msn);
		// getX(1000) gives millimetres, which are cut to whole millimetres before scaling to
		// tenths. A4's 210 by 297 mm yields 2100 by 2970, the same as the field defaults.
		int w = (int) ms.getX(1000);
		w*=10;
		int h = (int) ms.getY(1000);
		h*=10;
		return new Dimension(w, h);
	}

	private String paperName = "iso-a4";
	private String orientation = PORTRAIT;
	// 自定义纸张的宽度、高度
	private int paperWidth = 2100;
	private int paperHeight = 2970;

	/**
	 * Margins share the tenth-millimetre unit of the paper sizes, so 190 means 19 mm.
	 */
	private int marginLeft = 190;			//左边距
	private int marginRight = 190;			//右边距
	private int marginTop = 250;			//上边距
	private int marginBottom = 250;			//下边距
	// 页眉页脚的设置
	private int headerHeight = 150;
	private int headerMargin = 100;
	private int footerHeight = 0;
	private int footerMargin = 100;

	private boolean isDynamicPaperValue;// 可变纸张

	private boolean isVerEconomizePaperValue;// 锯齿线（纵向）
	private boolean isHorEconomizePaperValue;// 锯齿线（横向）
	// 跨页分隔
	private int verPageSpace = 0; // 纵向
	private int horPageSpace = 0; // 横向

	private boolean haveBackgroundPicture;// 预览时需要带背景图
	public R1PrintInfo() {
	}
	// 复制构造函数
	public R1PrintInfo(R1PrintInfo old){
		this.paperName= old.paperName;
		this.orientation= old.orientation;
		this.paperWidth = old.paperWidth;
		this.paperHeight = old.paperHeight;
		this.marginLeft = old.marginLeft;
		this.marginRight = old.marginRight;
		this.marginTop = old.marginTop;
		this.marginBottom = old.marginBottom;
		this.headerHeight = old.headerHeight;
		this.headerMargin = old.headerMargin;
		this.footerHeight = old.footerHeight;
		this.footerMargin = old.footerMargin;
		this.isDynamicPaperValue = old.isDynamicPaperValue;
		this.isVerEconomizePaperValue = old.isVerEconomizePaperValue;
		this.isHorEconomizePaperValue = old.isHorEconomizePaperValue;
		this.horPageSpace = old.horPageSpace;
		this.verPageSpace = old.verPageSpace;
		this.haveBackgroundPicture= old.haveBackgroundPicture;
	}
	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String name) {
		this.paperName = name;
	}

	/**
	 * Compares the name with CUSTOM_PAPER through StringUtil.equalsIgnoreCase. getPaperSize and
	 * fromXml use the result to choose the stored width and height over a standard size.
	 */
	public boolean isCustomPaper() {
		return StringUtil.equalsIgnoreCase(getPaperName(), CUSTOM_PAPER);
	}

	/**
	 * Also renames the paper to CUSTOM_PAPER, so the stored width and height take effect in
	 * getPaperSize.
	 */
	public void setCustomPaper(int width, int height) {
		setPaperName(CUSTOM_PAPER);
		this.paperWidth = width;
		this.paperHeight = height;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	// 自定义纸张信息

	public int getCustomWidth() {
		return this.paperWidth;
	}

	public int getCustomHeight() {
		return this.paperHeight;
	}

	/**
	 * 返回当前纸张的大小(物理长宽,不考虑打印方向)
	 */
	public Dimension getPaperSize() {
		if (isCustomPaper()) {
			return new Dimension(getCustomWidth(), getCustomHeight());
		} else {
			return getPaperSize(getPaperName());
		}
	}

	/**
	 * Returns the whole sheet laid out for the current orientation, swapping width and height for
	 * LANDSCAPE, so A4 landscape gives 2970 by 2100. Orientation must be non-null. Negative custom
	 * sizes are raised to 0.
	 */
	public Dimension getPrintablePaperSize() {
		Dimension paperSize = getPaperSize();
		int width = 0;
		int height = 0;

		if (getOrientation().equals(LANDSCAPE)) {
			width = paperSize.height;
			height = paperSize.width;
		} else {
			width = paperSize.width;
			height = paperSize.height;
		}

		if (width < 0)
			width = 0;
		if (height < 0)
			height = 0;

		return new Dimension(width, height);
	}

	/**
	 * 返回接受打印内容的纸张物理区域的大小
	 */
	public Dimension getPrintableAreaSize() {
		// With the A4 defaults, portrait gives 2100-190-190 = 1720 by 2970-250-250 = 2470.
		// Landscape turns the paper first, giving 2970-380 = 2590 by 2100-500 = 1600. Margins
		// wider than the paper clamp to 0.
		Dimension paperSize = getPaperSize();

		int width = 0;
		int height = 0;

		if (getOrientation().equals(LANDSCAPE)) {
			width = paperSize.height - getMarginLeft() - getMarginRight();
			height = paperSize.width - getMarginTop() - getMarginBottom();
		} else {
			width = paperSize.width - getMarginLeft() - getMarginRight();
			height = paperSize.height - getMarginTop() - getMarginBottom();
		}

		if (width < 0)
			width = 0;
		if (height < 0)
			height = 0;

		return new Dimension(width, height);
	}

	/**
	 * 设置接受打印内容的纸张物理区域的大小
	 *
	 * @param pageSize
	 */
	public void setPrintableAreaSize(Dimension pageSize) {
		// Reverses getPrintableAreaSize by adding the margins back and, for LANDSCAPE, swapping so
		// the stored size stays unturned. In portrait, 1720 by 2470 with the default margins gives
		// a 2100 by 2970 sheet. The paper always becomes custom.
		int width = 0;
		int height = 0;

		if (getOrientation().equals(LANDSCAPE)) {
			width = pageSize.height + getMarginTop() + getMarginBottom();
			height = pageSize.width + getMarginLeft() + getMarginRight();
		} else {
			width = pageSize.width + getMarginLeft() + getMarginRight();
			height = pageSize.height + getMarginTop() + getMarginBottom();
		}
		setCustomPaper(width, height);
	}

	// Page边距信息
	public void setMarginLeft(int value) {
		marginLeft = value;
	}

	public int getMarginLeft() {
		return marginLeft;
	}

	public void setMarginRight(int value) {
		marginRight = value;
	}

	public int getMarginRight() {
		return marginRight;
	}

	public void setMarginTop(int value) {
		marginTop = value;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public void setMarginBottom(int value) {
		marginBottom = value;
	}

	public int getMarginBottom() {
		return marginBottom;
	}


	public boolean isDynamicPaper() {
		return isDynamicPaperValue;
	}

	public void setDynamicPaper(boolean value) {
		isDynamicPaperValue = value;
	}

	// 页眉页脚相关，例如：页眉页脚面板的高度等
	public int getHeaderHeight() {
		return headerHeight;
	}

	public void setHeaderHeight(int value) {
		headerHeight = value;
	}

	public int getHeaderMargin() {
		return headerMargin;
	}

	public void setHeaderMargin(int value) {
		headerMargin = value;
	}

	public int getFooterHeight() {
		return footerHeight;
	}

	public void setFooterHeight(int value) {
		footerHeight = value;
	}

	public int getFooterMargin() {
		return footerMargin;
	}

	public void setFooterMargin(int value) {
		footerMargin = value;
	}

	// 预览时是否需要带背景图
	public boolean getHaveBackground() {
		return haveBackgroundPicture;
	}

	public void setHaveBackground(boolean value) {
		haveBackgroundPicture = value;
	}

	//垂直打印是否跨页锯齿线
	public boolean isVerEconomizePaper() {
		return isVerEconomizePaperValue;
	}

	public void setVerEconomizePaper(boolean value) {
		isVerEconomizePaperValue = value;
	}

	//水平打印是否跨页锯齿线
	public boolean isHorEconomizePaper() {
		return isHorEconomizePaperValue;
	}

	public void setHorEconomizePaper(boolean value) {
		isHorEconomizePaperValue = value;
	}

	//水平打印跨页分隔
	public int getHorPageSpace(){
		return horPageSpace;
	}
	public void setHorPageSpace(int value){
		horPageSpace = value;
	}
	//垂直打印跨页分隔
	public int getVerPageSpace() {
		return verPageSpace;
	}

	public void setVerPageSpace(int value) {
		verPageSpace = value;
	}
}
