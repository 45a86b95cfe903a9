package com.dornemex.bos.ctrl.print.printjob;

/**
 * A page source that can put several small pages on one paper.
 */
public interface IEconomizePrint {
}
