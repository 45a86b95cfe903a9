/*
 * Exposes the divider settings and the cell count that character-per-cell drawing reads and
 * updates.
 */
package com.dornemex.bos.ctrl.kdf.util.render.r1print;

/**
 * 支持按格子逐字绘制的对象
 */
public interface IDivideCharacterSupport {

    DivideModel getDivideModel();

    void setDivideModel(DivideModel model);

    /** 格子数，不大于0表示不分格 */
    int getDivideCharNums();

    void setDivideCharNums(int nums);
}
