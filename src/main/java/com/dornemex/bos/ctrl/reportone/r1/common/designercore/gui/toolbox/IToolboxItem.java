/*
 * Contract for a toolbox entry: a settable key and the factory that creates its objects.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.toolbox;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;

/**
 * 工具箱项目
 */
public interface IToolboxItem
{
    public void setKey(String key);
    public String getKey();
    public IAnObjectFactory getAnObjectFactory();
}
