/*
 * Accumulates one statistic for one group level while data rows are printed. stat reads the
 * statistic field from a data-source row and adds it to a running sum, count or extremum chosen by
 * the design flags, and getValue turns that into the printed value. Instances are equal when level
 * and design info are equal, which lets StatSet find the accumulator shared by several cells. A
 * second sum in _value2 survives clearValue calls for other levels, and confirmReturnValue swaps
 * it in before printing.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.stat;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.common.variant.VariantExt;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueStat;

import java.math.BigDecimal;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.DecimalProp;

public class StatRuntimeValue
{
    private int _level;

    private CellValueStat _designInfo;

    /**
     * Rows counted for flags 32 and 256; under 32, rows with null values are counted too.
     */
    private int _count;

    /**
     * Running sum for flags 16 and 32, or the current extremum for 64 and 128; null means nothing
     * has been accumulated yet.
     */
    private Variant _value;
    
    /**
     * 保存合计的打印值，只在清除本层级统计时归零
     */
    private Variant _value2;

    /**
     * First display text taken from a value that may not be printed; clearValue never resets it.
     */
    private String displayValue;

    public StatRuntimeValue(int level, CellValueStat designInfo)
    {
        _level = level;
        _designInfo = designInfo;
        clearValue(level);
    }

    public int getLevel()
    {
        return _level;
    }

    public CellValueStat getDesignInfo()
    {
        return _designInfo;
    }

    public void clearValue(int level)
    {
        // E.g. StatSet.reset passes -1, which keeps _value2 for every level other than -1.
        if (level==_level) {
        	_value2 = null;
        }
        _count = 0;
        _value = null;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof StatRuntimeValue))
        {
            return false;
        }
        StatRuntimeValue another = (StatRuntimeValue) obj;
        // Design info must be non-null here; hashCode uses the same two fields, so equal objects
        // hash alike.
        return _level == another.getLevel() && _designInfo.equals(another.getDesignInfo());
    }

    public int hashCode()
    {
        int result = 7;
        result = 21 * result + _level;
        result = 21 * result + _designInfo.hashCode();
        return result;
    }
    
    
    /**
     * Largest BigDecimal scale seen in the statistic field, -1 until one arrives; clearValue
     * leaves it as is, and getValue and getAvg round to it.
     */
    private int maxScale = -1;

    public void stat(IWidgetExecuteHelper helper, String ds) throws SyntaxErrorException
    {
        Variant value = null;
        boolean isNullValue = true;
        // 计数统计之外，取统计字段的值
        if (!getDesignInfo().isContain(256))
        {
            value = helper.getDataHelper().getFieldValue(ds, getDesignInfo().getStatField());
          // The scale comes from the field's own value, before any _ori_ replacement below.
          if (value != null && value.getValue() instanceof BigDecimal) {
           int curScale = ((BigDecimal)value.getValue()).scale();
           if (curScale > maxScale)
            maxScale = curScale;
          }
          if(StringUtils.isNotBlank(getDesignInfo().getStatField())){
    	      Object fieldType = helper.getDataHelper().getFieldType(ds, getDesignInfo().getStatField());
              // For a decimal field summed under flag 16 without sum-after-format, the companion
              // field with the _ori_ suffix replaces the value when the data helper knows that
              // field and it holds a non-blank value.
              if (fieldType instanceof DecimalProp && !getDesignInfo().isSumAfterFormat() && getDesignInfo().isContain(16)) {
            	//使用原值进行合计统计
	              String oriKey = getDesignInfo().getStatField() + "_ori_";
	              if (helper.getDataHelper().getFieldType(ds, oriKey) != null) {
	            	  Variant oriValue = helper.getDataHelper().getFieldValue(ds, oriKey);
	            	  if (oriValue != null && !oriValue.isNull() && StringUtils.isNotBlank(oriValue.getValue())) {
	            		  value = oriValue;
	            	  }
	              }
              }
          }
          if (value != null)
              isNullValue = value.isNull() || value.getValue() == null;
            if (value instanceof VariantExt){
            	VariantExt variantExt = (VariantExt)value;
            	// A non-printable value is not accumulated; its display text is kept once and the
            	// row contributes nothing else.
            	if(variantExt.isCanPrint() == false){
            		//禁止打印，又被统计，说明需要输出文字，且，不能输出统计值
            		if(displayValue  == null){
            			displayValue = variantExt.getDisplayValue();
            		}
            		return;
            	}
            }
            // 统计字段本身的值同样检查是否禁止打印
            Object variantObject = helper.getDataHelper().getFieldValue(ds, getDesignInfo().getStatField());
            if(variantObject instanceof VariantExt){
            	VariantExt variantExt = (VariantExt)variantObject;
            	if(variantExt.isCanPrint() == false){
            		//禁止打印，又被统计，说明需要输出文字，且，不能输出统计值
            		if(displayValue  == null){
            			displayValue = variantExt.getDisplayValue();
            		}
            		return;
            	}
            }
		}
		
		// Only the first matching flag in the order 16, 32, 256, 64, 128 is applied, here and in
		// getValue.
		if (getDesignInfo().isContain(16))
		{
			if (!isNullValue)
		    {
				// Both sums receive the value; only _value2 is kept through clears made for other
				// levels.
				getSum().add(value);
				getSum2().add(value);
		    }
		}
		else if (getDesignInfo().isContain(32))
		{
			if (!isNullValue)
		    	getSum().add(value);
			_count++; // 空值也计入个数
		}
		else if (getDesignInfo().isContain(256))
		{
			_count++;
		}
		else if (getDesignInfo().isContain(64))
		{
			// Keeps value when it exceeds the current maximum; the first comparison is against the
			// seed from getExtremum.
			if (!isNullValue && getExtremum().lessThan(value))
				_value = value;
		}
		else if (getDesignInfo().isContain(128))
		{
			if (!isNullValue && getExtremum().greaterThan( value))
		    	_value = value;
		}
	}

    // 返回结果值的引用
    public Variant getValue() throws SyntaxErrorException
    {
    	// Captured display text takes precedence over every statistic and is returned as a string.
    	if (StringUtils.isNotBlank(displayValue))
        {
    		Variant variant = new Variant();
    		variant.setObject(displayValue, Variant.VT_STRING);
        	return variant;
        }
        if (StringUtils.isBlank(getDesignInfo().getStatField()))
            return null;
        if (getDesignInfo().isContain(16))
        {
        	Variant variant = getSum();
            if (variant.getType() == BigDecimal.class) 
             {
              BigDecimal bigDecimal = (BigDecimal)variant.getValue();
              // setBigDecimal writes into the Variant returned by getSum, which is the stored
              // running sum itself.
              if (maxScale != -1 ) {
               BigDecimal decimal = bigDecimal.setScale(maxScale,BigDecimal.ROUND_HALF_UP);
               variant.setBigDecimal(decimal);
              }
             }
            return variant;
        }
        else if (getDesignInfo().isContain(32))
            return getAvg();
        else if (getDesignInfo().isContain(256))
            return new Variant(getCount());
        else if (getDesignInfo().isContain(64))
            return getMax();
        else if (getDesignInfo().isContain(128))
            return getMin();
        else
            return null;
    }

    private Variant getAvg() throws SyntaxErrorException
    {
        // With no counted rows the average is 0 rather than a division by zero.
        if (getCount() == 0)
			return new Variant(0);
        Variant variant = new Variant(getSum()).divide(new Variant(getCount()));

        if (variant.getType() == BigDecimal.class)
        {
        	BigDecimal bigDecimal = (BigDecimal) variant.getValue();
        	// E.g. a BigDecimal quotient of 10.00 / 3 with maxScale 2 becomes 3.33 under HALF_UP.
        	if (maxScale != -1)
        	{
        		BigDecimal decimal = bigDecimal.setScale(maxScale, BigDecimal.ROUND_HALF_UP);
        		variant.setBigDecimal(decimal);
        	}
        }

		return variant;
    }

    int getCount()
    {
        return _count;
    }

    // _value 为 null 时从 0 开始累加
    private Variant getSum()
    {
        if (_value == null)
            _value = new Variant(0);
        return _value;
    }
    
    public Variant getSum2() {
		if (_value2 == null) {
			_value2 = new Variant(0);
		}
		return _value2;
	}

    private Variant getMax()
    {
        // The seed is -Double.MAX_VALUE, so still holding it means no value was kept and null is
        // returned.
        if (getExtremum().equals(new Variant(-1.7976931348623157E308)))
            return null;
        else
            return getExtremum();
    }

    private Variant getMin()
    {
        if (getExtremum().equals(new Variant(Double.MAX_VALUE)))
            return null;
        else
            return getExtremum();
    }

    // 首次取值时以相反方向的极值作为初始值
    private Variant getExtremum()
    {
        // Seeds with the opposite extreme so the first real value can replace it; any design
        // without flag 64 gets the minimum's seed.
        if (_value == null)
        {
            if (getDesignInfo().isContain(64)) // 给max一个取最值的初始值
                _value = new Variant(-1.7976931348623157E308);
            else
                // 给min一个取最值的初始值
                _value = new Variant(Double.MAX_VALUE);
        }
        return _value;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(getLevel());
        sb.append("|");
        sb.append(getDesignInfo().getStatField());
        sb.append("|");
        sb.append(getDesignInfo().getStatType());
        sb.append(")=(");
        sb.append(getCount());
        sb.append("|");
        // Prints as (level|field|type)=(count|value).
        sb.append(_value == null ? "null" : _value.getValue());
        sb.append(")");
        return sb.toString();
    }
    /**
     * 打印的时候，以_value2的值作为返回值。
     */
    public void confirmReturnValue() {
    	// With no second sum yet, _value stays as it is.
    	if (_value2 != null) {
    		_value = _value2;
    	}
    }

}
