/*
 * Adds the raw value, the executed Variant and the formatted text to a print widget, with
 * formatOutput turning the Variant into that text.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import com.dornemex.bos.ctrl.common.variant.Variant;

public interface IPrintWidgetText extends IPrintWidget {

    void setOriValue(String value);

    String getOriValue();

    void setOutputValue(Variant value);

    Variant getOutputValue();

    void setOutputText(String text);

    String getOutputText();

    void formatOutput();

}
