/*
 * Wraps one print data source: it loads the source's rows into a MultiCursorRowSet on demand and
 * serves cursor moves and field values to the print engine. Most reads call init first, which runs
 * execute only when the dirty flag is set. setDelegate, setInteriorImpl, reInitialize and a
 * changed association parameter set that flag. Visitors can be chained, so moving a master with
 * next pushes its associated field value into each registered relative's parameter, and that
 * relative reloads on its next read. getFieldData also applies print permission checks and masking
 * from the entity metadata, sensitive arguments and the platform desensitize service.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.data;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.common.variant.VariantExt;
import com.dornemex.bos.ctrl.helper.ExportContext;
import com.dornemex.bos.ctrl.reportone.r1.print.data.AbstractDataProcessor;
import com.dornemex.bos.ctrl.reportone.r1.print.data.IPrintDataProvider;
import com.dornemex.bos.ctrl.reportone.r1.print.data.SystemR1PrintDataParameter;
import com.dornemex.bos.ctrl.reportone.r1.print.data.SystemR1PrintDataSource;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintDataException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintRuntimeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.args.SensitiveArgs;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.svc.util.print.PrintDesensitive;

public class R1PDataVisitor
{
    private static final Log log = LogFactory.getLog(R1PDataVisitor.class);
    /**
     * Source being printed; its id is matched against relatives' associate source, and updateParam
     * changes its associate parameter value.
     */
    private SystemR1PrintDataSource             _ds;
    private IPrintDataProvider                  _dataProvider;

    /**
     * Optional; may supply a replacement provider and the special and general data processors.
     */
    private AbstractInteriorDataProviderFactory _interiorDataProviderFactory;
    
    /**
     * Holds the loaded rows and the cursor; execute replaces it and create sets it directly.
     */
    private MultiCursorRowSet                   _multiCursorRowSet;
    
    /**
     * Stays null for other type codes and for visitors built by create; getFieldData then skips
     * all permission and masking work.
     */
    private MainEntityType entityType;

    /**
     * Visitors that reload when this one moves; created lazily by getRelativeDatas.
     */
    private ArrayList<R1PDataVisitor>           _relativeDatas;
    
    private SensitiveArgs sensitiveArgs;
    
    /**
     * True means the next read through init reloads the data.
     */
    private boolean                             _dataChanged;

    public R1PDataVisitor(SystemR1PrintDataSource ds)
    {
        this._ds = ds;
        // Starts dirty so the first read loads the data.
        _dataChanged = true;
        String dsType = ds.getDsType();
        //仅这些数据源类型需要加载实体元数据
        if("1".equals(dsType)
        			|| "2".equals(dsType)
        			|| "3".equals(dsType)
        			|| "9".equals(dsType)
        			|| "7".equals(dsType)) {
        	// Metadata is loaded only for the listed type codes, and getRealField and the masking
        	// steps depend on it.
        	this.entityType = EntityMetadataCache.getDataEntityType(_ds.getQueryEntityId());
        }
    }

    /**
     * Used only by create, which leaves _ds and the provider null.
     */
    private R1PDataVisitor()
    {
    }

    /**
     * 构造一个只带有数据内容的DataVisitor，该数据内容不由DataProvider获取
     */
    public static R1PDataVisitor create(List<DynamicObject> rowSet)
        throws R1PrintDataException
    {
        R1PDataVisitor dataVisitor = new R1PDataVisitor();
        dataVisitor._multiCursorRowSet = new MultiCursorRowSet(rowSet, null, null);
        // Kept false so init never calls execute, which needs _ds and a provider that this visitor
        // lacks.
        dataVisitor._dataChanged = false;
        return dataVisitor;
    }

    public void reInitialize()
    {
        this._dataChanged = true;
    }

    /**
     * 设置DataProvider
     */
    public void setDelegate(IPrintDataProvider dataProvider)
    {
        this._dataProvider = dataProvider;
        this._dataChanged = true;
    }

    public void setInteriorImpl(AbstractInteriorDataProviderFactory dataProviderFactory)
    {
        this._interiorDataProviderFactory = dataProviderFactory;
        this._dataChanged = true;
    }

    public boolean isDataChanged()
    {
        return this._dataChanged;
    }

    private boolean init()
        throws R1PrintDataException
    {
        if(_dataChanged)
        {
            // Cleared before execute, so a load that throws is not retried on later reads until
            // something marks the visitor dirty again.
            _dataChanged = false;
            execute();
            // True tells callers such as secondSpring that fresh data was just loaded.
            return true;
        }
        return false;
    }

    private void execute()
        throws R1PrintDataException
    {
        IPrintDataProvider dataProvider = null;
        if(this._interiorDataProviderFactory != null)
        {
            // The factory may pick a provider for this source; when it returns null the delegate
            // is used.
            dataProvider = this._interiorDataProviderFactory.getUsableDataProvider(this._ds, this._dataProvider);
        }
        if(dataProvider == null)
        {
            dataProvider = this._dataProvider;
        }
        // With no provider at all nothing is loaded and the previous row set, if any, stays.
        if(dataProvider != null)
        {
        	StringBuilder sbInfo = new StringBuilder("DataProvider execute. ");
        	sbInfo.append(this._ds.getLogString());
    		log.debug(sbInfo.toString());
    		log.debug("DataProvider is: " + dataProvider.getClass().getName());
    		long time = System.currentTimeMillis();
        	List<DynamicObject> rowSet;
            try
            {
                rowSet = dataProvider.getData(this._ds);
            }
            catch(Exception e)
            {
            	// Any failure from getData is rethrown as a KDException with the printFailed code.
            	throw new KDException(e, BosErrorCode.printFailed, new Object[] {e});
            }
            //将执行情况写入日志中
            time = System.currentTimeMillis() - time;
            // The same builder is reused, so the second debug line reads "After DataProvider
            // execute. <source>, Used time: <ms>".
            sbInfo.insert(0, "After ");
            sbInfo.append(", Used time: ");
            sbInfo.append(time);
            log.debug(sbInfo.toString());
        	
            if(this._interiorDataProviderFactory != null)
            {
                //处理特殊的DataProcessor
                AbstractDataProcessor dp = this._interiorDataProviderFactory.getSpecialDataProcessor(this._ds);
                // The special processor runs first and the general one gets its output; a null
                // processor passes the rows through unchanged.
                rowSet = process(rowSet, dp);
                //处理通用的DataProcessor
                dp = this._interiorDataProviderFactory.getDataProcessor(this._ds);
                rowSet = process(rowSet, dp);
            }
            // Checked after the processors, so a processor that returns null also ends here.
            if(rowSet == null)
            {
                throw new R1PrintDataException("R1Print getData from DataProvider error：rowset is null.");
            }
            // Entities, format id and data entity come from the provider that produced the rows,
            // and the new row set replaces any earlier cursor state.
            this._multiCursorRowSet = new MultiCursorRowSet(rowSet, dataProvider.getDataEntities(), dataProvider.getInteFormatId());
            this._multiCursorRowSet.setDataEntity(dataProvider.getDataEntity());
        }
    }

    /**
     * If the processor throws, the error is logged and the unprocessed rows are returned, so
     * printing continues.
     */
    private List<DynamicObject> process(List<DynamicObject> rowSet, AbstractDataProcessor dp)
	{
		if(dp != null)
        {
			long time;
			time = System.currentTimeMillis();
        	try
        	{
        		rowSet = dp.process(rowSet, this._ds);
        	}
        	catch (Exception e) {
        		log.error("Data processing error. Class: " + dp.getClass(), e);
			}
        	time = System.currentTimeMillis() - time;
        	log.debug("Data processed, Used time: " + time);
        }
		return rowSet;
	}

    private ArrayList<R1PDataVisitor> getRelativeDatas()
    {
        if(this._relativeDatas == null)
        {
            this._relativeDatas = new ArrayList<R1PDataVisitor>();
        }
        return this._relativeDatas;
    }

    /**
     * 添加关联DataVisitor。
     * 当前MultiData移动时，_relativeDatas中的MultiDataVisitor根据关联关系重新获取数据。
     */
    public void addRelativeDataVisitor(R1PDataVisitor relativeData)
    {
        // contains prevents registering the same visitor twice.
        if(!getRelativeDatas().contains(relativeData))
        {
            getRelativeDatas().add(relativeData);
        }
    }

    private void notifyRelativeData()
        throws R1PrintDataException
    {
        if(_relativeDatas != null)
        {
            // Iterates over a snapshot in reverse, so the last registered relative updates first
            // and changes to the list during notification do not disturb the loop.
            Object[] relativeDatas = _relativeDatas.toArray();
            for(int i = relativeDatas.length - 1; i >= 0; i--)
            {
                ((R1PDataVisitor)relativeDatas[i]).updateParam(this);
            }
        }
    }

    /**
     * Acts only when this visitor's associate source is the master's data source id.
     */
    private void updateParam(R1PDataVisitor masterData)
        throws R1PrintDataException
    {
        SystemR1PrintDataParameter p = (SystemR1PrintDataParameter)this._ds.getAssociateParameter();
        if(masterData._ds.getId().equals(p.getAssociateSource()))
        {
            Variant var = null;
            String assoField = p.getAssociateField();
            // Only the part before the first "&" is used; for example "a&b" becomes "a".
            if(assoField.contains("&")){
                assoField = StringUtils.substringBefore(assoField, "&");
            }
            // Before the first next there is no current row, so the value comes from the upcoming
            // row.
            if(masterData.isBOF())
            {
                var = masterData.getPropheticRowFieldData(assoField);
            }
            else
            {
                var = masterData.getFieldData(assoField);
            }
            if(var == null && p.getValue() == null)
                return;
            // Returns early only when both values and their inner values are non-null and compare
            // equal. Otherwise the parameter is overwritten and a reload is flagged; for example,
            // a parameter of 5 with master value 6 becomes 6.
            if(!(var == null || var.getValue() == null || p.getValue() == null || ((Variant)p.getValue()).getValue() == null || var.compareTo((Variant)p.getValue()) != 0)){
                return;
            }
            p.setValue(var);
            this._dataChanged = true;
            // Relatives of this visitor call its isBOF or getFieldData, so this cascade reloads
            // this visitor at once.
            notifyRelativeData();
        }
    }

    public Object getFieldType(String field) throws R1PrintDataException
    {
        init();
        return this._multiCursorRowSet.getFieldType(field);
    }
    
    public int getRowsCount() throws R1PrintDataException
    {
        init();
        return this._multiCursorRowSet.getRowsCount();
    }

	public boolean isBOF() throws R1PrintDataException
	{
        init();
        return this._multiCursorRowSet.isBOF();
	}

	public boolean isEOF()throws R1PrintDataException{
    	init();
    	return this._multiCursorRowSet.isEOF();
	}

	public boolean hasNext() throws R1PrintDataException
	{
		 init();
		return  this._multiCursorRowSet.hasNext();
	}

	/**
	 * Throws at EOF instead of returning false; after a move, relatives pick up the new row.
	 */
	public boolean next() throws R1PrintDataException
	{
        init();
        if(!this._multiCursorRowSet.isEOF())
        {
            this._multiCursorRowSet.next();
            notifyRelativeData();
            return true;
        }
        else
        {
            throw new R1PrintRuntimeException("Can not next when data set isEOF.");
        }
	}

    public Variant getFieldData(String field)
        throws R1PrintDataException
    {
        init();
        Variant fieldData = this._multiCursorRowSet.getFieldData(field);
        // A value already marked not printable is returned as it is.
        if(!fieldData.isCanPrint()) {
            return fieldData;
        }
        if(this.entityType == null || field == null) {
            return fieldData;
        }
        String canPrintField = this.getRealField(field);
        // Without permission the raw value is kept but flagged not printable.
        if (!this.isCanPrint(canPrintField)) {
            VariantExt variant = new VariantExt();
            variant.setObject(fieldData.getValue(), fieldData.getVt());
            variant.setCanPrint(Boolean.FALSE);
            return variant;
        }
        // Sensitive rules apply only to non-null values. When the rule's regex matches the whole
        // value, replaceAll builds the display text; otherwise the desensitive function does.
        if (this.sensitiveArgs != null && this.sensitiveArgs.contain(canPrintField) && Objects.nonNull(fieldData.getValue())) {
            String fieldVal = fieldData.getValue().toString();
            VariantExt variant = new VariantExt();
            variant.setObject(fieldData.getValue(), fieldData.getVt());
            variant.setCanPrint(Boolean.FALSE);
            SensitiveArgs.SensitiveRule rule = this.sensitiveArgs.getRule(canPrintField);
            if (rule != null && Pattern.matches(rule.regex, fieldVal)) {
                String displayVal = fieldVal.replaceAll(rule.regex, rule.replacement);
                variant.setDisplayValue(displayVal);
            }
            else {
                String displayVal = this.sensitiveArgs.getDesensitiveFun().handle(canPrintField, fieldVal);
                variant.setDisplayValue(displayVal);
            }
            return variant;
        }
        //判断字段脱敏
        String oriVal = "";
        if(Objects.nonNull(fieldData.getValue())){
            oriVal = fieldData.getValue().toString();
        }
        String formId = this.entityType.getName();
        String localeId;
        //优先使用导出语言，默认PrintLang
        if ((localeId = ExportContext.get().getLocalLang(formId)) == null) {
            localeId = _dataProvider.getPrintLang(formId).toString();
        }
        Object desensitizeObj = PrintDesensitive.desensitize(formId, canPrintField, localeId, oriVal);
        if (desensitizeObj != null) {
            String desensitizeVal = desensitizeObj.toString();
            // A masked copy is returned only when desensitizing changed the text.
            if (!StringUtils.equals(oriVal, desensitizeVal)) {
                VariantExt variant = new VariantExt();
                variant.setObject(fieldData.getValue(), fieldData.getVt());
                variant.setCanPrint(Boolean.FALSE);
                variant.setDisplayValue(desensitizeVal);
                return variant;
            }
        }
        return fieldData;
    }

    /**
     * Returns 0 when the entity has no main org field or no value is found.
     */
    private long getMainOrgId() {
        long orgId = 0L;
        String mainOrg = this.entityType.getMainOrg();
        if (StringUtils.isNotBlank(mainOrg)) {
            Object mainOrgObj = null;
            // Reads from the data entity only when it is of this entity type; otherwise it reads
            // the current row, retrying "org" as "org.id" when the first read is empty or null.
            if (this._multiCursorRowSet.getDataEntity() != null && this.entityType.equals(this._multiCursorRowSet.getDataEntity().getDataEntityType())) {
                mainOrgObj = this._multiCursorRowSet.getDataEntity().get(mainOrg);
            }
            else {
                Variant mainOrgField = this._multiCursorRowSet.getFieldData(mainOrg);
                if (mainOrgField.isEmpty() || mainOrgField.isNull()) {
                    mainOrgField = this._multiCursorRowSet.getFieldData(mainOrg + ".id");
                }
                if (!mainOrgField.isEmpty() && !mainOrgField.isNull()) {
                    mainOrgObj = mainOrgField.getValue();
                }
            }
            if (mainOrgObj != null) {
                if (mainOrgObj instanceof DynamicObject) {
                    // A referenced object contributes its primary key; any other value is parsed
                    // as a long.
                    orgId = (Long)((DynamicObject)mainOrgObj).getPkValue();
                }
                else {
                    orgId = Long.parseLong(mainOrgObj.toString());
                }
            }
        }
        return orgId;
    }

    private boolean isCanPrint(String realField) {
        long orgId = this.getMainOrgId();
        // Permission is checked on the first segment only, so "org.name" checks "org".
        String[] fieldArr = realField.split("\\.");
        return this._dataProvider.isCanPrint(this.entityType.getName(), orgId, fieldArr[0]);
    }

    private String getRealField(String field) {
        String dsType = this._ds.getDsType();
        // For type code "9", every "<entityKey>." occurrence for all entities is removed anywhere
        // in the field, so "entry.qty" becomes "qty" when "entry" is an entity key.
        if ("9".equals(dsType)) {
            Map<String, EntityType> allEntities = this.entityType.getAllEntities();
            for (final String entityKey : allEntities.keySet()) {
                field = field.replace(entityKey + ".", "");
            }
        }
        return field;
    }

    public Variant getPropheticRowFieldData(String field) throws R1PrintDataException
	{
        init();
		return this._multiCursorRowSet.getPropheticRowFieldData(field);
	}

	/**
	 * 取上一条数据集的字段值
     */
	public Variant getPreviousRowFieldData(String field) throws R1PrintDataException
	{
	    init();
	    return this._multiCursorRowSet.getPreviousRowFieldData(field);
	}

	/**
	 * 取当前行数
	 */
	public int getCurrentPositon()
	{
		// Does not call init, so data must already be loaded.
		return this._multiCursorRowSet.getCurrentCursor().getRowIdx();
	}

	public void secondSpring() throws R1PrintDataException
	{
	    // When init has just reloaded, the cursor is already fresh; only existing data gets the
	    // row set's secondSpring.
	    if(!init())
		{
			this._multiCursorRowSet.secondSpring();
		}
	}

    /**
     * Null disables the sensitive-rule branch of getFieldData.
     */
    public void setSensitiveArgs(final SensitiveArgs sensitiveArgs) {
        this.sensitiveArgs = sensitiveArgs;
    }

    public MainEntityType getEntityType() {
        return this.entityType;
    }
}
