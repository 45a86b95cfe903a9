/*
 * Argument object for beforeLoadData, naming the data source about to be loaded and letting a
 * plugin set cancel. cancel starts false, and the one-argument constructor leaves the data source
 * name null.
 */
package kd.bos.entity.plugin.args;

import java.util.EventObject;

import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkPublic;

/**
 * 旧打印-加载数据源事件参数类
 */

@SdkPublic
public class BeforeLoadDataArgs extends EventObject {

    private static final long serialVersionUID = 4688917871104531234L;

	public BeforeLoadDataArgs(Object source) {
        super(source);
    }

    public BeforeLoadDataArgs(Object source, String ds)
    {
        super(source);
        this.dataSourceName  = ds;
    }
    
    private boolean cancel = false;
    private String dataSourceName;

    @KSMethod
    public boolean isCancel()
    {
        return cancel;
    }

    @KSMethod
    public void setCancel(boolean cancel)
    {
        this.cancel = cancel;
    }
    
    @KSMethod
    public String getDataSourceName()
    {
    	return this.dataSourceName;
    }
}
