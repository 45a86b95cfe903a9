/*
 * An unchecked exception for failed text layout, carrying a message and an optional cause, so
 * layout code can throw it without declaring it.
 */
package com.dornemex.bos.ctrl.kdf.util.render.exception;

/**
 * 文本布局失败时抛出
 */
public class LayoutException extends RuntimeException {

    private static final long serialVersionUID = 2361207466380458351L;

    public LayoutException(String message) {
        super(message);
    }

    public LayoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
