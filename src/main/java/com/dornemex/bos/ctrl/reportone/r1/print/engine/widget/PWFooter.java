package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.headfooter.PWHeadFooter;

/**
 * The footer/header container of a page; its children are executed by the engine.
 */
public class PWFooter extends PWHeadFooter {
}
