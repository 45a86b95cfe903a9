package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.headfooter;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.PWText;

/**
 * A left, center or right text of a long page mode header or footer.
 */
public class PWHeadFooterLabel extends PWText {
}
