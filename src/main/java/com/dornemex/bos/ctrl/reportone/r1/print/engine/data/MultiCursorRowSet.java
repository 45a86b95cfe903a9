/*
 * Turns a list of DynamicObject rows into a cached, read-only table of Variant cells for report
 * printing, with one shared cursor that moves forward through the rows. The constructor reads the
 * column properties from the first row, then converts every row into display-ready values: dates
 * and times are formatted, passwords are masked and zero amounts are optionally blanked. Callers
 * move the cursor with next, check hasNext, isBOF and isEOF, and read the current, previous or
 * next row by field name. A field name may be a plain column, a dotted path into base data, or a
 * space-separated combination of columns and quoted literals. Organization and version lookups
 * fall back on the main entity or entity collection set on the instance.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.data;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.common.variant.VariantExt;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintDataException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintRuntimeException;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.QueryEntityType;
import kd.bos.entity.property.AttachmentProp;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.CreateDateProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.FlexProp;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.entity.property.ItemClassTypeProp;
import kd.bos.entity.property.ModifyDateProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.property.TimeProp;
import kd.bos.form.flex.FlexValueFormatUtils;
import kd.bos.inte.api.IInteService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.InteTimeZone;
import kd.bos.service.KDDateUtils;
import kd.bos.service.ServiceFactory;

/**
 * 所有单元格共享的数据游标。
 *
 */
public class MultiCursorRowSet {
    /**
     * Supplies the base-data version names that handBasedataVersionName writes into name fields
     * before they are printed.
     */
    private BasedataVersionManager basedataVersionManager = new BasedataVersionManager();
    private static final String TIME_FORMAT="timeFormat";
    private static final Log log = LogFactory.getLog(MultiCursorRowSet.class);

    /**
     * Shared sentinel returned for the positions just before the first row and just after the
     * last. getRowFieldData compares it by identity, so it must never be filled.
     */
    private static final ArrayList EmptyRow = new ArrayList();
    /**
     * 取出的数据，它是二维结构。
     */
    private List _cacheRows;
    /**
     * Created lazily by getCurrentCursor and shared by every reader of this row set, so moving it
     * affects all of them.
     */
    private Cursor _currentCursor;

    /**
     * Column properties in row order; the index of a property here is also the index of its
     * Variant in every cached row.
     */
    private IDataEntityProperty[] _colTypes;
    /**
     * Maps each property name to its column index; getFieldIndex looks names up here after
     * lowercasing them.
     */
    private Map<String, Integer> _mapFieldIdx = new HashMap();

    // 主实体
    private DynamicObject dataEntity;
    // 主实体集合
    private DynamicObjectCollection dataEntities;


    /**
     * Id of the international format set passed to IInteService.getFormat when dates are
     * formatted; the two-argument constructor sets it to 0.
     */
    private Long inteFormatId;



    public DynamicObjectCollection getDataEntities() {
        return dataEntities;
    }

    public Long getInteFormatId() {
        return inteFormatId;
    }

    public void setInteFormatId(Long inteFormatId) {
        this.inteFormatId = inteFormatId;
    }



    /**
     * Same as the three-argument constructor, with the format id 0.
     */
    public MultiCursorRowSet(List<DynamicObject> rowSet, DynamicObjectCollection objs) throws R1PrintDataException {
        this(rowSet,objs,0l);
    }

    /**
     * initMeta must run before cacheData, because row conversion loops over the column properties
     * it sets up. A null or empty list gives zero columns and zero rows.
     */
    public MultiCursorRowSet(List<DynamicObject> rowSet,DynamicObjectCollection objs, Long inteFormatId) throws R1PrintDataException {
        // 初始化列属性，包括列数与列类型
        // 构造元数据
        this.dataEntities = objs;
        this.inteFormatId=inteFormatId;
        initMeta(rowSet);

        // 数据预处理
        _cacheRows = new ArrayList();

        // 把所有数据转成返回的Variant对象
        cacheData(rowSet);

        if (rowSet == null){
            log.debug("RowSet is null.");
        }else{
            log.debug("RowSet has rows: " + _cacheRows.size());
        }
    }

    /**
     * Takes the columns from the first row's type only, so every later row is read by these
     * indexes. Any failure while reading the metadata is rethrown as R1PrintDataException.
     */
    private void initMeta(List<DynamicObject> rowSet) throws R1PrintDataException {
        if (rowSet == null || rowSet.size() == 0 ){
            _colTypes = new IDataEntityProperty[0];
            return;
        }

        try {

            int size = rowSet.get(0).getDynamicObjectType().getProperties().size();
            _colTypes = new IDataEntityProperty[size];
            for (int i = 0; i < size; i++) {
                IDataEntityProperty prop = rowSet.get(0).getDynamicObjectType().getProperties().get(i);
                _colTypes[i] = prop;
                _mapFieldIdx.put(prop.getName(), i);
            }
        } catch (Exception sqle) {
            throw new R1PrintDataException(sqle);
        }
    }

    /**
     * A null list leaves the cache empty. An IOException from row conversion is wrapped in
     * R1PrintDataException.
     */
    private void cacheData(List<DynamicObject> rowSet) throws R1PrintDataException {
        if(rowSet==null)
            return;
        try {

            for (int i=0;i<rowSet.size();i++){
                ArrayList row = getRecordOfRow(rowSet.get(i));
                _cacheRows.add(row);
            }
        } catch (IOException e) {
            throw new R1PrintDataException(e);
        }
    }

    /**
     * Builds one Variant per column, in _colTypes order, choosing a conversion by property kind.
     * Flex, date-time, time and multilingual text become formatted strings, and other properties
     * are handled by their Java type. A null Integer or a null BigDecimal that is not a field
     * property leaves the Variant empty, and each such cell later reads back as emptyVariant.
     */
    private ArrayList getRecordOfRow(DynamicObject rowSet) throws IOException {

        ArrayList row = new ArrayList();
        for (int i = 0; i < _colTypes.length; i++){

            Variant var = new Variant();
            IDataEntityProperty prop = _colTypes[i];
            if (prop instanceof FlexProp){
                String value = FlexValueFormatUtils.getReportDisplayValue(rowSet,(FlexProp)prop);
                var.setObject(value,Variant.VT_OBJECT);
            }else if (prop instanceof DateTimeProp){
                String date= getFormatedDate(rowSet, i, prop);
                var.setObject(date);
            }else if (prop instanceof TimeProp){
                String time= getFormatedTime(rowSet, i, prop);
                var.setObject(time);
            }else if (prop instanceof MuliLangTextProp) {
                String value = getMuliLangText(rowSet, i);
                var.setObject(value);
            } else {
                Class<?> type = prop.getPropertyType();
                // The raw value is parsed from its string form, so any value whose toString is a
                // valid integer is accepted.
                if (type == Integer.class) {
                    if (rowSet.get(i)!=null){
                        var.setInteger(Integer.parseInt(rowSet.get(i).toString()));
                    }
                } else if (type == Long.class){
                    if (rowSet.get(i)!=null){
                        var.setLong((Long) rowSet.get(i));
                    }else {
                        var.setObject(rowSet.get(i));
                    }

                } else if (type == boolean.class){
                    // Built directly as a Variant with type code 8 from getBoolean.
                    var = new Variant(Boolean.valueOf(rowSet.getBoolean(i)),8);
                } else if (type == BigDecimal.class){
                    BigDecimal val = rowSet.getBigDecimal(i);

                    // For a field property that hides zero, a value equal to zero, for example
                    // 0.00, is not stored, so the cell stays empty and prints blank. compareTo
                    // ignores scale, so 0 and 0.00 are treated the same.
                    if (val!=null) {
                        if (prop instanceof FieldProp){
                            if (((FieldProp) prop).isZeroShow()||BigDecimal.ZERO.compareTo(val)!=0){
                                var.setBigDecimal(val);
                            }
                        }else{
                            var.setBigDecimal(val);
                        }

                    }else {
                        var.setObject(val);
                    }
                } else if (type == String.class){
                    // Password text is kept as the stored value but wrapped in a VariantExt that
                    // is marked not printable and shows six asterisks. The continue skips the
                    // shared row.add below, so the cell is not added twice.
                    if(prop instanceof TextProp&&((TextProp) prop).isPassword()){
                        VariantExt variantExt=new VariantExt();
                        variantExt.setCanPrint(Boolean.FALSE);
                        variantExt.setDisplayValue("******");
                        variantExt.setObject(rowSet.getString(i),Variant.VT_STRING);
                        row.add(variantExt);
                        continue;
                    }
                    var.setObject(rowSet.getString(i),Variant.VT_STRING);
                }else {
                    var.setObject(rowSet.get(i),Variant.VT_OBJECT);
                }
            }
            row.add(var);
        }
        return row;
    }

    /**
     * Returns the string form of the localized value held at that column.
     */
    private String getMuliLangText(DynamicObject currentObj, int index) {
        OrmLocaleValue localeValue=(OrmLocaleValue) currentObj.get(index);

        return localeValue.toString();
    }

    /**
     * The stored value is a count of seconds, shown as zero-padded HH:mm:ss. For example, 3725
     * gives hour 1 with 125 left, which is minutes 2 and seconds 5, so the result is "01:02:05". A
     * null value gives an empty string.
     */
    private String getFormatedTime(DynamicObject currentObj, int index, IDataEntityProperty prop) {
        String result="";
        if (currentObj.get(index)!=null){
            Integer time= (Integer) currentObj.get(index);
            Integer hour=time/3600;
            time=time%3600;
            Integer minutes=time/60;
            Integer second=time%60;
            result=(hour < 10 ? "0" : "")+hour+":"+(minutes < 10 ? "0" : "")+minutes+":"+(second < 10 ? "0" : "")+second;
        }
        return result;
    }

    /**
     * Reads the date and time patterns for inteFormatId from the international service and formats
     * in the system time zone. DateProp gives the date only. Create and modify dates always add
     * the time pattern and go through the system InteTimeZone. Other date-time properties add the
     * time pattern only when the region type is 2, and they use the related organization's time
     * zone when the property asks for an organization conversion. A null date gives an empty
     * string.
     */
    private String getFormatedDate(DynamicObject currentObj, int index, IDataEntityProperty prop) {
        String result="";
        Object oldDate = currentObj.getDate(index);
        if (oldDate!=null) {
            IInteService inteService = (IInteService) ServiceFactory.getService(IInteService.class);
            // An empty format id is stored back as 0 before the lookup, so later calls reuse it.
            if (ObjectUtils.isEmpty(getInteFormatId())){
                setInteFormatId(0L);
            }
            //基础单据单据日期字段打印取系统格式
            Map<String,Object> format = inteService.getFormat(getInteFormatId());
            String dateFormat=(String)format.get("dateFormat");
            Map<String,String> timeFormat = (Map<String,String>)format.get("timeFormat");
            SimpleDateFormat sdf=new SimpleDateFormat(dateFormat);
            sdf.setTimeZone(KDDateUtils.getSysTimeZone());
            if(prop instanceof DateProp){
                // DateProp is checked first, so its values always get the date-only pattern.
                result=sdf.format((Date) oldDate);
            }else if (prop instanceof CreateDateProp|| prop instanceof ModifyDateProp){
                sdf=new SimpleDateFormat(dateFormat+ " "+timeFormat.get(TIME_FORMAT));
                sdf.setTimeZone(KDDateUtils.getSysTimeZone());
                InteTimeZone sysTz = InteTimeZone.getSysTimeZone();
                result=sysTz.format((Date) oldDate,sdf);
            }else{
                DateTimeProp dProp=(DateTimeProp)prop;
                if (dProp.getRegionType()==2){
                    sdf=new SimpleDateFormat(dateFormat+ " "+timeFormat.get(TIME_FORMAT));
                }
                sdf.setTimeZone(KDDateUtils.getSysTimeZone());;
                if (InteTimeZone.TransType.OrgTimeZone.equals(InteTimeZone.TransType.get(dProp.getTimeZoneTransType()))) {
                    // The organization is found from the row itself, or from its parent, through
                    // getRelateOrgId.
                    Long relateOrgid = getRelateOrgId(currentObj, dProp.getRelateOrg());
                    InteTimeZone orgTz = InteTimeZone.getOrgTimeZone(relateOrgid);
                    result=orgTz.format((Date) oldDate,sdf);
                } else {
                    result=sdf.format((Date) oldDate);
                }
            }
        }
        return result;
    }

    /**
     * Resolves the organization id used for the time-zone conversion and returns 0 when none is
     * found. On a main entity it reads relateOrg, or the entity's main organization when relateOrg
     * is blank. The value may be a raw Long id or a DynamicObject whose primary key is used.
     */
    private Long getRelateOrgId(DynamicObject currentObj, String relateOrg) {
        Long orgId=0l;
        if (currentObj!=null){
            String orgKey=relateOrg;
            IDataEntityType entityType=currentObj.getDataEntityType();
            if (entityType instanceof MainEntityType){
                if (StringUtils.isBlank(relateOrg)){
                    orgKey=((MainEntityType) entityType).getMainOrg();
                }
                if (StringUtils.isNotBlank(orgKey)){
                    Object org = currentObj.get(orgKey);
                    if (org!=null){
                        if (org instanceof Long){
                            orgId=(Long) org;
                        }else {
                            orgId=(Long)((DynamicObject) org).getPkValue();
                        }

                    }

                }
            }else if(entityType instanceof EntryType){
                if (StringUtils.isNotBlank(relateOrg)){
                    if (((EntryType) entityType).getProperty(relateOrg)!=null){
                        Object org = currentObj.get(orgKey);
                        if (org!=null){
                            if (org instanceof Long){
                                orgId=(Long) org;
                            }else {
                                orgId=(Long)((DynamicObject) org).getPkValue();
                            }

                        }
                    }else{
                        Stream<DynamicObject> st = getDataEntities().stream().filter(p -> p.getPkValue().equals(currentObj.getPkValue()));
                        Optional<DynamicObject> opt = st.findFirst();
                        DynamicObject parentObj=null;
                        //基础资料列表打印明细找不到相关组织，基于当前明细数据父数据上查找主数据的字段
                        if (opt.isPresent()) {
                            parentObj=(DynamicObject)opt.get().getParent();
                        }else{
                            parentObj=(DynamicObject)currentObj.getParent();
                        }
                        orgId=getRelateOrgId(parentObj,relateOrg);
                    }
                }else{
                    Stream<DynamicObject> st = getDataEntities().stream().filter(p -> p.getPkValue().equals(currentObj.getPkValue()));
                    Optional<DynamicObject> opt = st.findFirst();
                    DynamicObject parentObj=null;
                    //基础资料列表打印明细找不到相关组织，基于当前明细数据父数据上查找主数据的字段
                    if (opt.isPresent()) {
                        parentObj=(DynamicObject)opt.get().getParent();
                    }else{
                        parentObj=(DynamicObject)currentObj.getParent();
                    }
                    orgId=getRelateOrgId(parentObj,relateOrg);
                }

            }
        }

        return orgId;
    }

    /**
     * Valid indexes return the cached row. Exactly -1 (before the first row) or the row count
     * (after the last row) returns EmptyRow, so reads at both edges print empty. With 3 rows,
     * index 3 is empty and index 4 throws R1PrintRuntimeException.
     */
    private ArrayList getRow(int rowIdx) {
        // 只在非空的情况下进行操作。
        if (rowIdx >= 0 && rowIdx < getRowsCount()) {
            return (ArrayList)_cacheRows.get(rowIdx);
        } else if (rowIdx == -1 || rowIdx == getRowsCount()){
            return EmptyRow;
        } else {
            throw new R1PrintRuntimeException("Row index out of range. " + rowIdx);
        }
    }

    /**
     * Position starts at -1, before the first row. next only increments it and never checks an
     * upper bound.
     */
    static class Cursor {
        private int _rowIdx = -1;

        public int getRowIdx() {
            return _rowIdx;
        }

        public void next() {
            _rowIdx++;
        }
    }

    Cursor getCurrentCursor() {
        if (_currentCursor == null) {
            _currentCursor = new Cursor();
        }

        return _currentCursor;
    }

    private int getColsCount() {
        return _colTypes.length;
    }

    /**
     * Any name ending in ".seq" in any case maps to the "seq" column, so every sequence reference
     * shares one column. Other names are lowercased with an English locale before the lookup.
     * Returns -1 when the name is not a column.
     */
    private int getFieldIndex(String field) {
        Object index = -1;
        if (field.toLowerCase(Locale.ENGLISH).endsWith(".seq")) {
            index = _mapFieldIdx.get("seq");
        }else {
            index = _mapFieldIdx.get(field.toLowerCase(Locale.ENGLISH));
        }
        if (index != null) {
            return ((Integer) index).intValue();
        } else {
            return -1;
        }
    }

    public int getRowsCount() {
        return _cacheRows.size();
    }

    /**
     * Returns the column's property object, or null when the name is not a column.
     */
    public Object getFieldType(String field){
        int idx = getFieldIndex(field);
        if ( idx >= 0 && idx < getColsCount()) {
            return _colTypes[idx];
        } else {
            return null;
        }
    }

    public boolean isBOF() {
        return getCurrentCursor().getRowIdx() == -1;
    }

    /**
     * An empty row set counts as end-of-file even while the cursor is still before the first row.
     * Otherwise it is end-of-file once the cursor reaches the row count.
     */
    public boolean isEOF() {
        if (isBOF() && !hasNext())
            return true;
        return getCurrentCursor().getRowIdx() >= getRowsCount();
    }

    /**
     * True only while a later row exists. With 3 rows, index 1 gives true and index 2 gives false.
     */
    public boolean hasNext() {
        int rc = getRowsCount();
        return (rc > 0) &&  getCurrentCursor().getRowIdx() < (rc - 1);
    }

    public void next() {
        getCurrentCursor().next();
    }

    public Variant getFieldData(String field) {
        List row = getRow(getCurrentCursor().getRowIdx());
        return getRowFieldData(row, field);
    }

    /**
     * Reads the row after the cursor. On the last row this hits the row-count edge and returns
     * empty.
     */
    public Variant getPropheticRowFieldData(String field) {
        List row = getRow(getCurrentCursor().getRowIdx() + 1);
        return getRowFieldData(row, field);
    }

    /**
     * Resolution order: an empty row or blank name gives emptyVariant; a name containing a space
     * is combined; a direct column returns its Variant, with attachments, multi base data and item
     * class types turned into display text; otherwise a dotted name is read as a base-data path.
     * An empty cell value always returns emptyVariant.
     */
    private Variant getRowFieldData(List row, String field) {
        Variant retVar = Variant.emptyVariant;
        if (row == EmptyRow || StringUtils.isBlank(field)){
            retVar=Variant.emptyVariant;
            return retVar;
        }
        // 显示需要 Variant 作为返回值。
        if (field.contains(" ")) {
            return getCombineVariant(row,field);
        }else {
            int colIdx = getFieldIndex(field);
            if (colIdx >= 0) {
                Variant vi = (Variant)row.get(colIdx);
                if (!ObjectUtils.isEmpty(vi.getValue())) {
                    Object propType = _colTypes[colIdx];
                    if (propType instanceof AttachmentProp) {
                        return getAttachmentVar(vi);
                    }
                    if (propType instanceof MulBasedataProp) {
                        return getMulBasedataVar(vi.getValue());
                    }
                    if (propType instanceof ItemClassTypeProp) {
                        return getItemClassTypeVar(vi.getValue());
                    }
                    return vi;
                }
                return retVar;
            } else {
                // A non-column name without a dot falls through and returns emptyVariant.
                if (field.contains(".")){
                    // For query entities, failures while reading the path are logged and the
                    // result stays emptyVariant. For other entities, exceptions pass to the
                    // caller.
                    if (this.dataEntities != null && !this.dataEntities.isEmpty() && (this.dataEntities.get(0)).getDataEntityType() instanceof QueryEntityType) {
                        try {
                            retVar = getBasedataVariant(row, field);
                        } catch (Exception e) {
                            log.error("查询实体查询数据异常", e);
                        }
                    } else {
                        retVar = getBasedataVariant(row, field);
                    }
                }
                return retVar;
            }
        }

    }

    /**
     * Joins the "name" of each attachment's fbasedataid object with newlines, skipping entries
     * that have no object or no name. No attachments gives an empty string.
     */
    private Variant getAttachmentVar(Variant vi) {
        Variant retVar= new Variant();
        DynamicObjectCollection collection=(DynamicObjectCollection) vi.getValue();
        StringBuilder builder=new StringBuilder();
        for (DynamicObject dyObj:collection){
            DynamicObject obj = dyObj.getDynamicObject("fbasedataid");
            if (obj==null){
                continue;
            }
            String name = obj.getString("name");
            if (name==null){
                continue;
            }
            if (builder.length()==0){
                builder.append(name);
            }else {
                builder.append("\n").append(name);
            }
        }
        retVar.setObject(builder.toString(),Variant.VT_STRING);
        return retVar;
    }

    /**
     * 返回组合变量
     * @param row 当前行
     * @param field 组合字段，字段之间用空格隔开
     */
    private Variant getCombineVariant(List row, String field) {

        Variant retVar=Variant.emptyVariant;
        if (!field.contains("|")&&!field.contains("\t")){
            //因为用户使用的时候有某些没有数据库字段而是文本字符串，因此加上成组引号显示字符串
            //匹配在两个引号之间的字符串内容
            String p="\"([^\"]*)\"";
            // Each quoted literal is replaced in the field text by "**" and its text, without the
            // quotes, is saved in order, so the later split on whitespace cannot break a literal
            // that contains spaces.
            Pattern pa = Pattern.compile(p);
            Matcher ma = pa.matcher(field);
            List<String> customValues=new ArrayList();
            while (ma.find()){
                //将整个匹配的字符串替换为**
                field=field.replace(ma.group(),"**");
                customValues.add(ma.group().replace("\"",""));
            }

            String[] combinFields = field.split("\\s+");

            String combinStr="";
            int c=0;
            for (int i=0;i<combinFields.length;i++){
                String item = combinFields[i];
                // A placeholder takes the next saved literal by counter c. It then falls into the
                // non-dotted branch, and normally finds no column there.
                if (item.matches("\\*+")){
                    combinStr=combinStr+customValues.get(c);
                    c++;
                }
                //判断field是否含有点，可能是基础资料字段,
                if (item.contains(".")){
                    Variant ret = getBasedataVariant(row,item.trim());
                    if (ret!=null&&ret.getValue()!=null){
                        if (StringUtils.isBlank(combinStr)){
                            combinStr=ret.getValue().toString();
                        }else{
                            combinStr=combinStr+ret.getValue().toString();
                        }
                    }

                }else {
                    int colIdx = getFieldIndex(item);
                    if (colIdx >= 0) {
                        Variant vi = (Variant)row.get(colIdx);
                        if (!ObjectUtils.isEmpty(vi.getValue())) {
                            Object propType = _colTypes[colIdx];
                            if (propType instanceof MulBasedataProp) {
                                vi= getMulBasedataVar(vi.getValue());

                            }
                            if (propType instanceof ItemClassTypeProp){
                                vi= getItemClassTypeVar(vi.getValue());
                            }
                        }
                        if (vi!=null&&vi.getValue()!=null){
                            // BigDecimal values use toPlainString, so a value such as 1E+3 prints
                            // as "1000" rather than in exponent form.
                            if (vi.getValue() instanceof BigDecimal){
                                BigDecimal value = (BigDecimal) vi.getValue();
                                if (StringUtils.isNotBlank(combinStr)) {
                                    combinStr = combinStr + value.toPlainString();
                                } else {
                                    combinStr = value.toPlainString();
                                }
                            }else {
                                if (StringUtils.isNotBlank(combinStr)) {
                                    combinStr = combinStr + vi.getValue().toString();
                                } else {
                                    combinStr = vi.getValue().toString();
                                }
                            }

                        }
                    }
                }

            }
            retVar = new Variant(combinStr);
        }else {
            // Each group, separated by "|" or a tab, is combined on its own and the results are
            // rejoined with "|"; groups with no value are dropped without leaving an extra separator.
            String[] groupFields = field.split("[|\t]");
            String combinStr="";
            for (int i=0;i<groupFields.length;i++){
                Variant item = getCombineVariant(row,groupFields[i]);
                if (item!=null&&StringUtils.isNotBlank(item.getValue())){
                    if (StringUtils.isBlank(combinStr)){

                        combinStr=item.getValue().toString();
                    }else{
                        combinStr=combinStr+"|"+item.getValue().toString();
                    }
                }
            }
            retVar = new Variant(combinStr);
        }

        return retVar;
    }

    /**
     * The cell value is an entity form id. The result is that entity type's display name, or
     * emptyVariant when the id is blank.
     */
    private Variant getItemClassTypeVar(Object itemClassTypeFormId) {
        Variant retVar = Variant.emptyVariant;


        if (StringUtils.isNotBlank(itemClassTypeFormId)){
            BasedataEntityType ty=(BasedataEntityType) EntityMetadataCache.getDataEntityType(itemClassTypeFormId.toString());
            retVar=new Variant();
            retVar.setObject(ty.getDisplayName(),Variant.VT_STRING);
        }
        return retVar;
    }

    /**
     * Uses the first base-data property of the collection's item type, then reads each item's name
     * after applying any version name. The names are joined with commas. If there is no base-data
     * property or no item, the result is an empty string.
     */
    private Variant getMulBasedataVar(Object mulbasedataObjs) {
        List<String> names=new ArrayList<>();
        DynamicObjectCollection mulObjs=(DynamicObjectCollection)mulbasedataObjs;
        IDataEntityProperty basedataProp = getBaseDataProp(mulObjs);
        if (basedataProp != null) {
            BasedataEntityType basedataDT = (BasedataEntityType) ((BasedataProp) basedataProp).getComplexType();
            for (DynamicObject obj:mulObjs){
                DynamicObject basedataObj = (DynamicObject) basedataProp.getValueFast(obj);
                if (basedataObj==null){
                    continue;
                }
                IDataEntityProperty nameProp = basedataDT.findProperty(basedataDT.getNameProperty());
                //该fix方法中需要判断fieldKey的名字是否为当前基础资料的name属性的名称
                handBasedataVersionName(basedataObj,basedataDT,nameProp.getName());
                String name = nameProp.getValue(basedataObj).toString();
                if (name==null){
                    continue;
                }
                names.add(name);
            }
        }
        Variant retVar =new Variant();
        retVar.setObject(String.join(",",names),Variant.VT_STRING);
        return retVar;
    }

    /**
     * Splits "key.sub" at the dots and resolves key to a column. The result stays emptyVariant
     * when the column is missing or empty.
     */
    private Variant getBasedataVariant(List row, String field) {
        Variant retVar = Variant.emptyVariant;
        String[] fieldArry=field.split("\\.");

        String basedataKey = fieldArry[0];
        String basedataFieldKey = fieldArry[1];
        int colIdx = getFieldIndex(basedataKey);
        if (colIdx >= 0) {
            Variant bsdVar = (Variant) row.get(colIdx);
            if (!ObjectUtils.isEmpty(bsdVar.getValue())) {
                Object propType = _colTypes[colIdx];
                // An item class column holding a raw id rather than a loaded object gets its
                // entity type from the form id in its companion type column. The object is then
                // loaded from the business data cache.
                if (propType instanceof ItemClassProp && !(bsdVar.getValue() instanceof DynamicObject)) {
                    ItemClassProp icProp=(ItemClassProp)propType;
                    String typeFieldKey = icProp.getTypePropName();
                    int idx = getFieldIndex(typeFieldKey);
                    if (idx >= 0) {
                        Variant typeVar = (Variant) row.get(idx);
                        Object typeFormid = typeVar.getValue();
                        if (StringUtils.isNotBlank(typeFormid)){
                            BasedataEntityType ty=(BasedataEntityType) EntityMetadataCache.getDataEntityType(typeFormid.toString());
                            Map<Object, DynamicObject> rets = BusinessDataReader.loadFromCache(new Object[]{bsdVar.getValue()}, ty);
                            DynamicObject obj = rets.get(bsdVar.getValue());
                            String fieldKey=basedataFieldKey;
                            // "number" and "name" are mapped to the entity's real number and name
                            // properties. A value is returned only when the final key is one of
                            // those two properties.
                            if ("number".equals(fieldKey)){
                                fieldKey=ty.getNumberProperty();
                            }else if ("name".equals(basedataFieldKey)){
                                fieldKey=ty.getNameProperty();
                                //该fix方法中需要判断fieldKey的名字是否为当前基础资料的name属性的名称
                                handBasedataVersionName(obj,ty,fieldKey);
                            }
                            if (obj!=null&&(ty.getNameProperty().equalsIgnoreCase(fieldKey)||ty.getNumberProperty().equalsIgnoreCase(fieldKey))){
                                retVar =new Variant();
                                retVar.setObject(obj.get(fieldKey));
                            }
                        }
                    }
                } else {
                    DynamicObject basedataObj = (DynamicObject)bsdVar.getValue();
                    BasedataProp mpop = (BasedataProp) propType;
                    BasedataEntityType fullType = (BasedataEntityType) EntityMetadataCache.getDataEntityType(mpop.getBaseEntityId());
                    // Everything after the first dot is passed on, so "customer.group.name" walks
                    // "group.name" from the customer object.
                    String key=field.substring(field.indexOf('.')+1,field.length());
                    if (StringUtils.equals(key, fullType.getNameProperty())){
                        //该fix方法中需要判断fieldKey的名字是否为当前基础资料的name属性的名称
                        handBasedataVersionName(basedataObj,fullType,key);
                    }
                    Object rv = getLoopBsdFieldValue(basedataObj,key,fullType);
                    retVar =new Variant();
                    // The resolved value is stored with the string type code whatever its Java
                    // type.
                    retVar.setObject(rv,Variant.VT_STRING);
                }
            }
        }
        return retVar;
    }

    /**
     * Does nothing unless base-data versioning is enabled. The header object is the main entity
     * set on this instance, or else the dataEntities item at the current cursor index. When a
     * version name exists, it overwrites the given key on the base-data object itself. Any
     * exception is logged and the unchanged object is used.
     */
    private void handBasedataVersionName(DynamicObject basedataObj, BasedataEntityType fullType,String key) {
        if (!basedataVersionManager.isEnableBaseVersion()){
            return;
        }
        try {
            DynamicObject headObj = getDataEntity();
            if (headObj==null) {
                headObj=(DynamicObject) this.getDataEntities().get(this._currentCursor.getRowIdx());
            }
            if (headObj==null){
                return;
            }
            Optional<Object> versionName = this.basedataVersionManager.getVersionName(headObj, fullType, basedataObj);
            if (versionName.isPresent()){
                basedataObj.set(key, versionName.get());
            }
        } catch (Exception ignore) {
            log.error("打印版本化处理失败", ignore);
        }
    }

    /**
     * Walks a dotted path one segment at a time. An entry segment uses only the first entry row,
     * and a base-data segment loads the referenced type and recurses. An unknown property, a
     * missing object or an empty entry gives "". At the last segment, multi base data becomes its
     * names joined by commas with the trailing comma removed.
     */
    private Object getLoopBsdFieldValue(DynamicObject basedataObj,String fieldName, EntityType bsdType) {
        if (!fieldName.contains(".")){
            IDataEntityProperty propType = bsdType.findProperty(fieldName);
            if (propType==null||basedataObj==null){
                return "";
            }
            if (propType instanceof MulBasedataProp){
                DynamicObjectCollection v = (DynamicObjectCollection)propType.getValue(basedataObj);
                StringBuilder s = new StringBuilder();
                for (DynamicObject d:v){
                    s.append(d.getDynamicObject("fbasedataid").getString("name")).append(",");
                }
                if (s.length()==0){
                    return "";
                }
                return s.toString().substring(0,s.toString().lastIndexOf(","));

            }else {
                return propType.getValue(basedataObj);
            }
        }
        String[] fieldArry=fieldName.split("\\.");
        String key=fieldName.substring(fieldName.indexOf('.')+1,fieldName.length());
        IDataEntityProperty propType = bsdType.findProperty(fieldArry[0]);
        if ( propType instanceof EntryProp) {
            DynamicObjectCollection entryObjs = (DynamicObjectCollection)propType.getValue(basedataObj);
            if (entryObjs==null||entryObjs.isEmpty()){
                return "";
            }
            IDataEntityType ety = ((EntryProp) propType).getItemType();
            return getLoopBsdFieldValue(entryObjs.get(0),key,(EntryType)ety);
        }
        BasedataProp mpop = (BasedataProp) propType;

        if(mpop==null){
            return "";
        }
        BasedataEntityType fullType = (BasedataEntityType) EntityMetadataCache.getDataEntityType(mpop.getBaseEntityId());
        Object obj=mpop.getValue(basedataObj);
        return getLoopBsdFieldValue((DynamicObject) obj,key,fullType);

    }

    /**
     * Returns the first BasedataProp among the collection's item properties, or null when there is
     * none.
     */
    private IDataEntityProperty getBaseDataProp(DynamicObjectCollection mulObjs) {
        IDataEntityProperty basedataProp=null;
        for (IDataEntityProperty prop:mulObjs.getDynamicObjectType().getProperties()){
            if(prop instanceof BasedataProp){
                basedataProp=prop;
                break;
            }
        }
        return basedataProp;
    }

    /**
     * At row 0 the previous row is row 0 itself, so the first row prints its own values. Otherwise
     * it reads the row before the cursor.
     */
    public Variant getPreviousRowFieldData(String field) {
        int preRowIdx = 0;
        if (getCurrentCursor().getRowIdx()==0){
            preRowIdx=0;
        }else{
            preRowIdx=getCurrentCursor().getRowIdx() - 1;
        }
        List row = getRow(preRowIdx);
        return getRowFieldData(row, field);
    }

    /**
     * Moves the shared cursor back to before the first row, so the rows can be walked again from
     * the start.
     */
    public void secondSpring() {
        getCurrentCursor()._rowIdx = -1;
    }

    public DynamicObject getDataEntity() {
        return this.dataEntity;
    }

    /**
     * When set, this object is the header that handBasedataVersionName uses instead of the
     * dataEntities item at the cursor.
     */
    public void setDataEntity(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

}
