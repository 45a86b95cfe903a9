/*
 * Decodes image bytes through ImageIO in a static helper; the caller gets null both when no reader
 * recognises the data and when reading throws.
 */
package com.dornemex.bos.ctrl.kdf.util;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 读取BMP位图数据
 */
public final class BMPReader {

    private BMPReader() {
    }

    /**
     * 解码BMP字节；无法解码时返回null
     */
    public static Image loadBitMap(byte[] data) {
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }
}
