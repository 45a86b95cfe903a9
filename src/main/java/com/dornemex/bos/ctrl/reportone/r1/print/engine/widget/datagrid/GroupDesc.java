/*
 * Describes one data grouping: the field that forms groups and whether to start a new page when
 * its value changes. The field stays null and page breaking off until the setters are called.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid;

//<editor-fold defaultstate="collapsed" desc=" 中文说明 ">
/*
 * 中文说明：
 *  
 * 数据分组描述
 * 
 */
//</editor-fold>
public class GroupDesc{
	
    private String _field;   
    
    /**
     * 不同时分页
     */
    private boolean _isDividePageWhenDifferent;
    
    
    public GroupDesc(){
    	
    }
    
    
    //<editor-fold defaultstate="collapsed" desc=" Properties ">
    /**
     * 分组字段
     */
    public void setGroupField(String groupField){
    	_field = groupField;
    }
    
    public String getGroupField(){
    	return _field;
    }
    
    /**
     * 不同时分页
     */
    public void setDividePageWhenDifferent(boolean is){
    	_isDividePageWhenDifferent = is;
    }
    
    public boolean isDividePageWhenDifferent(){
    	return _isDividePageWhenDifferent;
    }
    //</editor-fold> 
    
}
