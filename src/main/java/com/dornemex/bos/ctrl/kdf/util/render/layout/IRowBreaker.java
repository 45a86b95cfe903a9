/*
 * Lets a caller pull rows one at a time while hasNext is true, using either a length given per
 * call or a preset one.
 */
package com.dornemex.bos.ctrl.kdf.util.render.layout;

/**
 * 把一段文本按行长度逐行切分为{@link SureRow}
 */
public interface IRowBreaker {

    /** 当前在源文本中的位置 */
    long getPos();

    /** 设置{@link #nextRow()}使用的行长度 */
    void setLineLength(float length);

    /** 取出不超过length长度的下一行 */
    SureRow nextRow(float length);

    SureRow nextRow();

    boolean hasNext();
}
