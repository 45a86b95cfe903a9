/*
 * Finds the media a printer supports. When PropertyConfig.isUseMediaSizeDll is on,
 * getMediaByPrinter builds a list of standard MediaSizeName values from the printer's raw size
 * pairs and names, and caches it by printer name. When the flag is off, or the build throws, it
 * asks the PrintService directly. To build the list, initMedia calls getMediaSizes, which matches
 * each raw size to a predefined MediaSize with isSameSize and otherwise makes a FreeMediaSize from
 * the printer's name for that entry. initMedia then removes duplicate names.
 */
package com.dornemex.bos.ctrl.print.util;

import com.dornemex.bos.ctrl.common.PrintProxy;
import com.dornemex.bos.ctrl.print.PropertyConfig;
import com.dornemex.bos.ctrl.print.config.attribute.FreeMediaSize;
import com.dornemex.bos.ctrl.print.config.attribute.MediaSizeNameExtend;

import java.util.ArrayList;
import java.util.HashMap;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class MediaUtil {
	private final static Log logger = LogFactory.getLog(MediaUtil.class);
	/**
	 * The attribute category passed to PrintService.getSupportedAttributeValues.
	 */
	public final static Class mdCategory = Media.class;
	/**
	 * Maps a printer name to the MediaSizeName array built for it. The shown code only ever adds
	 * entries, so a printer's first result is reused for every later call.
	 */
	protected final static HashMap PRINTSERVICES = new HashMap();

	public final static MediaSizeName[] dmPaperToPrintService = {
		MediaSizeName.NA_LETTER, MediaSizeName.NA_LETTER,
		MediaSizeName.TABLOID, MediaSizeName.LEDGER,
		MediaSizeName.NA_LEGAL, MediaSizeName.INVOICE,
		MediaSizeName.EXECUTIVE, MediaSizeName.ISO_A3,
		MediaSizeName.ISO_A4, MediaSizeName.ISO_A4,
		MediaSizeName.ISO_A5, MediaSizeName.JIS_B4,
		MediaSizeName.JIS_B5, MediaSizeName.FOLIO,
		MediaSizeName.QUARTO, MediaSizeName.NA_10X14_ENVELOPE,
		MediaSizeName.B, MediaSizeName.NA_LETTER,
		MediaSizeName.NA_NUMBER_9_ENVELOPE, MediaSizeName.NA_NUMBER_10_ENVELOPE,
		MediaSizeName.NA_NUMBER_11_ENVELOPE, MediaSizeName.NA_NUMBER_12_ENVELOPE,
		MediaSizeName.NA_NUMBER_14_ENVELOPE, MediaSizeName.C,
		MediaSizeName.D, MediaSizeName.E,
		MediaSizeName.ISO_DESIGNATED_LONG, MediaSizeName.ISO_C5,
		MediaSizeName.ISO_C3, MediaSizeName.ISO_C4,
		MediaSizeName.ISO_C6, MediaSizeName.ITALY_ENVELOPE,
		MediaSizeName.ISO_B4, MediaSizeName.ISO_B5,
		MediaSizeName.ISO_B6, MediaSizeName.ITALY_ENVELOPE,
		MediaSizeName.MONARCH_ENVELOPE, MediaSizeName.PERSONAL_ENVELOPE,
		MediaSizeName.NA_10X15_ENVELOPE, MediaSizeName.NA_9X12_ENVELOPE,
		MediaSizeName.FOLIO, MediaSizeName.ISO_B4,
		MediaSizeName.JAPANESE_POSTCARD, MediaSizeName.NA_9X11_ENVELOPE,
	};
	/**
	 * These are the candidate sizes for findMatchingMediaSizeNameMM, searched in array order.
	 * While it is null, no raw size matches a standard name.
	 */
	public static MediaSize[] predefMedia = null;

	/**
	 * Returns a MediaSizeName array when the cache path succeeds, and otherwise whatever the
	 * PrintService reports for the Media category.
	 */
	public static Object getMediaByPrinter(PrintService psCurrent, DocFlavor docFlavor, HashPrintRequestAttributeSet asCurrent) {
		logger.debug("MediaUtil#getMediaByPrinter:" + psCurrent.getName());
		Object values = null;

		if (PropertyConfig.isUseMediaSizeDll() == true) {
			try {
				String printer = psCurrent.getName();
				values = PRINTSERVICES.get(printer);
				if (values == null) {
					values = initMedia(printer);
					PRINTSERVICES.put(psCurrent.getName(), values);
				}
			} catch (Throwable e) {
				logger.error(e);
				values = psCurrent.getSupportedAttributeValues(mdCategory, docFlavor, asCurrent);
			}
		} else {
			values = psCurrent.getSupportedAttributeValues(mdCategory, docFlavor, asCurrent);
		}

		return values;
	}

	private static Object initMedia(String printer) throws Exception {
		logger.debug("MediaUtil#initMedia:" + printer);

		ArrayList arraylist = new ArrayList();
		ArrayList idList = new ArrayList();

		// getMediaSizes clears idList and then adds one id for each entry it processes. This loop
		// walks the returned sizes by that count.
		MediaSize[] supportedSizes = getMediaSizes(idList, printer);
		for (int j = 0; j < idList.size(); j++) {
			MediaSizeName mediasize = supportedSizes[j].getMediaSizeName();
			if (mediasize != null) {
				// Sizes with no standard name are skipped here, so only names matched in
				// predefMedia reach the result.
				addToUniqueList(arraylist, mediasize);
			}
		}
		MediaSizeName[] supportedMedia = new MediaSizeName[arraylist.size()];
		arraylist.toArray(supportedMedia);
		return supportedMedia;
	}

	/**
	 * Reads the sizes as a flat array of width/height pairs and the names by the same pair index,
	 * and returns the sizes it could resolve. If either array is null, it returns an empty array.
	 */
	private static MediaSize[] getMediaSizes(ArrayList arraylist, String printer) throws Exception {
		logger.debug("MediaUtil#getMediaSizes:" + printer);
		int[] mediaSizes = getAllMediaSizes(printer);
		String[] mediaNames = getAllMediaNames(printer);

		arraylist.clear();
		MediaSize mediasize = null;
		if (mediaSizes != null && mediaNames != null) {
			int i = mediaSizes.length / 2;

			ArrayList arraylist1 = new ArrayList();
			for (int j = 0; j < i; j++) {
				// The division is integer division, done before widening to float, so 2975 becomes
				// 297.0. The result is compared in millimetres, since unit 1000 is MediaSize.MM.
				float width = mediaSizes[j * 2] / 10; 
				float height = mediaSizes[j * 2 + 1] / 10;
				MediaSizeName mediaSizeName = findMatchingMediaSizeNameMM(width, height);
				if (mediaSizeName != null) {
					mediasize = MediaSize.getMediaSizeForName(mediaSizeName);
				}
				if (mediasize != null) {
					// The id comes from the matched standard name's enum value.
					arraylist.add(new Integer(mediaSizeName.getValue()));
					arraylist1.add(mediasize);
				} else {
					// With no predefined match, the printer's own name at the same pair index
					// becomes an extended size name. mediaNames therefore needs at least as many
					// entries as there are pairs.
					MediaSizeNameExtend win32mediasize = MediaSizeNameExtend.create(mediaNames[j]);
					try {
						arraylist.add(new Integer(win32mediasize.getValue()));
						// Unit 1000 makes the free size use millimetres, like the values it was
						// built from.
						mediasize = new FreeMediaSize(width, height, 1000, win32mediasize);
						arraylist1.add(mediasize);
					} catch (Exception e) {
						// A failed entry is logged and left out of the size list.
						logger.error(e);
					}
				}

				// This reset stops the previous pair's match from carrying over to a pair whose
				// lookup finds no name.
				mediasize = null;
			}

			MediaSize amediasize[] = new MediaSize[arraylist1.size()];
			arraylist1.toArray(amediasize);

			return amediasize;
		} else {
			return new MediaSize[0];
		}
	}

	/**
	 * Returns the name of the first predefined size within tolerance in either orientation. Null
	 * entries are skipped, and it returns null when nothing matches.
	 */
	private static MediaSizeName findMatchingMediaSizeNameMM(float width, float height) {
		MediaSizeName mediaSizeName = null;
		if (predefMedia != null) {
			for (int i = 0; i < predefMedia.length; i++) {
				if (predefMedia[i] != null && isSameSize(predefMedia[i].getX(1000), predefMedia[i].getY(1000), width, height)) {
					mediaSizeName = predefMedia[i].getMediaSizeName();
					break;
				}
			}
		}
		return mediaSizeName;
	}

	private static boolean addToUniqueList(ArrayList arraylist, MediaSizeName mediasizename) {
		for (int i = 0; i < arraylist.size(); i++) {
			MediaSizeName mediasizename1 = (MediaSizeName) arraylist.get(i);
			// Names are compared by reference, so the first occurrence keeps its place and later
			// duplicates are dropped.
			if (mediasizename1 == mediasizename) {
				return false;
			}
		}

		arraylist.add(mediasizename);
		return true;
	}

	/**
	 * Sizes match when both sides are within 1 unit, either directly or with one rotated. For
	 * example, 210x297 against 297.5x210 gives rotated differences of 0 and 0.5, so it returns
	 * true.
	 */
	public static boolean isSameSize(float width1, float height1, float width2, float height2) {
		float w = 1f;
		float h = 1f;
		float width1WidelyTWidth2 = width1 - width2;
		float height1WidelyTHeight2 = height1 - height2;
		float width1WidelyTHeight2 = width1 - height2;
		float height1WidelyTWidth2 = height1 - width2;

		if ((java.lang.Math.abs(width1WidelyTWidth2) <= w && java.lang.Math.abs(height1WidelyTHeight2) <= h)
				|| (java.lang.Math.abs(width1WidelyTHeight2) <= w && java.lang.Math.abs(height1WidelyTWidth2) <= h)
		) {
			return true;
		}
		return false;

	}

	public static boolean isPrinterCanUse(String printer) {
		boolean isCanUse = true;

		return isCanUse;
	}
	
	private static PrintProxy pp = null;
	private static PrintProxy getPrintProxy() {
		if (pp == null) {
			logger.debug("MediaUtil#getPrintProxy#new PrintProxy");
			pp = PrintProxy.getInstance();
		}
		return pp;
	}

	private static String[] getAllMediaNames(String printer) {
		logger.debug("MediaUtil#getAllMediaNames:"+printer);
		return null;
	}
	
	private static int[] getAllMediaSizes(String printer) {
		logger.debug("MediaUtil#getAllMediaSizes:"+printer);
		int[] sizes = new int[0];
		return sizes;
	}
}
