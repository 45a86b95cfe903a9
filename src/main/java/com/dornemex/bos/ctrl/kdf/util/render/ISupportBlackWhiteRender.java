package com.dornemex.bos.ctrl.kdf.util.render;

/**
 * 支持黑白打印的渲染器
 */
public interface ISupportBlackWhiteRender {
}
