/*
 * Leaf that reads one named field from a dataset through the helper's data helper and turns it
 * into an operand. The last value read is kept in _runtimeValue. clearStat can then make the node
 * unknown, and confirmReturnValue can restore the value without reading the data again.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;

import java.math.BigDecimal;

/**
 * 横向字段表达式
 */
public class FieldHExpr extends AbstractHExpr {

	private String _field;
	/** 运行时的字段值 */
	private Variant _runtimeValue;

	public FieldHExpr(String field) {
		_field = field;
	}

	public String getFiledName() {
		return _field;
	}

	@Override
	public String getExprString() {
		StringBuilder result = new StringBuilder();
		result.append("getFieldValue");
		result.append("(\"");
		result.append(_field);
		result.append("\")");
		return result.toString();
	}

	@Override
	public AbstractExpr runtimeClone() {
		FieldHExpr obj = new FieldHExpr(this._field);
		// Only the last read value is copied, so the clone's return value starts unknown.
		obj._runtimeValue = this._runtimeValue;
		return obj;
	}

	@Override
	public void computing(IWidgetExecuteHelper helper, String ds) throws SyntaxErrorException {
		Variant fieldValue = helper.getDataHelper().getFieldValue(ds, _field);
		// A missing, empty or null field counts as BigDecimal 0, so a blank cell adds nothing to a
		// sum.
		if (fieldValue == null || fieldValue.isEmpty() || fieldValue.isNull() || fieldValue.getValue() == null) {
			_runtimeValue = new Variant(new BigDecimal("0"));
		} else {
			if (fieldValue.getVt() == Variant.VT_BIGDECIMAL) {
				_runtimeValue = fieldValue;
			} else {
				// Other numeric types are converted; for example, an integer 5 becomes BigDecimal
				// 5. Text is kept as is, and Oper.computing then passes the left operand through
				// unchanged.
				if (fieldValue.isNumeric()) {
					_runtimeValue = new Variant(fieldValue.toBigDecimal());
				} else {
					_runtimeValue = fieldValue;
				}
			}
		}

		_returnValue = new Variant(_runtimeValue);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FieldHExpr) {
			FieldHExpr another = (FieldHExpr) obj;
			return StringUtil.equals(_field, another.getFiledName());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return _field.hashCode();
	}

	@Override
	public void clearStat(int level) {
		_returnValue = null;
	}

	@Override
	public void confirmReturnValue(int level) throws SyntaxErrorException {
		_returnValue = new Variant(_runtimeValue);
	}

}
