/*
 * Argument object passed to beforeOuputElement and afterOutputElement for one template element. It
 * carries the element key, the IPrintScriptable output a plugin adjusts, a data helper, and the
 * current and main data source names. Only the current data source, mergeDetailCol and sumColKeys
 * can be changed after construction; the key, output, helper and main data source name are fixed
 * by the constructor.
 */
package kd.bos.entity.plugin.args;

import java.util.EventObject;
import java.util.List;

import kd.bos.entity.plugin.IPrintDataHelper;
import kd.bos.entity.plugin.IPrintScriptable;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * 打印渲染事件参数
 */
@SdkPublic
public class OutputElementArgs extends EventObject {

    private static final long serialVersionUID = -8329955011891771504L;

    // 输出元素
    private IPrintScriptable output = null;
    private String key;

    @KSMethod
	public IPrintScriptable getOutput() {
        return this.output;
    }
    
    @KSMethod
	public String getKey()
    {
    	return this.key;
    }
    
	private IPrintDataHelper dataHelper = null;

    /* 当前可见主表的数据源Key */
    private String mainDataSourceName; 
    
    /* 当前数据源的key */
    private String dataSourceName;

    /**
     * Starts false until a plugin sets it.
     */
    private boolean mergeDetailCol;

    /**
     * Null until setSumColKeys is called; the list is kept as given.
     */
    private List<String> sumColKeys;

    @KSMethod
    public IPrintDataHelper getDataHelper() {
        return dataHelper;
    }

    @KSMethod
    public String getCurrentDataSource() {
        return dataSourceName;
    }
    
    @KSMethod
    public String getMainDataSourceName() {
    	return mainDataSourceName;
    }

    @KSMethod
    public void setCurrentDataSource(String currentDataSource) {
        this.dataSourceName = currentDataSource;
    }

    /**
     * 明细合并非合计行是否显示分组汇总，true为显示，false为不显示
     * 例如合并行 2，3，4，5，6，当前可见列合计行 此选项为true显示2-6的汇总行，false显示2，3的汇总行，4-6隐藏
     * 
     * @return
     */
    @KSMethod
    public boolean isMergeDetailCol() {
        return mergeDetailCol;
    }

    @KSMethod
    public void setMergeDetailCol(boolean mergeDetailCol) {
        this.mergeDetailCol = mergeDetailCol;
    }

    @KSMethod
    public List<String> getSumColKeys() {
        return sumColKeys;
    }

    @KSMethod
    public void setSumColKeys(List<String> sumK) {
        this.sumColKeys = sumK;
    }
    
    public OutputElementArgs(Object source, String key, String currentDs,String headName,IPrintDataHelper helper, IPrintScriptable output) {
        super(source);
        this.output = output;
        this.key = key;
        this.dataHelper = helper;
        // The third constructor argument fills the field read by getCurrentDataSource and the
        // fourth the one read by getMainDataSourceName, so swapping them swaps the two sources.
        this.dataSourceName = currentDs;
        this.mainDataSourceName = headName;
    }

}
