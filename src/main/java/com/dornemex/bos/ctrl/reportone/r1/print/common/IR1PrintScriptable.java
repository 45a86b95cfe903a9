package com.dornemex.bos.ctrl.reportone.r1.print.common;

import kd.bos.entity.plugin.IPrintScriptable;

/**
 * 设计时平台代码可以调用的IPrintScriptable能力类
 * 
 * @see IPrintScriptable
 */
public interface IR1PrintScriptable extends IPrintScriptable{
	
    /**
     @return 当前逻辑页号
    */
    int getPageNumber(boolean first);

    /**
     * 获取当前分页的总页数，用于插件内部使用
     * 
     * @return 当前分页的总页数
     */
    Object getPageTotal(boolean isGroupPrint);

}
