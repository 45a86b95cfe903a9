package com.dornemex.bos.ctrl.reportone.r1.print.engine;

/**
 * Told by the engine when output and each page start and end.
 */
public interface IR1PrintEngineListener {

    void beginOutput();

    /**
     * pageId and idx name the page whose output begins.
     */
    void beginPageOutput(String pageId, int idx);

    void endPageOutput(String pageId, int idx);

    void endOutput();
}
