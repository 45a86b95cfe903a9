/*
 * Draws watermarks beneath PDF page content as an iText page event. onOpenDocument runs once per
 * document. It builds the grey text font and, when the watermark has a picture, a faded image at
 * most 22 pixels high fetched from the server. onEndPage then chooses the text by text type and
 * draws text, image or both on the under-content layer of each finished page. The font and image
 * fields serve every page, so setWaterMark must be called before the document opens; all three
 * layouts tile the page starting at 80 pt in 130 pt steps.
 */
package com.dornemex.bos.ctrl.print.io;

import com.dornemex.bos.ctrl.swing.KDFont;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.GrayColor;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.AlphaComposite;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.watermark.WaterMark;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.svc.acl.AclAdapter;
import kd.bos.url.UrlService;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * 功能： 添加水印
 */

@Deprecated
public class WatermarkPageEvent extends PdfPageEventHelper {
	private static final Log log = LogFactory.getLog(WatermarkPageEvent.class);

	private static final Integer WATERMARK_STYLE_TILED = 20;

	/**
	 * First row and column offset in points for every tiling loop; the step between tiles is the
	 * literal 130 in each loop.
	 */
	private static final Integer WATERMARK_INTERVAL = 80;

	/**
	 * Built once in onOpenDocument and repositioned for every tile; stays null when there is no
	 * picture or loading fails.
	 */
	private Image image;

	private WaterMark watermark;

	/**
	 * Stays null if neither font source succeeds.
	 */
	private Font textFont;

	/**
	 * Static, so it is shared by all instances; holds each user's phone number for the text type 3
	 * watermark.
	 */
	private static final DistributeSessionlessCache cache = AclAdapter.getCacheService()
			.getDistributeSessionlessCache("userservice");

	public void setWaterMark(WaterMark wm) {
		this.watermark = wm;
	}

	/*
	 * 当文档被打开时，就执行此方法
	 */
	public void onOpenDocument(PdfWriter writer, Document document) {
		BaseFont bfChinese = null;
		try {
			// Tries the bundled font first; if that throws, falls back to a font created from the
			// named font and encoding.
			bfChinese = createBaseFont();
		} catch (Exception ex) {
			log.warn("水印打印--创建打印字体失败, 将尝试使用字体包创建字体。 --- " + ex.getCause());
			try {
				// 创建字体
				bfChinese = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);
			} catch (DocumentException | IOException e) {
				log.error(e);
			}
		}
		if (null != bfChinese) {
			// 0.85f是字体颜色（灰度）
			textFont = new Font(bfChinese, 12, Font.NORMAL, new GrayColor(0.85f));
		}
		String imgUrl = watermark.getPicture();
		if (StringUtils.isNotBlank(imgUrl)) {
			// The picture value is a path appended to the domain context URL to form the download
			// address.
			String imageUrl = UrlService.getDomainContextUrl() + imgUrl;
			byte[] bb = transferOri2Byte(imageUrl);
			if ((bb != null) && (bb.length > 0)) {
				try {
					image = Image.getInstance(bb);
					image.setRotation(-20); // 旋转 弧度
					image.setRotationDegrees(45); // 旋转 角度
					image.scalePercent(100);// 依照比例缩放
				} catch (BadElementException | IOException e1) {
					log.error(e1.getCause());
				}
			}
		}
	}

	private BaseFont createBaseFont() {

		java.awt.Font kf = KDFont.loadFontFromJAR("思源宋体 CN", java.awt.Font.PLAIN, 12);
		return PrintFontMapper.createInstance().awtToPdf(kf);
	}

	/*
	 * 当一页被写入之后，就调用此方法
	 */

	public void onEndPage(PdfWriter writer, Document document) {

		// Size of the page just finished, used as the bounds of each tiling loop.
		float pageWidth = document.getPageSize().getWidth();
		float pageHeight = document.getPageSize().getHeight();

		// 获取设置的水印文本
		String wmText = "";
		// Text type 1 uses the configured text, type 2 the user name, and type 3 the user name
		// plus the phone's last four characters; any other value leaves the text empty.
		if (watermark.getTextType().equals("1")) {
			wmText = watermark.getText();
		} else if (watermark.getTextType().equals("2")) {
			wmText = RequestContext.get().getUserName();
		} else if (watermark.getTextType().equals("3")) {
			String phone = getCurrentUserPhone();

			String userName = RequestContext.get().getUserName();
			// A phone longer than four characters keeps only its last four, so a 10-digit number
			// ending in 4567 contributes 4567; shorter values are appended whole.
			if (StringUtils.isNotEmpty(phone) && phone.length() > 4) {
				phone = phone.substring(phone.length() - 4);
			}

			wmText = userName + phone;
		}

		// type=1仅文字水印, type=2仅图片水印, type=3图片在上文字在下，type=4图片在左文字在右
		String type = watermark.getType();
		if (type.equals("1")) {
			// Text-only tiles are skipped when the text is blank, and image-only tiles draw
			// nothing when no image was loaded.
			if (StringUtils.isNoneBlank(wmText)) {
				textWatermark(writer.getDirectContentUnder(), wmText, pageWidth, pageHeight);
			}
		} else if (type.equals("2")) {
			imgWatermark(writer.getDirectContentUnder(), pageWidth, pageHeight);
		} else if (type.equals("3") || type.equals("4")) {
			mixWatermark(writer.getDirectContentUnder(), type, wmText, pageWidth, pageHeight);
		}

	}

	/* 文字水印 */
	private void textWatermark(PdfContentByte pdfContent, String wmText, float pageWidth, float pageHeight) {
		// Width and height are measured with the JLabel's own font, not textFont, and are used
		// only to centre a single phrase.
		JLabel label = new JLabel();
		label.setText(wmText);
		FontMetrics metrics = label.getFontMetrics(label.getFont());
		int textH = metrics.getHeight();
		int textW = metrics.stringWidth(label.getText());
		textW = textW < 80 ? 80 : textW;

		if (WATERMARK_STYLE_TILED.equals(WATERMARK_STYLE_TILED)) {
			// For a 595 by 842 pt page, rows fall at 80, 210, 340, 470, 600 and 730 and columns at
			// 80, 210, 340 and 470, giving 24 phrases, each tilted 30 degrees.
			for (float heigh = WATERMARK_INTERVAL ; heigh < pageHeight; heigh+=130) {
				for (float width = WATERMARK_INTERVAL ; width < pageWidth; width+=130) {
					ColumnText.showTextAligned(pdfContent, Element.ALIGN_LEFT, new Phrase(wmText, textFont), width, heigh, 30);
				}
			}
		} else {
			float textWidth = (pageWidth - textW) / 2;
			float textHeight = (pageHeight - textH) / 2;

			ColumnText.showTextAligned(pdfContent, Element.ALIGN_LEFT, new Phrase(wmText, textFont), textWidth, textHeight, 30);
		}

	}

	// 图片水印
	private void imgWatermark(PdfContentByte pdfContent, float pageWidth, float pageHeight) {
		if (image == null)
			return;
		// Alternate rows, starting with the first, begin 60 pt further left so that images are
		// staggered.
		boolean oddEven = true;
		try {
			for (float heigh = WATERMARK_INTERVAL; heigh < pageHeight; heigh+=130) {
				for (float width = WATERMARK_INTERVAL; width < pageWidth; width+=130) {
					float x = width;
					if (oddEven) {
						x = x - 60;
					}
					// The same Image is moved for each tile; addImage reads its position when
					// called, so each tile is placed at its own spot.
					pdfContent.addImage(getWaterMarkImage(image, x, heigh));
				}
				oddEven = !oddEven;
			}
		} catch (DocumentException e) {
			log.error(e);
		}
		PdfGState gs = new PdfGState();
		gs.setFillOpacity(0.8f); // 设置透明度为0.8
		gs.setStrokeOpacity(0.8f);// 设置边线透明度为0.8
		gs.setOverPrintStroking(true);
		pdfContent.setGState(gs);
	}

	// 图片+文字水印
	private void mixWatermark(PdfContentByte pdfContent, String type, String wmText, float pageWidth, float pageHeight) {

		boolean oddEven = true;

		try {
			for (float heigh = WATERMARK_INTERVAL; heigh < pageHeight; heigh+=130) {
				for (float width = WATERMARK_INTERVAL; width < pageWidth; width+=130) {
					float x = width;
					if (oddEven) {
						x = x - 60;
					}

					// Size stays zero without an image, so the text then starts at the tile anchor
					// itself.
					float imgH = 0.0f;
					float imgW = 0.0f;
					// 添加图片
					if (image != null) {
						Image newImg = getWaterMarkImage(image, x, heigh);
						imgH = newImg.getHeight();
						imgW = newImg.getWidth();

						pdfContent.addImage(newImg);
					}

					// 添加文字
					if (StringUtils.isNoneBlank(wmText)) {
						// Type 3 puts the text just below the image: with an image 22 high at y
						// 210, the baseline sits at 210 - 22 - 2 = 186.
						if (type.equals("3")) {
							ColumnText.showTextAligned(pdfContent, Element.ALIGN_LEFT, new Phrase(wmText, textFont), x,
									heigh - imgH - 2, 15);
						}
						// Type 4 puts the text 5 pt to the right of the image on the same
						// baseline, tilted 15 degrees like type 3.
						if (type.equals("4")) {
							ColumnText.showTextAligned(pdfContent, Element.ALIGN_LEFT, new Phrase(wmText, textFont), x + imgW
									+ 5, heigh, 15);
						}
					}
				}
				oddEven = !oddEven;
			}
		} catch (DocumentException e) {
			log.error(e);
		}

	}

	/**
	 * 位置及旋转设置
	 * 
	 * @param waterMarkImage
	 * @param xPosition
	 * @param yPosition
	 * @return
	 */
	private static Image getWaterMarkImage(Image waterMarkImage, float xPosition, float yPosition) {
		// Changes and returns the passed Image itself; the final rotation is 15 degrees, because
		// setRotationDegrees replaces the radian value set just before it.
		waterMarkImage.setAbsolutePosition(xPosition, yPosition);
		waterMarkImage.setRotation(-20); // 旋转 弧度
		waterMarkImage.setRotationDegrees(15); // 旋转 角度
		waterMarkImage.scalePercent(100);// 依照比例缩放
		return waterMarkImage;
	}

	/**
	 * url 转 byte[]，图片高度缩放到不超过22并设置透明度
	 * 
	 * @param url
	 *            图片地址
	 * @return 处理后的png图片字节，失败时为null
	 */
	private byte[] transferOri2Byte(String url) {
		byte[] result = null;
		try (InputStream is = (new URL(url)).openStream();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
			// Any exception while reading or scaling, including from an unreadable image, is
			// caught, and the method returns null.
			BufferedImage bi = ImageIO.read(is);
			int height = bi.getHeight();
			int width = bi.getWidth();
			// Images taller than 22 are scaled to height 22 with the ratio kept in integer math,
			// so 100 by 44 becomes 50 by 22; shorter images keep their size.
			if (height > 22) {
				width = bi.getWidth() * 22 / height;
				height = 22;
			}
			BufferedImage bufferedImage = new BufferedImage(width, height, bi.getType());
			Graphics2D g = bufferedImage.createGraphics();
			// SRC with alpha 0.2 writes the source pixels at 20% of their opacity, so the image
			// comes out faded.
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.2F));
			g.drawImage(bi, 0, 0, width, height, null);
			g.dispose();
			ImageIO.write(bufferedImage, "png", byteArrayOutputStream);
			result = byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			log.error(e);
		}

		return result;
	}

	private String getCurrentUserPhone() {
		String fieldName = "phone";
		// The user id from the request context must parse as a long.
		long userId = Long.parseLong(RequestContext.get().getUserId());
		DynamicObject userDynamicObject = null;
		String phoneNumber = "";
		// 使用缓存
		if (cache.get(fieldName + userId) == null) {
			userDynamicObject = ORM.create().queryOne("bos_user", "id,phone", new QFilter[] { new QFilter("id", "=", userId) });
			if (userDynamicObject != null) {
				phoneNumber = userDynamicObject.getString(fieldName);
			}
			cache.put(fieldName + userId, phoneNumber, 1 * 60 * 60);
		} else {
			phoneNumber = (String) cache.get(fieldName + userId);
		}
		return phoneNumber;
	}

}
