package com.dornemex.bos.ctrl.kdf.util.render;

/**
 * 可以度量文本首选尺寸的渲染器
 */
public interface IRenderRect extends IBasicRender {
}
