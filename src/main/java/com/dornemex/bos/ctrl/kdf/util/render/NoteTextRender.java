/*
 * Draws a cell value as text by picking one of two renderers. Styles with no wrapping, shrinking,
 * rotation, strike-through or underline, and with clipping on, go to a SimpleTextRender; all other
 * styles go to a TextRender. Each draw gets a freshly built renderer that copies the
 * black-and-white flag. On the simple path it also copies the remembered keep-clip and clip-string
 * settings, so those settings reach drawing only through the clipString and keepClip fields.
 * shareInstance lazily creates one shared instance.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.style.Style;

import java.awt.Graphics;
import java.awt.Shape;

/**
 * 文本渲染器。
 */
public class NoteTextRender extends AbstractBasicRender {
	
    public NoteTextRender(){}
    
    /**
     * 复杂格式文本渲染器（如包含边框等其他有style信息）
     */
    protected TextRender complexRender;
    
    /**
     * 简单格式文本渲染器（不包含边框等其他有style信息）
     */
    protected SimpleTextRender simpleRender;
    
    /**
     * 字符串超长时是否裁剪（未设置时为 null）
     */
    private Boolean clipString = null;
    
    /**
     * 渲染字符串超长时候是否保持文本裁剪
     */
    private boolean keepClip = false;
    
    /**
     * 单例对象
     */
    private static NoteTextRender instance = null;
    
    /**
     * 通过该方法可以获取唯一的 NoteTextRender 单例
     * @return NoteTextRender
     */
    public static NoteTextRender shareInstance() {
    	if (instance == null) {
    		instance = new NoteTextRender();
    	}
    	return instance;
    }
    
    /**
     * 获取复杂格式文本渲染器（如包含边框等其他有style信息），每次返回新建的实例
     * @return TextRender
     */
    TextRender getComplexRender(){
    	if (complexRender == null) {
    		complexRender = new TextRender();
    	}
    	complexRender.setBlackWhite(this.isBlackWhite());
    	// The cached complexRender is refreshed, but the caller receives a new TextRender that
    	// carries only the black-and-white flag.
    	TextRender textRender = new TextRender();
    	textRender.setBlackWhite(this.isBlackWhite());
        return textRender;
    }

	/**
     * 获取简单格式文本渲染器，每次返回新建的实例
     * @return SimpleTextRender
     */
    SimpleTextRender getSimpleRender() {
    	if (simpleRender == null) {
    		simpleRender = new SimpleTextRender();
    		simpleRender.setKeepClip(false);
    	}
    	simpleRender.setBlackWhite(this.isBlackWhite());
    	SimpleTextRender simpleTextRender = getSimpleTextRender();
        return simpleTextRender;
    }
    
    /**
	 * 新建一个不保持裁剪的简单格式文本渲染器
	 */
	private SimpleTextRender getSimpleTextRender() {
		SimpleTextRender simpleTextRender = new SimpleTextRender();
		simpleTextRender.setBlackWhite(this.isBlackWhite());
		// Settings are read from this object's fields, not from the cached simpleRender, which is
		// how values given to setIsClipString and setKeepClip take effect here.
		simpleTextRender.setKeepClip(keepClip);
		// While setIsClipString has never been called, the new renderer keeps its own default for
		// clipping.
		if (clipString != null) {
			simpleTextRender.setIsClipString(clipString.booleanValue());
		}
		return simpleTextRender;
	}

	/**
     * 该style是否属于简单格式（无需复杂绘制）
     * @param style
     * @return 是否简单格式
     */
    boolean isSimpleStyle(Style style) {    
        // Any one of these features, or clipping being off, sends the text to the complex
        // renderer. For example, a style rotated by any nonzero angle is never simple.
        if(style.isWrapText() || style.isShrinkText() ||
                style.getRotation() != 0 || !style.isClip() ||
                style.isStrikeThrough() || style.isUnderline()) {
            return false;
        } else {
        	return true;
        }
    }
    
    /**
     * 设置字符串超长时是否裁剪
     */
    public void setIsClipString(boolean isClipString){
    	// The setting is remembered and applied to each simple renderer created for later draw
    	// calls.
    	this.clipString = Boolean.valueOf(isClipString);
    	getSimpleRender().setIsClipString(isClipString);
    }
    
    /**
     * 渲染字符串超长时候是否保持文本裁剪
     */
    public void setKeepClip(boolean b){
    	this.keepClip = b;
    	getSimpleRender().setKeepClip(b);
    }
    
    /**
     * 绘制文本
     * @param g Graphics
     * @param clip 剪辑区
     * @param object 文本数据
     * @param style 样式信息
     */
    @Override
    public void draw(Graphics g, Shape clip, Object object, Style style) {
        if(null == object) {
            return;
        }
        
        // object is non-null here, so getText returns its String.valueOf form; empty text then
        // draws nothing.
        String text = getText(String.valueOf(object));

        if (StringUtil.isEmptyString(text)) {
            return;
        }

        if (isSimpleStyle(style)) {
            SimpleTextRender simpleTextRender = getSimpleRender();
            simpleTextRender.draw(g, clip, text, style);
        } else {
            TextRender textRender = getComplexRender();
            textRender.draw(g, clip, text, style);
        }
    }
	
    /**
     * 获取处理后的字符串
     */
    public  String getText(Object text){
		if (text == null) 
			return null;
		else
			return text.toString();
	}
}
