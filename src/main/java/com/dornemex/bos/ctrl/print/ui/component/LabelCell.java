package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.print.IVariantParser;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.ui.view.LabelCellView;

/**
 * A text cell. Its text may hold variable marks, which the job's variant parser replaces at
 * paint time.
 */
public class LabelCell extends BasicPainter {
	private String text;
	private boolean keepClip;

	public LabelCell() {
		updateView();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns the raw text when there is no info, no parser or no text, so a null text stays null.
	 */
	public String getParserText(PainterInfo info) {
		IVariantParser parser = info == null ? null : info.getVariantParser();
		return parser == null || text == null ? text : parser.parse(text, info);
	}

	public boolean isKeepClip() {
		return keepClip;
	}

	public void updateView() {
		setPainterView(LabelCellView.createPainterView());
	}

	public IXmlTranslate createXmlTrans() {
		return null;
	}
}
