/*
 * Holds a designed report model and, on first need, builds one data visitor per data extend of
 * that model, keyed by data source id, and links each master visitor to the visitors whose
 * parameters reference it. hookDataProvider hands the data provider and an optional interior
 * factory to every visitor, and fires a before-desensitive event once per entity name when the
 * provider has a plugin proxy. The row and field methods look up a visitor by data source name and
 * delegate to it, returning neutral defaults for unknown names. Field reads on the name "context"
 * go to the variant listener instead. A pluggable creator builds the runtime data source info, and
 * it is read only while the visitors are first built.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.DataExtend;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.DataParamSource;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.ReportModel;
import com.dornemex.bos.ctrl.reportone.r1.print.data.IPrintDataProvider;
import com.dornemex.bos.ctrl.reportone.r1.print.data.IPrintVariantListener;
import com.dornemex.bos.ctrl.reportone.r1.print.data.SystemR1PrintDataParameter;
import com.dornemex.bos.ctrl.reportone.r1.print.data.SystemR1PrintDataSource;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.R1PrintModelHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.data.AbstractInteriorDataProviderFactory;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.data.R1PDataVisitor;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintDataException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.PrintServicePluginProxy;
import kd.bos.entity.plugin.args.SensitiveArgs;
import kd.bos.form.watermark.WaterMark;

import org.apache.commons.lang3.StringUtils;

public class RuntimeModel
{
    /**
     * 使用设计报表模型
     */
    private ReportModel reportModel;

    /**
     * 获取数据访问器, HashMap(String key --> R1PDataVisitor)
     */
    private HashMap<String, R1PDataVisitor> mapDataVisitor;

    /**
     * 报表系统参数字段提供接口(变量提供接口)
     */
    private IPrintVariantListener          variantListener;

    /**
     * 运行时的数据源信息创建器
     */
    private IRtDsInfoCreator               rtDsInfoCreator;

    /**
     * 打印输出文件的名称
     */
    private String pdfName;

    /**
     * 模型类型，取自数据提供接口
     */
    private String modelType;
    
    public WaterMark getWaterMark()
    {
        return waterMark;
    }

    public void setWaterMark(WaterMark waterMark)
    {
        this.waterMark = waterMark;
    }

    private WaterMark waterMark;

    /**
     * 打印服务插件代理
     */
    private PrintServicePluginProxy pluginProxy;

    /**
     * 页面标识
     */
    private String pageId;
    
    /**
     * 主键ID
     */
    private String pkId;
    
    
    
    
    public PrintServicePluginProxy getPluginProxy()
    {
        return pluginProxy;
    }

    public void setPluginProxy(PrintServicePluginProxy pluginProxy)
    {
        this.pluginProxy = pluginProxy;
    }

    public String getPageId()
    {
        return pageId;
    }

    public void setPageId(String pageId)
    {
        this.pageId = pageId;
    }

    public String getPkId()
    {
		return pkId;
	}

	public void setPkId(String pkId)
	{
		this.pkId = pkId;
	}

	public String getModelType()
    {
        return modelType;
    }

    /**
     * 获得打印输出文件的名称
     * @return
     */
    public String getPdfName()
    {
        return pdfName;
    }

    /**
     * 设置打印输出文件的名称
     * @param pdfName
     */
    public void setPdfName(String pdfName)
    {
        this.pdfName = pdfName;
    }

    /**
     * Builds nothing yet, because the visitors are created lazily on first access.
     */
    public RuntimeModel(ReportModel rptModel)
    {
        reportModel = rptModel;
    }

    public ReportModel getReportModel()
    {
        return reportModel;
    }

    /**
     * set the RuntimeDatasourceInfo Creator, 用于创建运行时数据源使用
     * @param creator
     */
    public void setRuntimeDsInfoCreator(IRtDsInfoCreator creator)
    {
        rtDsInfoCreator = creator;
    }

    /**
     * 获得运行时数据源信息创建器
     * @return
     */
    private IRtDsInfoCreator getRuntimeDsInfoCreator()
    {
        if (rtDsInfoCreator == null)
        {
            // The default creator is installed lazily, so a creator set after the visitors already
            // exist has no effect.
            rtDsInfoCreator = new DefaultRtDsInfoCreator();
        }
        return rtDsInfoCreator;
    }

    /**
     * 挂载数据提供接口, NotNull
     * @param dataProvider
     */
    public void hookDataProvider(IPrintDataProvider dataProvider)
    {
        // Each visitor then receives a null interior factory through setInteriorImpl.
        hookDataProvider(dataProvider, null);
    }

    /**
     * 挂载数据提供接口, NotNull
     * @param dataProvider
     */
    public void hookDataProvider(IPrintDataProvider dataProvider, AbstractInteriorDataProviderFactory dpf)
    {
        // dataProvider must not be null because it is dereferenced at once. The next line builds
        // the visitors if they do not exist yet.
        modelType = dataProvider.getModelType();
        R1PDataVisitor[] dss = getAllDataVisitors();
        PrintServicePluginProxy pluginProxy = dataProvider.getPluginProxy();
        // Keyed by entity name, so visitors over the same entity share one SensitiveArgs and the
        // event fires once per entity. For example, three visitors on entity A and one on B fire
        // two events.
        Map<String, SensitiveArgs> cacheArgs = new HashMap<>(16);
        for (int i = 0; i < dss.length; i++)
        {
            R1PDataVisitor dsv = dss[i];
            dsv.setDelegate(dataProvider);
            dsv.setInteriorImpl(dpf);
            // set SensitiveArgs
            if(pluginProxy != null){
                MainEntityType entityType = dsv.getEntityType();
                if(entityType != null){
                    if(cacheArgs.containsKey(entityType.getName())){
                        dsv.setSensitiveArgs(cacheArgs.get(entityType.getName()));
                    }else{
                        // The context is set before firing, so the plugin sees the entity the args
                        // belong to.
                        pluginProxy.setContext(entityType);
                        SensitiveArgs sensitiveArgs = new SensitiveArgs(this);
                        pluginProxy.fireBeforeDesensitive(sensitiveArgs);
                        dsv.setSensitiveArgs(sensitiveArgs);
                        cacheArgs.put(entityType.getName(), sensitiveArgs);
                    }
                }
            }
        }
    }

    /**
     * 重新初始化所有数据访问器
     */
    public void reInitialize()
    {
        // Builds the visitors if none exist yet, and then resets each one.
        R1PDataVisitor[] dss = getAllDataVisitors();
        for (int i = 0; i < dss.length; i++)
        {
            R1PDataVisitor dsv = dss[i];
            dsv.reInitialize();
        }
    }

    private R1PDataVisitor[] getAllDataVisitors()
    {
        // The array follows HashMap iteration order, not the order of the design.
        return this.getDataVisitors().values().toArray(new R1PDataVisitor[0]);
    }

    private HashMap<String, R1PDataVisitor> getDataVisitors()
    {
        if (mapDataVisitor == null)
        {
            mapDataVisitor = new HashMap<String, R1PDataVisitor>();

            // 有主从关系的数据集的缓存
            ArrayList<String[]> relationCache = new ArrayList<String[]>();

            // Extends are built in array order. A visitor whose parameter references a master that
            // is not built yet is parked in relationCache as a {master, servant} pair.
            DataExtend[] dataExtends = getReportModel().getDataManager().getDataExtends();
            for (int i = 0; i < dataExtends.length; i++)
            {
                DataExtend dataExt = dataExtends[i];
                // 创建dataVisitor
                buildDataVisitor(dataExt, relationCache);
            }

            // 匹配主从关系的数据集
            if (!relationCache.isEmpty())
            {
                // The parked pairs are resolved only after every extend has a visitor, walking
                // from the last pair to the first. Example: extends [B referencing A, A] park {A,
                // B}, then here A.addRelativeDataVisitor(B) runs. Pairs whose master name never
                // appeared are dropped.
                for (int i = relationCache.size() - 1; i >= 0; i--)
                {
                    String[] cache = relationCache.get(i);
                    R1PDataVisitor master = mapDataVisitor.get(cache[0]);
                    R1PDataVisitor servant = mapDataVisitor.get(cache[1]);
                    if (master != null)
                    { // 缺失主从关系的数据集丢弃
                        master.addRelativeDataVisitor(servant);
                    }
                }
            }
        }
        return mapDataVisitor;
    }

    private R1PDataVisitor buildDataVisitor(DataExtend dataExt, ArrayList<String[]> relationCache)
    {
        SystemR1PrintDataSource dsInfo = getRuntimeDsInfoCreator().createDsInfo(dataExt);
        R1PDataVisitor dataVisitor = new R1PDataVisitor(dsInfo);

        Iterator<DataParamSource> paramSources = dataExt.getParamSources().values().iterator();
        while (paramSources.hasNext())
        {
            DataParamSource designParam = paramSources.next();
            SystemR1PrintDataParameter runtimeParam = new SystemR1PrintDataParameter(designParam.getName());

            // A non-null reference name means the parameter's value names a field of the master
            // data source, so that value becomes the associate field instead of a literal value.
            String associateSource = designParam.getReferenceDataName();
            if (associateSource != null)
            { // 其参数值指向另外一个数据集(也即主从查询)
                runtimeParam.setAssociateSource(associateSource);
                runtimeParam.setAssociateField(designParam.getValue());

                R1PDataVisitor master = mapDataVisitor.get(associateSource);
                if (master == null)
                { // 若缺失主从
                    relationCache.add(new String[] { associateSource, dsInfo.getId() });
                }
                else
                { // 若存在主从
                    master.addRelativeDataVisitor(dataVisitor);
                }
            }
            else
            {
                // A parameter without a reference keeps its design value as a constant Variant.
                runtimeParam.setValue(new Variant(designParam.getValue()));
            }
            dsInfo.addParam(runtimeParam);
        }

        // The visitor is registered only after its parameters are processed. If two extends yield
        // the same id, the later one replaces the earlier one in the map.
        mapDataVisitor.put(dsInfo.getId(), dataVisitor);
        return dataVisitor;
    }

    /**
     * 获得数据访问器，不存在时返回null
     */
    private R1PDataVisitor getDataVisitor(String dataSource)
    {
        // Builds all visitors on the first call, and returns null for an unknown name.
        return getDataVisitors().get(dataSource);
    }

    /**
     * 设置报表系统参数值提供接口(变量提供接口)
     * @param value
     */
    public void setVariantListener(IPrintVariantListener value)
    {
        variantListener = value;
    }

    public IPrintVariantListener getVariantListener()
    {
        return variantListener;
    }

    public int getRowsCount(String dataSource) throws R1PrintDataException
    {
        // For unknown data sources the methods return neutral defaults: 0 rows, false for hasNext
        // and next, true for isEOF and isBOF, -1 for the position, and null for the field type.
        R1PDataVisitor wrapper = this.getDataVisitor(dataSource);
        if (wrapper != null)
        {
            return wrapper.getRowsCount();
        }
        return 0;
    }

    public boolean hasNext(String dataSource) throws R1PrintDataException
    {
        R1PDataVisitor wrapper = this.getDataVisitor(dataSource);
        if (wrapper != null)
        {
            return wrapper.hasNext();
        }
        return false;
    }

    public boolean next(String dataSource) throws R1PrintDataException
    {
        R1PDataVisitor wrapper = this.getDataVisitor(dataSource);
        if (wrapper != null)
        {
            return wrapper.next();
        }
        return false;
    }

    /**
     * 获得字段值
     * @param dataSource
     * @param field
     * @return
     * @throws R1PrintDataException
     */
    public Variant getFieldData(String dataSource, String field) throws R1PrintDataException
    {
        // "context" is reserved and bypasses the visitors entirely. With no listener this returns
        // null, not an empty Variant.
        if (StringUtil.equals(dataSource, "context"))
        {
            return getSystemParamValue(dataSource, field);
        }
        R1PDataVisitor wrapper = getDataVisitor(dataSource);
        if (wrapper != null)
        {
            // Auto-advance: a visitor still before its first row, or one reporting changed data,
            // is moved one row before the read, unless it is at the end. Example: a fresh visitor
            // (BOF true, EOF false) steps to row one, so a first read without an explicit next
            // still sees data.
            if ((wrapper.isDataChanged() || wrapper.isBOF()) && !wrapper.isEOF())
            {
                wrapper.next();
            }
            return wrapper.getFieldData(field);
        }
        // 数据源不存在时返回空值
        return Variant.getNewEmptyVariant();
    }

    public Variant getPreviousRowFieldData(String dataSource, String field) throws R1PrintDataException
    {
        if (StringUtil.equals(dataSource, "context"))
        {
            return getSystemParamValue(dataSource, field);
        }
        R1PDataVisitor wrapper = getDataVisitor(dataSource);
        if (wrapper != null)
        {
            // Unlike getFieldData, this never advances the visitor.
            return wrapper.getPreviousRowFieldData(field);
        }
        return Variant.getNewEmptyVariant();
    }

    public Variant getPropheticRowFieldData(String dataSource, String field) throws R1PrintDataException
    {
        if (StringUtil.equals(dataSource, "context"))
        {
            return getSystemParamValue(dataSource, field);
        }
        R1PDataVisitor wrapper = getDataVisitor(dataSource);
        if (wrapper != null)
        {
            return wrapper.getPropheticRowFieldData(field);
        }
        return Variant.getNewEmptyVariant();
    }

    /**
     * 获得系统参数字段的值
     * @param field
     * @return
     */
    private Variant getSystemParamValue(String dataSource, String field) throws R1PrintDataException
    {
        if (getVariantListener() != null)
        {
            // Passes the data source name through, which is always "context" from the callers
            // here, and wraps whatever value the listener returns.
            return new Variant(getVariantListener().requestVar(dataSource, field));
        }
        return null;
    }

    public Object getFieldType(String dataSource, String field) throws R1PrintDataException
    {
        // There is no "context" routing here, so that name resolves only if a data source has that
        // id.
        R1PDataVisitor wrapper = getDataVisitor(dataSource);
        if (wrapper != null)
        {
            return wrapper.getFieldType(field);
        }
        return null;
    }

    public boolean isEOF(String dataSource) throws R1PrintDataException
    {
        R1PDataVisitor wrapper = this.getDataVisitor(dataSource);
        if (wrapper != null)
        {
            return wrapper.isEOF();
        }
        // An unknown source reports both EOF and BOF, so a loop over it stops at once.
        return true;
    }

    public boolean isBOF(String dataSource) throws R1PrintDataException
    {
        R1PDataVisitor wrapper = this.getDataVisitor(dataSource);
        if (wrapper != null)
        {
            return wrapper.isBOF();
        }
        return true;
    }

    public void secondSpring(String dataSource) throws R1PrintDataException
    {
        R1PDataVisitor wrapper = this.getDataVisitor(dataSource);
        if (wrapper != null)
        {
            wrapper.secondSpring();
        }
    }

    public int getCurrentPositon(String dataSource) throws R1PrintDataException
    {
        R1PDataVisitor wrapper = this.getDataVisitor(dataSource);
        if (wrapper != null)
        {
            return wrapper.getCurrentPositon();
        }
        return -1;
    }

    @FunctionalInterface
    public static interface IRtDsInfoCreator
    {
        /**
         * 创建运行时数据源信息
         * @param dataExt
         * @return
         */
        SystemR1PrintDataSource createDsInfo(DataExtend dataExt);
    }

    /**
     * Ids are the extend names, so lookups use design names. A reference is set only when the
     * parent name is not null, empty or whitespace.
     */
    private static class DefaultRtDsInfoCreator implements IRtDsInfoCreator
    {
        @Override
        public SystemR1PrintDataSource createDsInfo(DataExtend dataExt)
        {
            SystemR1PrintDataSource dsInfo = new SystemR1PrintDataSource();
            dsInfo.setId(dataExt.getName());
            dsInfo.setSortFields(R1PrintModelHelper.getDataSorts(dataExt));
            dsInfo.setDsType(dataExt.getDsType());
            dsInfo.setQueryEntityId(dataExt.getQueryEntityId());
            dsInfo.setUsedFields(dataExt.getUsedFields());
            dsInfo.setUnionFields(dataExt.getUnionFields());
            dsInfo.setFilterCondition(dataExt.getFilterCondition());

            // handle the reference (cascading)
            String refName = dataExt.getParentName();
            if (StringUtils.isNoneBlank(refName))
            {
                dsInfo.setReference(refName);
            }
            return dsInfo;
        }
    }
}
