/*
 * Holds one value of many Java types together with an integer type code, and gives an expression
 * engine uniform conversion, comparison and arithmetic over those values. The low byte of the code
 * names the base type (VT_NULL through VT_REFERENCES); the VT_ARRAY and VT_VALUE bits mark arrays
 * and primitive arrays. The code comes from setType, which inspects the runtime class, or from
 * callers that pass it in directly. Conversions switch on the code, unwrap VT_VARIANT and
 * VT_REFERENCES wrappers, and report types they cannot convert through ExprErr.goError. Binary
 * operators first copy any VT_ERROR operand into the result, then compute directly or delegate to
 * the per-type VarBase handlers in vars. Three synchronized static methods share the class lock
 * and keep weakly held caches of parsed decimals, calendars and reusable Variant instances.
 */
package com.dornemex.bos.ctrl.common.variant;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.WeakHashMap;

import kd.bos.dataentity.resource.ResManager;

/**
 * Variant类是数据的容器类，包含了各种数据类型。
 * 
 */
public class Variant implements Comparable<Variant>, Serializable
{
	private static final long serialVersionUID = 8408012622915876887L;
	/**
	 * Pool used by getBufferedVariant. Lookups go through WeakHashSet.get, so matching depends on
	 * the equals and hashCode defined at the end of this class.
	 */
	private static final WeakHashSet _variantBuffer = new WeakHashSet();
	/**
	 * Maps a source string to the Variant parsed from it. WeakHashMap holds its keys weakly, so an
	 * entry can vanish once nothing else references the key string, and it is then parsed again on
	 * the next request.
	 */
	private static final WeakHashMap _decimalBuffer = new WeakHashMap();
	/**
	 * Maps a source string to the Calendar parsed from it. Only successful parses are stored here.
	 */
	private static final WeakHashMap _calendarBuffer = new WeakHashMap();

	/**
	 * Returns the object _variantBuffer already holds for var; if it holds none, var is added and
	 * returned itself. A null argument is returned unchanged. The method is synchronized on the
	 * class, like the other two buffer methods, so the three caches are never updated
	 * concurrently.
	 */
	public static synchronized Variant getBufferedVariant(Variant var)
	{
		if (var != null) {
			Variant getVar;
			Object obj = _variantBuffer.get(var);
			if (obj == null) {
				_variantBuffer.add(var);
				getVar = var;
			} else {
				getVar = (Variant) obj;
			}
			var = getVar;
		} 
		return var;
	}

	/**
	 * Parses value into a BigDecimal Variant and caches it by the string. The same instance goes
	 * to every caller with an equal key, so modifying the returned Variant would change what later
	 * callers receive. toBigDecimal, isNumeric and getBufferedCalendar all parse strings through
	 * this method.
	 */
	public static synchronized Variant getBufferedDecimal(String value)
			throws SyntaxErrorException
	{
		Variant var = (Variant) _decimalBuffer.get(value);
		if (var == null) {
			BigDecimal bd = null;
			// Only plain decimal text passes, with an optional leading minus and an optional
			// fraction. For example, "12.5" and "-7" match, while "1e3", "+5", ".5" and " 5" do
			// not. A null string skips parsing.
			if (value != null && value.matches("-?\\d+(\\.\\d+)?")) {
				bd = (BigDecimal) Util.stringToNumber(value);
			}
			// Strings that fail the pattern still get a cached entry: a VT_BIGDECIMAL Variant
			// whose value is null. Callers therefore test getValue() for null rather than the type
			// code.
			var = new Variant(bd, VT_BIGDECIMAL);
			_decimalBuffer.put(value, var);
		} 
		return var;
	}

	/**
	 * Converts a string to a Calendar, first as a date string and then as a number. A numeric
	 * string goes through Util.addCalendar. The returned Calendar is shared by every caller
	 * passing an equal string, and toCalendar hands it out directly.
	 */
	public static synchronized Calendar getBufferedCalendar(String date)
			throws SyntaxErrorException
	{
		Calendar ret = (Calendar) _calendarBuffer.get(date);
		if (ret == null) {
			Date dt = Util.stringToDate(date);
			// A date parse failure falls back to the decimal cache. Text that is neither a date
			// nor a decimal yields a null result.
			if (dt == null) {
				BigDecimal bdvalue = (BigDecimal) getBufferedDecimal(date)
						.getValue();
				if (bdvalue != null) {
					ret = Util.addCalendar(bdvalue);
				}
			} else {
				ret = (Calendar) Calendar.getInstance().clone();
				ret.setTime(dt);
			}
			// Failed conversions are not cached, so a bad string is parsed again on each call and
			// the method returns null for it.
			if (ret != null) {
				_calendarBuffer.put(date, ret);
			}
		}
		return ret;
	}

	/**
	 * Base type codes 0 to 18 are also indexes into vtString and vars, so their order must stay in
	 * step with those arrays.
	 */
	public static final short VT_NULL = 0;
	public static final short VT_BYTE = 1;
	public static final short VT_SHORT = 2;
	public static final short VT_INTEGER = 3;
	public static final short VT_LONG = 4;
	public static final short VT_FLOAT = 5;
	public static final short VT_DOUBLE = 6;
	public static final short VT_CHARACTER = 7;
	public static final short VT_BOOLEAN = 8;
	public static final short VT_BIGINTEGER = 9;
	public static final short VT_BIGDECIMAL = 10;
	public static final short VT_STRING = 11;
	public static final short VT_DATE = 12;
	public static final short VT_CALENDAR = 13;
	public static final short VT_CURRENCY = 14;
	public static final short VT_VARIANT = 15;
	public static final short VT_ERROR = 16;
	public static final short VT_OBJECT = 17;
	public static final short VT_REFERENCES = 18;
	/**
	 * Flag combined with VT_ARRAY for arrays of primitives. For example, an int[] gets 512 | 256 |
	 * 3 = 771, while an Integer[] gets 512 | 3 = 515.
	 */
	public static final short VT_VALUE = 256;
	public static final short VT_ARRAY = 512;
	/**
	 * VT_EMPTY and VT_INVALID lie above the VT_ARRAY bit and do not contain it. The test _vt <
	 * VT_ARRAY therefore selects exactly the single-value codes 0 to 18, which the conversion
	 * methods rely on.
	 */
	public static final short VT_EMPTY = 8192;
	public static final short VT_INVALID = 16384;
	public static final BigDecimal zeroBigDecimal = new BigDecimal("0");
	public static final BigDecimal oneBigDecimal = new BigDecimal("1");
	public static final BigDecimal twoBigDecimal = new BigDecimal("2");
	public static final BigDecimal oneHundredBigDecimal = new BigDecimal("100");
	public static final BigDecimal oneThousandBigDecimal = new BigDecimal("1000");
	/**
	 * These shared constants are mutable Variants. Methods such as add(right) and divide(right)
	 * write into the receiver, so calling them on a constant would change it for every user.
	 */
	public static final Variant zeroVariant = new Variant(zeroBigDecimal, VT_BIGDECIMAL);
	public static final Variant oneVariant = new Variant(oneBigDecimal, VT_BIGDECIMAL);
	public static final Variant twoVariant = new Variant(twoBigDecimal, VT_BIGDECIMAL);
	public static final Variant nullVariant = new Variant(null, VT_NULL);
	public static final Variant emptyVariant = new Variant(null, VT_EMPTY);
	public static final Variant badValueVariant = new Variant(
			new SyntaxErrorException(64L), VT_ERROR);
	public static final Variant badReference = new Variant(
			new SyntaxErrorException(262144L), VT_ERROR);
	/**
	 * isCalcLast recognizes this variant by its error code 2097152, and conversions re-raise that
	 * code instead of their usual error.
	 */
	public static final Variant calcLast = new Variant(
			new SyntaxErrorException(2097152L, "Calc Last"), VT_ERROR);
	public static final Variant pendResult = new Variant(
			new SyntaxErrorException(1048576L), VT_ERROR);
	public static final Variant falseVariant = new Variant(false);
	public static final Variant trueVariant = new Variant(true);
	public static final Variant intMinValue = new Variant(-2147483648);
	/**
	 * Indexed by the low byte of _vt in getVtAsString. VT_EMPTY and VT_INVALID are named there
	 * before this array is consulted.
	 */
	private static final String[] vtString = { "VT_NULL", "VT_BYTE",
			"VT_SHORT", "VT_INTEGER", "VT_LONG", "VT_FLOAT", "VT_DOUBLE",
			"VT_CHARACTER", "VT_BOOLEAN", "VT_BIGINTEGER", "VT_BIGDECIMAL",
			"VT_STRING", "VT_DATE", "VT_CALENDAR", "VT_CURRENCY", "VT_VARIANT",
			"VT_ERROR", "VT_OBJECT", "VT_REFERENCES", "VT_EMPTY",
			"VT_INVALD" };
	/**
	 * Per-type operation handlers, indexed by base type code. add and divide pick a handler with
	 * vars[code], so each entry's position must equal its VT_ constant.
	 */
	private static final VarBase[] vars = { new VarNull(), new VarByte(),
			new VarShort(), new VarInteger(), new VarLong(), new VarFloat(),
			new VarDouble(), new VarCharacter(), new VarBoolean(),
			new VarBigInteger(), new VarBigDecimal(), new VarString(),
			new VarDate(), new VarCalendar(), new VarCurrency(),
			new VarVariant(), new VarError(), new VarObject(),
			new VarReferences() };
	/**
	 * Exact classes matched by setType. vt4DataType holds the code for each entry at the same
	 * index.
	 */
	private static final Class[] dataType = { Byte.class, Short.class,
			Integer.class, Long.class, Float.class, Double.class,
			Character.class, Boolean.class, BigInteger.class,
			BigDecimal.class, String.class, Date.class, Calendar.class,
			Currency.class, Variant.class, SyntaxErrorException.class,
			Exception.class, Object.class };
	/**
	 * Parallel to dataType. SyntaxErrorException and Exception both map to 16 (VT_ERROR), and
	 * Object maps to 17 (VT_OBJECT).
	 */
	private static final int[] vt4DataType = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
			11, 12, 13, 14, 15, 16, 16, 17 };

	/**
	 * Array classes, primitive ones first. setType matches an exact class; setTypeAdvanced takes
	 * the first entry whose isInstance accepts the object.
	 */
	private static final Class[] arrayType = { byte[].class, short[].class,
			int[].class, long[].class, float[].class, double[].class,
			char[].class, boolean[].class, Byte[].class, Short[].class,
			Integer[].class, Long[].class, Float[].class, Double[].class,
			Character[].class, Boolean[].class, BigInteger[].class,
			BigDecimal[].class, String[].class, Date[].class,
			Calendar[].class, Currency[].class, Variant[].class,
			SyntaxErrorException[].class, Exception[].class, Object[].class };
	/**
	 * Parallel to arrayType. Primitive arrays get 768 plus the base code (VT_ARRAY | VT_VALUE),
	 * boxed and object arrays get 512 plus the base code. For example, byte[] is 769 and Byte[] is
	 * 513.
	 */
	private static final int[] vt4ArrayType = { 769, 770, 771, 772, 773, 774,
			775, 776, 513, 514, 515, 516, 517, 518, 519, 520, 521, 522, 523,
			524, 525, 526, 527, 528, 528, 529 };

	/**
	 * Type code: a base type in the low byte, optionally with the VT_VALUE and VT_ARRAY bits, or
	 * VT_EMPTY or VT_INVALID.
	 */
	private int _vt;
	/**
	 * Transient, so default serialization writes only the type code and the hash; a deserialized
	 * instance has a null value.
	 */
	private transient Object _value;
	/**
	 * Lazily computed hash. Zero means not yet computed; setObject(Object, int) clears it so the
	 * next hashCode call recomputes it.
	 */
	private int _hashCode;

	/**
	 * A new Variant starts as VT_EMPTY, which isEmpty and equals treat as distinct from VT_NULL.
	 */
	public Variant() {
		this._value = null;
		this._vt = VT_EMPTY;
	}

	/**
	 * A null source gives VT_NULL. Any other source has its code derived from its runtime class by
	 * setType, and the value is stored unless that code is VT_INVALID.
	 */
	public Variant(Object src) {
		if (src == null) {
			this._value = null;
			this._vt = VT_NULL;
		} else {
			setType(src);
			if (this._vt != VT_INVALID)
				this._value = src;
		}
	}

	/**
	 * The code is stored without checking it against the value. The conversion methods cast _value
	 * according to _vt, so a mismatched pair can fail later with a ClassCastException.
	 */
	public Variant(Object src, int vt) {
		this._value = src;
		this._vt = vt;
	}

	/**
	 * Copies the code and the value reference from src, so both Variants point to the same value
	 * object. A null src gives VT_NULL.
	 */
	public Variant(Variant src) {
		setVariant(src);
	}

	public Variant(byte src)
	{
		this._value = Byte.valueOf(src);
		this._vt = VT_BYTE;
	}

	public Variant(short src)
	{
		this._value = Short.valueOf(src);
		this._vt = VT_SHORT;
	}

	public Variant(int src)
	{
		this._value = Integer.valueOf(src);
		this._vt = VT_INTEGER;
	}

	public Variant(long src)
	{
		this._value = Long.valueOf(src);
		this._vt = VT_LONG;
	}

	public Variant(float src)
	{
		this._value = Float.valueOf(src);
		this._vt = VT_FLOAT;
	}

	public Variant(double src)
	{
		this._value = Double.valueOf(src);
		this._vt = VT_DOUBLE;
	}

	public Variant(char src)
	{
		this._value = Character.valueOf(src);
		this._vt = VT_CHARACTER;
	}

	public Variant(boolean src)
	{
		this._value = Boolean.valueOf(src);
		this._vt = VT_BOOLEAN;
	}

	/**
	 * Same type detection as the Variant(Object) constructor, applied to an existing instance.
	 */
	public void setObject(Object src) {
		if (src == null) {
			this._value = null;
			this._vt = VT_NULL;
		} else {
			setType(src);
			if (this._vt != VT_INVALID)
				this._value = src;
		}
	}

	public void setEmpty()
	{
		this._value = null;
		this._vt = VT_EMPTY;
	}

	public static Variant getNewEmptyVariant() {
		return new Variant();
	}

	/**
	 * Null-safe test: a missing Variant counts as null, like one holding VT_NULL.
	 */
	public static boolean isNull(Variant var)
	{
		return (var == null) || (var.isNull());
	}

	/**
	 * The central setter. Every typed setter and setVariant end here, and it is where the cached
	 * hash is reset.
	 */
	public void setObject(Object src, int vt) {
		this._value = src;
		this._vt = vt;
		this._hashCode = 0;
	}

	public void setVariant(Variant src) {
		if (src == null)
			setObject(null, VT_NULL);
		else
			setObject(src._value, src._vt);
	}

	public void setByte(byte src)
	{
		setObject(Byte.valueOf(src), VT_BYTE);
	}

	public void setShort(short src)
	{
		setObject(Short.valueOf(src), VT_SHORT);
	}

	public void setInt(int src)
	{
		setObject(Integer.valueOf(src), VT_INTEGER);
	}

	/**
	 * A null argument is stored as VT_INTEGER with a null value, whereas setObject(null) would
	 * give VT_NULL.
	 */
	public void setInteger(Integer src)
	{
		setObject(src, VT_INTEGER);
	}

	public void setLong(long src)
	{
		setObject(Long.valueOf(src), VT_LONG);
	}

	public void setFloat(float src)
	{
		setObject(Float.valueOf(src), VT_FLOAT);
	}

	public void setDouble(double src)
	{
		setObject(Double.valueOf(src), VT_DOUBLE);
	}

	/**
	 * As with setInteger, a null argument leaves the code at VT_BIGDECIMAL with a null value.
	 */
	public void setBigDecimal(BigDecimal src)
	{
		setObject(src, VT_BIGDECIMAL);
	}

	public void setChar(char src)
	{
		setObject(Character.valueOf(src), VT_CHARACTER);
	}

	public void setBoolean(boolean src)
	{
		setObject(Boolean.valueOf(src), VT_BOOLEAN);
	}

	/**
	 * Returns the stored value unchanged; reference Variants are not followed here, unlike in
	 * getVariant.
	 */
	public Object getValue() {
		return this._value;
	}

	/**
	 * Follows a VT_REFERENCES Variant to its target through IVarReferences.getValue, one level
	 * only. If the target is itself a reference, its value is wrapped as VT_OBJECT so the caller
	 * never gets a reference back. Any other code returns this.
	 */
	public Variant getVariant() {
		if (this._vt == VT_REFERENCES) {
			Variant var = ((IVarReferences) this._value).getValue();
			return var.isReferences() ? new Variant(var.getValue(), VT_OBJECT) : var;
		}
		return this;
	}

	/**
	 * Returns the runtime class of the value, or null for null values such as VT_NULL and
	 * VT_EMPTY.
	 */
	public Class getType()
	{
		if (this._value == null) {
			return null;
		}
		return this._value.getClass();
	}

	public int getVt() {
		return this._vt;
	}

	/**
	 * Builds a readable name from the flag bits and the base code. For example, an int[] (771)
	 * gives "VT_ARRAY | VT_VALUE | VT_INTEGER".
	 */
	public String getVtAsString()
	{
		if (this._vt == VT_INVALID) {
			return "VT_INVALID";
		}
		if (this._vt == VT_EMPTY) {
			return "VT_EMPTY";
		}
		StringBuilder sb = new StringBuilder(20);
		if (isArray()) {
			sb.append("VT_ARRAY | ");
		}
		if (isValueType()) {
			sb.append("VT_VALUE | ");
		}
		// The byte cast keeps only the low 8 bits, which hold the base code. For example, 771
		// becomes 3.
		sb.append(vtString[(byte) this._vt]);
		return sb.toString();
	}

	public boolean isNull()
	{
		return this._vt == VT_NULL;
	}

	public boolean isEmpty() {
		return this._vt == VT_EMPTY;
	}

	public boolean isInvalid() {
		return this._vt == VT_INVALID;
	}

	public boolean isError() {
		return this._vt == VT_ERROR;
	}

	/**
	 * True for the calcLast error (code 2097152), or for a non-primitive array that holds such a
	 * Variant, even behind a reference. Arrays are searched recursively through nested Variants.
	 */
	public boolean isCalcLast()
	{
		if (this._vt == VT_ERROR) {
			if ((this._value instanceof SyntaxErrorException)) {
				SyntaxErrorException e = (SyntaxErrorException) this._value;
				return e.getErrorCode() == 2097152L;
			}
		} else if (((this._vt & VT_ARRAY) != 0) && ((this._vt & VT_VALUE) == 0)) {
			// Only arrays without VT_VALUE reach this cast, so primitive arrays, which cannot be
			// cast to Object[], are never scanned.
			Object[] objs = (Object[]) (Object[]) this._value;
			for (int i = 0; i < objs.length; i++) {
				Object obj = objs[i];
				if (((obj instanceof Variant))
						&& (((Variant) obj).getVariant()).isCalcLast()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Covers codes 0 to 6 (VT_NULL through VT_DOUBLE) plus BigInteger and BigDecimal. Character,
	 * Boolean and all array codes are excluded.
	 */
	public boolean isNumber() {
		return ((this._vt < VT_CHARACTER) && (this._vt >= VT_NULL)) || (this._vt == VT_BIGINTEGER)
				|| (this._vt == VT_BIGDECIMAL);
	}

	public boolean isReferences()
	{
		return this._vt == VT_REFERENCES;
	}

	public boolean isDate()
	{
		return (this._vt == VT_DATE) || (this._vt == VT_CALENDAR);
	}

	public boolean isString()
	{
		return this._vt == VT_STRING;
	}

	/**
	 * Wider than isNumber. It also accepts strings that the decimal cache can parse, Calendars,
	 * and nested or referenced Variants whose targets qualify. Other codes, Date included, give
	 * false.
	 */
	public boolean isNumeric()
	{
		if (isNumber()) {
			return true;
		}
		if (isReferences()) {
			return getVariant().isNumeric();
		}
		if (this._vt == VT_STRING) {
			try {
				return getBufferedDecimal((String) this._value).getValue() != null;
			} catch (Exception e) {
				return false;
			}
		}
		if (this._vt == VT_CALENDAR) {
			return true;
		}
		if (this._vt == VT_VARIANT) {
			return ((Variant) this._value).isNumeric();
		}
		return false;
	}

	/**
	 * Like isNumeric, but also writes the numeric form into result. For example, VT_STRING "3.50"
	 * puts BigDecimal 3.50 into result and returns true. On failure the method returns false, and
	 * result may already have been changed.
	 */
	public boolean isNumeric(Variant result)
	{
		if (isNumber()) {
			// VT_NULL counts as the number zero and is written as BigDecimal 0.0, with scale 1.
			if (this._vt == VT_NULL)
				result.setObject(BigDecimal.valueOf(0.0D));
			else {
				result.setVariant(this);
			}
			return true;
		}
		if (isReferences()) {
			Variant var = getVariant();
			// A reference that resolves only to another reference is wrapped as VT_OBJECT by
			// getVariant, so it reports false instead of recursing.
			return var.isReferences() ? false : var.isNumeric(result);
		}
		switch (this._vt) {
		case VT_STRING:
			try {
				Number number = (BigDecimal) getBufferedDecimal(
						this._value.toString()).getValue();
				// An unparseable string puts a null value into result, which setObject turns into
				// VT_NULL, and then returns false.
				result.setObject(number);
				return number != null;
			} catch (Exception e) {
				return false;
			}
		case VT_DATE:
			result
					.setObject(Util
							.dateToBigDecimal((java.util.Date) this._value));
			return true;
		case VT_CALENDAR:
			result.setObject(Util
					.calendarToBigDecimal((Calendar) this._value));
			return true;
		case VT_VARIANT:
			return ((Variant) this._value).isNumeric(result);
		// Currency and every other code not listed fall through to false with result untouched.
		case VT_CURRENCY:
		}
		return false;
	}

	public boolean isArray()
	{
		return (this._vt & VT_ARRAY) != 0;
	}

	/**
	 * Inspects only element 0. A non-empty Variant[] whose first element is itself an array
	 * Variant counts as two-dimensional.
	 */
	public boolean isD2Array()
	{
		if ((this._vt & VT_ARRAY) != 0) {
			Variant[] array = (Variant[]) (Variant[]) this._value;
			return (array.length != 0) && ((array[0]._vt & VT_ARRAY) != 0);
		}
		return false;
	}

	public boolean isObject()
	{
		return this._vt == VT_OBJECT;
	}

	/**
	 * True for arrays of primitives, whose values are stored as byte[], int[] and so on instead of
	 * boxed arrays.
	 */
	protected boolean isValueType() {
		return (this._vt & VT_VALUE) != 0;
	}

	/**
	 * Every numeric accessor goes through toBigDecimal, so strings, dates and booleans convert the
	 * same way. For example, "12.9" gives 12, because BigDecimal.longValue drops the fraction.
	 */
	public long longValue() throws SyntaxErrorException
	{
		return toBigDecimal().longValue();
	}

	public float floatValue() throws SyntaxErrorException
	{
		return toBigDecimal().floatValue();
	}

	public double doubleValue() throws SyntaxErrorException
	{
		return toBigDecimal().doubleValue();
	}

	/**
	 * Numeric codes narrow to their low 16 bits; for example, Integer 65 and Double 65.7 both give
	 * 'A'. A one-character string gives that character. VT_NULL gives '\0'. Other types are
	 * reported through ExprErr.goError with code 64, and '\0' is returned if control comes back.
	 */
	public char charValue() throws SyntaxErrorException
	{
		if (this._vt < VT_ARRAY) {
			switch (this._vt) {
			case VT_BYTE:
				return (char) ((Byte) this._value).byteValue();
			case VT_SHORT:
				return (char) ((Short) this._value).shortValue();
			case VT_INTEGER:
				return (char) ((Integer) this._value).intValue();
			case VT_LONG:
				return (char) (int) ((Long) this._value).longValue();
			case VT_FLOAT:
				return (char) (int) ((Float) this._value).floatValue();
			case VT_DOUBLE:
				return (char) (int) ((Double) this._value).doubleValue();
			case VT_CHARACTER:
				return ((Character) this._value).charValue();
			// Booleans map through Util.booleanToChar rather than a numeric cast.
			case VT_BOOLEAN:
				boolean bl = ((Boolean) this._value).booleanValue();
				return Util.booleanToChar(bl);
			case VT_BIGINTEGER:
				return (char) ((BigInteger) this._value).intValue();
			case VT_BIGDECIMAL:
				return (char) ((BigDecimal) this._value).intValue();
			// Only strings of exactly one character convert; "" and "ab" both go to the error
			// path.
			case VT_STRING:
				if (((String) this._value).length() == 1)
					return ((String) this._value).charAt(0);
				ExprErr
						.goError(
								64L,
								ResManager
										.loadKDString(
												"String数据类型无法转换为char类型。",
												"Variant_10",
												"bos-print-engine",
												new Object[0]));
				return '\000';
			case VT_DATE:
				ExprErr
						.goError(
								64L,
								ResManager
										.loadKDString(
												"Date数据类型无法转换为char类型。",
												"Variant_11",
												"bos-print-engine",
												new Object[0]));

				return '\000';
			case VT_CALENDAR:
				ExprErr
						.goError(
								64L,
								ResManager
										.loadKDString(
												"Calendar数据类型无法转换为char类型。",
												"Variant_12",
												"bos-print-engine",
												new Object[0]));

				return '\000';
			case VT_CURRENCY:
				ExprErr
						.goError(
								64L,
								ResManager
										.loadKDString(
												"Currency数据类型无法转换为char类型。",
												"Variant_13",
												"bos-print-engine",
												new Object[0]));
				return '\000';
			case VT_VARIANT:
				return ((Variant) this._value).charValue();
			case VT_ERROR:
				ExprErr
						.goError(
								64L,
								ResManager
										.loadKDString(
												"VT_ERROR数据类型无法转换为char类型。",
												"Variant_14",
												"bos-print-engine",
												new Object[0]));
				return '\000';

			case VT_OBJECT:
				ExprErr
						.goError(
								64L,
								ResManager
										.loadKDString(
												"未知数据类型，无法转换为char类型。",
												"Variant_15",
												"bos-print-engine",
												new Object[0]));
				return '\000';
			case VT_REFERENCES:
				return getVariant().charValue();
			case VT_NULL:
				break;
			}
			return '\000';
		}
		// Arrays, VT_EMPTY and VT_INVALID fail here, each with its own localized message loaded
		// through ResManager.
		if (isArray())
			ExprErr
					.goError(
							64L,
							ResManager
									.loadKDString(
											"数组类型无法转换为char类型。",
											"Variant_16",
											"bos-print-engine",
											new Object[0]));
		else {
			switch (this._vt) {
			case VT_EMPTY:
				ExprErr
						.goError(
								64L,
								ResManager
										.loadKDString(
												"emptyVariant无法转换为char类型。",
												"Variant_17",
												"bos-print-engine",
												new Object[0]));
				break;
			case VT_INVALID:
				ExprErr
						.goError(
								64L,
								ResManager
										.loadKDString(
												"invalidVariant无法转换为char类型。",
												"Variant_18",
												"bos-print-engine",
												new Object[0]));
				break;
			default:
				ExprErr
						.goError(
								64L,
								ResManager
										.loadKDString(
												"未知数据类型，无法转换为char类型。",
												"Variant_15",
												"bos-print-engine",
												new Object[0]));
			}
		}

		return '\000';
	}

	public boolean booleanValue() throws SyntaxErrorException
	{
		return toBoolean().booleanValue();
	}

	/**
	 * Converts through toBigDecimal, and BigDecimal.toBigInteger drops any fraction toward zero:
	 * 2.9 gives 2, and -2.9 gives -2.
	 */
	public BigInteger toBigInteger()
			throws SyntaxErrorException
	{
		return toBigDecimal().toBigInteger();
	}

	/**
	 * Only VT_BOOLEAN, VT_BIGDECIMAL and VT_STRING produce a value from content. A BigDecimal is
	 * true when its double is non-zero, so 0.00 gives FALSE. The codes listed at the end of the
	 * switch, Integer and Double among them, return FALSE. Nested and referenced Variants are
	 * unwrapped first.
	 */
	public Boolean toBoolean()
			throws SyntaxErrorException
	{
		if (this._vt < VT_ARRAY) {
			switch (this._vt) {
			case VT_NULL:
				return Boolean.FALSE;
			case VT_BOOLEAN:
				return (Boolean) this._value;
			case VT_BIGDECIMAL:
				return ((BigDecimal) this._value).doubleValue() != 0.0D ? Boolean.TRUE
						: Boolean.FALSE;
			case VT_STRING:
				return Util.stringToBoolean((String) this._value);
			case VT_VARIANT:
				return ((Variant) this._value).toBoolean();
			// An ordinary error value converts quietly to FALSE; only the calc-last error is
			// raised again with its own code.
			case VT_ERROR:
				if (isCalcLast()) {
					ExprErr.goError(2097152L, null);
				}
				return Boolean.FALSE;
			case VT_OBJECT:
				ExprErr.goError(64L, ResManager.loadKDString("Character数据类型无法转换为Boolean类型。",
						"Variant_19", "bos-print-engine", new Object[0]));

				return Boolean.FALSE;
			case VT_REFERENCES:
				return getVariant().toBoolean();
			case VT_CHARACTER:
			case VT_DATE:
			case VT_CALENDAR:
			case VT_CURRENCY:
			case VT_BIGINTEGER:
			case VT_BYTE:
			case VT_SHORT:
			case VT_INTEGER:
			case VT_LONG:
			case VT_FLOAT:
			case VT_DOUBLE:
			}
			return Boolean.FALSE;
		}
		// Arrays never convert to true. They only re-raise a calc-last error found among their
		// elements.
		if (isArray()) {
			if (isCalcLast())
				ExprErr.goError(2097152L, null);
			return Boolean.FALSE;
		}
		switch (this._vt) {
		case VT_EMPTY:
			ExprErr.goError(64L, ResManager.loadKDString("emptyVariant无法转换为Calendar类型。",
					"Variant_20", "bos-print-engine", new Object[0]));
			break;
		case VT_INVALID:
			ExprErr.goError(64L, ResManager.loadKDString("invalidVariant无法转换为Calendar类型。",
					"Variant_21", "bos-print-engine", new Object[0]));
			break;
		default:
			ExprErr.goError(64L, ResManager.loadKDString("未知数据类型，无法转换为Calendar类型。",
					"Variant_22", "bos-print-engine", new Object[0]));
		}

		return Boolean.FALSE;
	}

	/**
	 * Central numeric conversion, used by longValue, doubleValue, divide and the numeric
	 * comparisons. Scalar codes convert directly, strings through the decimal cache, and dates
	 * through Util. Arrays, VT_EMPTY and VT_INVALID are reported with code 64, and their path
	 * returns null.
	 */
	public BigDecimal toBigDecimal() throws SyntaxErrorException {
		if (this._vt < VT_ARRAY) {
			switch (this._vt) {
			case VT_NULL:
				return BigDecimal.valueOf(0L);
			case VT_BYTE:
				return BigDecimal.valueOf(((Byte) this._value).byteValue());
			case VT_SHORT:
				return BigDecimal.valueOf(((Short) this._value).shortValue());
			case VT_INTEGER:
				return BigDecimal.valueOf(((Integer) this._value).intValue());
			case VT_LONG:
				return BigDecimal.valueOf(((Long) this._value).longValue());
			// Float and Double go through their shortest decimal text, so 0.1f becomes 0.1 instead
			// of the long binary expansion that new BigDecimal(0.1f) would give.
			case VT_FLOAT:
				return new BigDecimal(((Float) this._value).toString());
			case VT_DOUBLE:
				return new BigDecimal(((Double) this._value).toString());
			// A character converts to its code point; for example, 'A' gives 65.
			case VT_CHARACTER:
				return BigDecimal.valueOf(((Character) this._value)
						.charValue());
			case VT_BOOLEAN:
				boolean bl = ((Boolean) this._value).booleanValue();
				return BigDecimal.valueOf(Util.booleanToInt(bl));
			case VT_BIGINTEGER:
				return new BigDecimal((BigInteger) this._value);
			// Returns the stored BigDecimal itself; no new object is created.
			case VT_BIGDECIMAL:
				return (BigDecimal) this._value;
			// An unparseable string returns null here without reporting an error, so callers must
			// check for null.
			case VT_STRING:
				BigDecimal ret = (BigDecimal) getBufferedDecimal(
						this._value.toString()).getValue();
				return ret;
			case VT_DATE:
				return Util.dateToBigDecimal((java.util.Date) this._value);
			case VT_CALENDAR:
				return Util.calendarToBigDecimal((Calendar) this._value);
			// A Currency converts to its default fraction digits; for example, a currency with two
			// minor digits gives 2.
			case VT_CURRENCY:
				return BigDecimal.valueOf(((Currency) this._value)
						.getDefaultFractionDigits());
			case VT_VARIANT:
				return ((Variant) this._value).toBigDecimal();
			// A calc-last error is raised with its own code first; any other error is then
			// reported with code 64.
			case VT_ERROR:
				if (isCalcLast()) {
					ExprErr.goError(2097152L, null);
				}
				ExprErr.goError(64L, ResManager.loadKDString(
						"VT_ERROR数据类型无法转换为BigDecimal类型。", "Variant_23",
						"bos-print-engine", new Object[0]));

				return null;
			case VT_OBJECT:
				ExprErr.goError(64L, ResManager.loadKDString("未知数据类型，无法转换为BigDecimal类型。",
						"Variant_24", "bos-print-engine", new Object[0]));

				return null;
			case VT_REFERENCES:
				return getVariant().toBigDecimal();
			}
			return null;
		}
		// The message is chosen first and reported once, after the branches, with code 64.
		String msg = "";
		if (isArray()) {
			if (isCalcLast()) {
				ExprErr.goError(2097152L, null);
			}
			msg = ResManager.loadKDString("数组类型无法转换为BigDecimal类型。", "Variant_25",
					"bos-print-engine", new Object[0]);
		} else {
			switch (this._vt) {
			case VT_EMPTY:
				msg = ResManager.loadKDString("emptyVariant无法转换为BigDecimal类型。",
						"Variant_26", "bos-print-engine", new Object[0]);

				break;
			case VT_INVALID:
				msg = ResManager.loadKDString(
						"invalidVariant无法转换为BigDecimal类型。", "Variant_27",
						"bos-print-engine", new Object[0]);

				break;
			default:
				msg = ResManager.loadKDString("未知数据类型，无法转换为BigDecimal类型。",
						"Variant_24", "bos-print-engine", new Object[0]);
			}

		}

		ExprErr.goError(64L, msg);
		return null;
	}

	/**
	 * Single values with a null value give "". BigDecimal is printed in plain notation, a Calendar
	 * as its numeric form from Util.calendarToBigDecimal, and booleans through
	 * Util.booleanToChinese. References print their target. Character and byte arrays become text,
	 * Variant arrays join their elements with commas, and any other array prints its own toString.
	 */
	public String toString()
	{
		if (this._vt < VT_ARRAY) {
			if (this._value == null)
				return "";
			if (this._vt == VT_BIGDECIMAL)
				return Util
						.bigDecimalToPlainString((BigDecimal) this._value);
			if ((this._vt == VT_CALENDAR) && ((this._value instanceof Calendar)))
				return String.valueOf(Util
						.calendarToBigDecimal((Calendar) this._value));
			if (this._vt == VT_BOOLEAN)
				return Util.booleanToChinese(((Boolean) this._value)
						.booleanValue());
			// A reference that resolves only to another reference prints the reference object
			// itself, which avoids endless dereferencing.
			if (isReferences()) {
				Variant variant = getVariant();
				if (variant.isReferences())
					return this._value.toString();
				return variant.toString();
			}
			// Catches a Boolean stored under a different code, for example through
			// setObject(Object, int), so it prints the same way as VT_BOOLEAN.
			if ((this._value instanceof Boolean))
				return Util.booleanToChinese(((Boolean) this._value)
						.booleanValue());
			return this._value.toString();
		}
		int len = 0;
		switch (this._vt) {
		// Boxed byte arrays are decoded with the platform default charset of new String(byte[]),
		// while primitive byte arrays below are decoded as UTF-8.
		case VT_ARRAY | VT_BYTE:
			len = Array.getLength(this._value);
			byte[] bta = new byte[len];
			for (int i = 0; i < len; i++) {
				bta[i] = ((Byte[]) (Byte[]) this._value)[i].byteValue();
			}
			return new String(bta);
		case VT_ARRAY | VT_CHARACTER:
			len = Array.getLength(this._value);
			char[] ca = new char[len];
			for (int i = 0; i < len; i++) {
				ca[i] = ((Character[]) (Character[]) this._value)[i]
						.charValue();
			}
			return new String(ca);
		// Elements are joined with commas and no spaces. For example, an array of Integer 1 and
		// String "a" gives "1,a".
		case VT_ARRAY | VT_VARIANT:
			len = Array.getLength(this._value);
			StringBuilder sb = new StringBuilder(len * 10);
			for (int i = 0; i < len; i++) {
				if (i != 0)
					sb.append(',');
				sb.append(((Variant[]) (Variant[]) this._value)[i].toString());
			}
			return sb.toString();
		case VT_ARRAY | VT_VALUE | VT_BYTE:
			return new String((byte[]) (byte[]) this._value, Charset
					.forName("UTF-8"));
		case VT_ARRAY | VT_VALUE | VT_CHARACTER:
			return new String((char[]) (char[]) this._value);
		case VT_EMPTY:
			return "";
		case VT_INVALID:
			return "";
		}
		// Covers arrays with no text form, such as int[] or Object[], which print the JVM array
		// identity string.
		return this._value.toString();
	}

	/**
	 * Dates are returned as stored, Calendars as their getTime(), and VT_NULL as null. A string is
	 * parsed as a date, and if that fails it is treated as a number. Numeric codes go through
	 * Util.addCalendar. Character, Boolean, error, object, array, empty and invalid values are
	 * reported with code 64.
	 */
	public Date toDate() throws SyntaxErrorException
	{
		if (this._vt < VT_ARRAY) {
			switch (this._vt) {
			case VT_NULL:
				return null;
			case VT_CHARACTER:
				ExprErr.goError(64L, ResManager.loadKDString("Character数据类型无法转换为Date类型。",
						"Variant_28", "bos-print-engine", new Object[0]));

				return null;
			case VT_BOOLEAN:
				ExprErr.goError(64L, ResManager.loadKDString("Boolean数据类型无法转换为Date类型。",
						"Variant_29", "bos-print-engine", new Object[0]));

				return null;
			case VT_STRING:
				// An unparseable date string falls back to toBigDecimal, so text such as "45000"
				// is read as a number before conversion.
				java.util.Date dt = Util.stringToDate((String) this._value);
				if (dt == null) {
					dt = Util.addCalendar(toBigDecimal()).getTime();
				}

				return dt;
			case VT_DATE:
				return (java.util.Date) this._value;
			case VT_CALENDAR:
				return ((Calendar) this._value).getTime();
			case VT_VARIANT:
				return ((Variant) this._value).toDate();
			case VT_ERROR:
				if (isCalcLast()) {
					ExprErr.goError(2097152L, null);
				}
				ExprErr.goError(64L, ResManager.loadKDString("VT_ERROR数据类型无法转换为Date类型。",
						"Variant_30", "bos-print-engine", new Object[0]));

				return null;
			case VT_OBJECT:
				ExprErr.goError(64L, ResManager.loadKDString("未知数据类型，无法转换为Date类型。",
						"Variant_31", "bos-print-engine", new Object[0]));

				return null;
			case VT_REFERENCES:
				return getVariant().toDate();
			// Every numeric code, and Currency through its fraction digits, becomes a Calendar via
			// Util.addCalendar and then a Date.
			case VT_BYTE:
			case VT_SHORT:
			case VT_INTEGER:
			case VT_LONG:
			case VT_FLOAT:
			case VT_DOUBLE:
			case VT_BIGINTEGER:
			case VT_BIGDECIMAL:
			case VT_CURRENCY:
			default:
				return Util.addCalendar(toBigDecimal()).getTime();
			}
		}
		if (isArray()) {
			if (isCalcLast()) {
				ExprErr.goError(2097152L, null);
			}
			ExprErr
					.goError(
							64L,
							ResManager
									.loadKDString(
											"数组类型无法转换为Date类型。",
											"Variant_32",
											"bos-print-engine",
											new Object[0]));
		} else {
			switch (this._vt) {
			case VT_EMPTY:
				ExprErr
						.goError(
								64L,
								ResManager
										.loadKDString(
												"emptyVariant无法转换为Date类型。",
												"Variant_33",
												"bos-print-engine",
												new Object[0]));

				break;
			case VT_INVALID:
				ExprErr
						.goError(
								64L,
								ResManager
										.loadKDString(
												"invalidVariant无法转换为Date类型。",
												"Variant_34",
												"bos-print-engine",
												new Object[0]));

				break;
			default:
				ExprErr
						.goError(
								64L,
								ResManager
										.loadKDString(
												"未知数据类型，无法转换为Date类型。",
												"Variant_31",
												"bos-print-engine",
												new Object[0]));
			}
		}

		return null;
	}

	/**
	 * Mirrors toDate but yields a Calendar. Strings go through the shared getBufferedCalendar
	 * cache, and VT_NULL maps to Util.getBaseDate() instead of null.
	 */
	public Calendar toCalendar() throws SyntaxErrorException {
		String descriptionMsg = ResManager.loadKDString("未知数据类型，无法转换为Calendar类型。",
				"Variant_22", "bos-print-engine", new Object[0]);
		if (this._vt < VT_ARRAY) {
			switch (this._vt) {
			case VT_NULL:
				return Util.getBaseDate();
			case VT_CHARACTER:
				ExprErr.goError(64L, ResManager.loadKDString(
						"Character数据类型无法转换为Calendar类型。", "Variant_35",
						"bos-print-engine", new Object[0]));

				return null;
			case VT_BOOLEAN:
				ExprErr.goError(64L, ResManager.loadKDString(
						"Boolean数据类型无法转换为Calendar类型。", "Variant_36",
						"bos-print-engine", new Object[0]));

				return null;
			case VT_STRING:
				// The Calendar comes from the shared cache, so callers must not modify it; other
				// Variants holding the same string would see the change.
				return getBufferedCalendar(this._value.toString());
			case VT_DATE:
				// Each call builds a new Calendar in the default time zone and locale.
				Calendar ret = Calendar.getInstance();
				ret.setTime((java.util.Date) this._value);
				return ret;
			case VT_CALENDAR:
				// Returns the stored Calendar itself, so changes made through it also change this
				// Variant.
				return (Calendar) this._value;
			case VT_VARIANT:
				return ((Variant) this._value).toCalendar();
			case VT_ERROR:
				if (isCalcLast()) {
					ExprErr.goError(2097152L, null);
				}
				ExprErr.goError(64L, ResManager.loadKDString(
						"VT_ERROR数据类型无法转换为Calendar类型。", "Variant_37",
						"bos-print-engine", new Object[0]));

				return null;
			case VT_OBJECT:
				ExprErr.goError(64L, ResManager.loadKDString(
						descriptionMsg, "Variant_22", "bos-print-engine", new Object[0]));

				return null;
			case VT_REFERENCES:
				return getVariant().toCalendar();
			case VT_BYTE:
			case VT_SHORT:
			case VT_INTEGER:
			case VT_LONG:
			case VT_FLOAT:
			case VT_DOUBLE:
			case VT_BIGINTEGER:
			case VT_BIGDECIMAL:
			case VT_CURRENCY:
			default:
				return Util.addCalendar(toBigDecimal());
			}
		}
		if (isArray()) {
			if (isCalcLast()) {
				ExprErr.goError(2097152L, null);
			}
			ExprErr.goError(64L, ResManager.loadKDString("数组类型无法转换为Calendar类型。",
					"Variant_38", "bos-print-engine", new Object[0]));

		} else {
			switch (this._vt) {
			case VT_EMPTY:
				ExprErr.goError(64L, ResManager.loadKDString(
						"emptyVariant无法转换为Calendar类型。", "Variant_20",
						"bos-print-engine", new Object[0]));

				break;
			case VT_INVALID:
				ExprErr.goError(64L, ResManager.loadKDString(
						"invalidVariant无法转换为Calendar类型。", "Variant_21",
						"bos-print-engine", new Object[0]));

				break;
			default:
				ExprErr.goError(64L, ResManager.loadKDString(descriptionMsg, "Variant_22", "bos-print-engine", new Object[0]));
			}

		}

		return null;
	}

	/**
	 * Only VT_CURRENCY gives a value; every other code, including references, returns null.
	 */
	public Currency toCurrency() {
		if (this._vt == VT_CURRENCY) {
			return (Currency) this._value;
		}
		return null;
	}

	/**
	 * A calc-last error, alone or inside an array, is re-raised first. Numbers become
	 * two's-complement bytes, byte arrays are copied out, and strings use the platform default
	 * charset. Everything else uses the bytes of toString().
	 */
	public byte[] toByteArray()
			throws SyntaxErrorException
	{
		if (isCalcLast())
			ExprErr.goError(2097152L, null);
		if (isNumber()) {
			if (this._vt == VT_BIGINTEGER)
				return ((BigInteger) this._value).toByteArray();
			// Only the unscaled digits are encoded, so the scale is lost. For example, 1.5
			// (unscaled 15, scale 1) gives {15}.
			if (this._vt == VT_BIGDECIMAL)
				return ((BigDecimal) this._value).unscaledValue().toByteArray();
			// Other number codes go through toBigInteger. For example, Integer 300 gives {1, 44},
			// the minimal big-endian form of 0x012C.
			return toBigInteger().toByteArray();
		}
		if (this._vt == (VT_ARRAY | VT_VALUE | VT_BYTE))
			return (byte[]) (byte[]) this._value;
		if (this._vt == (VT_ARRAY | VT_BYTE)) {
			int len = Array.getLength(this._value);
			byte[] ret = new byte[len];
			for (int i = 0; i < len; i++) {
				ret[i] = ((Byte[]) (Byte[]) this._value)[i].byteValue();
			}
			return ret;
		}
		if (this._vt == VT_STRING) {
			return ((String) this._value).getBytes();
		}
		if (this._vt == VT_NULL)
			return null;
		return toString().getBytes();
	}

	public char[] toCharArray() {
		// A primitive char[] is returned as the stored array itself, so writes to it change this
		// Variant.
		if (this._vt == (VT_ARRAY | VT_VALUE | VT_CHARACTER))
			return (char[]) (char[]) this._value;
		if (this._vt == VT_NULL)
			return null;
		if (this._vt == (VT_ARRAY | VT_CHARACTER)) {
			int len = Array.getLength(this._value);
			char[] ret = new char[len];
			for (int i = 0; i < len; i++) {
				ret[i] = ((Character[]) (Character[]) this._value)[i]
						.charValue();
			}
			return ret;
		}
		return toString().toCharArray();
	}

	/**
	 * Adds into result and returns it. An error operand is copied into result first. When both
	 * operands are primitive numerics, codes 1 to 6, the wider code picks the Util.add overload.
	 * Otherwise a VarBase handler from vars is chosen: the right operand's handler, with operands
	 * swapped, when its code is higher; the string handler in original order when the right side
	 * is text; and otherwise the left's handler.
	 */
	public Variant add(Variant right, Variant result)
			throws SyntaxErrorException
	{
		if (isErrorType(this, right, result))
			return result;
		// Array, empty and invalid receivers skip every branch, so result comes back unchanged.
		if (this._vt < VT_ARRAY) {
			right = right.getVariant();
			// VT_NULL (0) is excluded here. For example, null + Integer 4 is dispatched as
			// vars[3].add(right, this, result) instead.
			if ((this._vt > VT_NULL) && (this._vt < VT_CHARACTER) && (right._vt > VT_NULL)
					&& (right._vt < VT_CHARACTER)) {
				// Picks the wider of the two codes. For example, Integer 3 + Double 2.5 has type
				// 6, so both operands are added as doubles.
				int type = right._vt > this._vt ? right._vt : this._vt;
				switch (type) {
				case VT_BYTE:
					Util.add(((Number) this._value).byteValue(),
							((Number) right._value).byteValue(), result);
					break;
				case VT_SHORT:
					Util.add(((Number) this._value).shortValue(),
							((Number) right._value).shortValue(), result);
					break;
				case VT_INTEGER:
					Util.add(((Number) this._value).intValue(),
							((Number) right._value).intValue(), result);
					break;
				case VT_LONG:
					Util.add(((Number) this._value).longValue(),
							((Number) right._value).longValue(), result);
					break;
				case VT_FLOAT:
					Util.add(((Number) this._value).floatValue(),
							((Number) right._value).floatValue(), result);
					break;
				case VT_DOUBLE:
					Util.add(((Number) this._value).doubleValue(),
							((Number) right._value).doubleValue(), result);
					break;
				default:
					return nullVariant;
				}

			} else if ((this._vt < right._vt) && (this._vt != VT_BIGDECIMAL) && (right._vt != VT_STRING))
				vars[right._vt].add(right, this, result);
			else if ((right._vt == VT_STRING) && (this._vt < VT_BIGDECIMAL))
				// text is joined in operand order, so it is not swapped
				vars[VT_STRING].add(this, right, result);
			else {
				// Covers a left code at least as high as the right one, a BigDecimal left side,
				// and a string right side whose left code is BigDecimal or higher.
				vars[this._vt].add(this, right, result);
			}
		}
		return result;
	}

	/**
	 * The receiver doubles as the result, so it is overwritten with the sum.
	 */
	public Variant add(Variant right)
			throws SyntaxErrorException
	{
		return add(right, this);
	}

	/**
	 * Left codes 0 to 9 (null through BigInteger, including Character and Boolean) and strings are
	 * divided as BigDecimals. The quotient has scale 16 and rounding mode 4 (ROUND_HALF_UP). For
	 * example, 2 / 3 gives 0.6666666666666667, and 'A' / 5 gives 13.0000000000000000. A zero
	 * divisor is reported with code 2, and an operand that cannot be converted with code 64.
	 */
	public Variant divide(Variant right, Variant result)
			throws SyntaxErrorException
	{
		if (isErrorType(this, right, result))
			return result;
		if (this._vt < VT_ARRAY) {
			right = right.getVariant();
			if (((this._vt >= VT_NULL) && (this._vt < VT_BIGDECIMAL)) || (this._vt == VT_STRING)) {
				BigDecimal bd = right.toBigDecimal();
				// Division is by the right operand's BigDecimal. A null from either side, such as
				// an unparseable string, goes to the error path instead.
				if (bd == null || toBigDecimal() == null)
					ExprErr.goError(64L, null);
				else if (bd.signum() == 0)
					ExprErr.goError(2L, null);
				else
					result.setObject(toBigDecimal().divide(bd, 16, 4), VT_BIGDECIMAL);
			} else {
				// the low byte holds the base type even when VT_VALUE is set
				vars[(byte) this._vt].divide(this, right, result);
			}
		}
		return result;
	}

	/**
	 * Overwrites the receiver with the quotient.
	 */
	public Variant divide(Variant right)
			throws SyntaxErrorException
	{
		return divide(right, this);
	}

	/**
	 * Shared comparison engine. A null right operand, or an array, empty or invalid receiver,
	 * compares as 0. Receivers with codes below VT_CHARACTER compare as doubles. The other codes
	 * each have their own rule, converting the right side to the receiver's type first.
	 */
	private int compareTo(Variant right, boolean ignoreCase)
			throws SyntaxErrorException
	{
		if (right != null) {
			if (right == this)
				return 0;
			// A right operand of type VT_VARIANT is unwrapped before any type test, so the wrapper
			// does not affect the result.
			if (right._vt == VT_VARIANT)
				return compareTo((Variant) right._value, ignoreCase);
			if (this._vt < VT_ARRAY) {
				right = right.getVariant();
				// For example, Integer 2 against String "10" compares 2.0 with 10.0 and gives -1.
				// A VT_NULL receiver compares as 0.0.
				if (this._vt < VT_CHARACTER) {
					double dfThis = doubleValue();
					try {
						BigDecimal bdCmp = right.toBigDecimal();
						// A right operand that cannot become a number sorts this value before it
						// (-1) rather than failing.
						if (bdCmp == null)
							return -1;
						double dfCmp = bdCmp.doubleValue();
						return dfThis > dfCmp ? 1 : dfThis < dfCmp ? -1 : 0;
					} catch (SyntaxErrorException e) {
						return -1;
					}
				}
				switch (this._vt) {
				case VT_CHARACTER:
					// Case-insensitive comparison upper-cases both sides. A one-character string
					// on the right compares as its single character.
					if (ignoreCase) {
						if (right._vt == VT_CHARACTER) {
							char cleft = Character
									.toUpperCase(((Character) this._value)
											.charValue());
							char cright = Character
									.toUpperCase(((Character) right._value)
											.charValue());
							return Character.compare(cleft, cright);
						}
						if ((right._vt == VT_STRING) && (right.toString().length() == 1)) {
							char cleft = Character
									.toUpperCase(((Character) this._value)
											.charValue());
							char cright = Character
									.toUpperCase(((String) right._value)
											.charAt(0));
							return Character.compare(cleft, cright);
						}
						return ((Character) this._value)
								.compareTo((Character) right._value);
					}
					if (right._vt == VT_CHARACTER) {
						return ((Character) this._value)
								.compareTo((Character) right._value);
					}
					if ((right._vt == VT_STRING) && (right.toString().length() == 1)) {
						return Character.compare((Character) this._value,
								((String) right._value).charAt(0));
					}
					return Character.compare((Character) this._value,
							(Character) right._value);
				// A Boolean compares only with another Boolean; any other type gives -1. true
				// versus false gives 1, false versus true gives -1, and equal values give 0.
				case VT_BOOLEAN:
					if (right.getVt() != VT_BOOLEAN) {
						return -1;
					}
					boolean bleft = ((Boolean) this._value).booleanValue();
					boolean bright;
					try {
						bright = right.booleanValue();
					} catch (Exception e) {
						bright = false;
					}
					int il = bleft ? 1 : -1;
					return bleft == bright ? 0 : il;
				case VT_BIGINTEGER:
					return ((BigInteger) this._value).compareTo(right
							.toBigInteger());
				case VT_BIGDECIMAL:
					BigDecimal bdRight = right.toBigDecimal();
					return bdRight == null ? -1 : ((BigDecimal) this._value).compareTo(bdRight);
				// Against a non-string, the comparison is turned around (right compared with this)
				// and negated, so the other type's rules decide. A conversion error on that side
				// gives 1.
				case VT_STRING:
					if (right._vt != VT_STRING) {
						int rev = 0;
						try {
							rev = -right.compareTo(this, ignoreCase);
							return rev;
						} catch (SyntaxErrorException e) {
							return 1;
						}
					}
					String strright = right.getValue().toString();
					return ChinaComparator.getInstance().compare(
							this._value.toString(), strright);
				// The right operand is converted through toDate, so strings and numbers compare as
				// dates.
				case VT_DATE:
					java.util.Date dt = right.toDate();
					if (((java.util.Date) this._value).before(dt))
						return -1;
					if (((java.util.Date) this._value).after(dt)) {
						return 1;
					}
					return 0;
				case VT_CALENDAR:
					Calendar cldr = right.toCalendar();
					if (((Calendar) this._value).before(cldr))
						return -1;
					if (((Calendar) this._value).after(cldr)) {
						return 1;
					}
					return 0;
				// Currencies are ordered only by their default fraction digits; two different
				// currencies with equal digits compare as 0.
				case VT_CURRENCY:
					int temp = ((Currency) this._value)
							.getDefaultFractionDigits()
							- right.toCurrency().getDefaultFractionDigits();
					if (temp > 0)
						return 1;
					if (temp < 0) {
						return -1;
					}
					return 0;
				case VT_VARIANT:
					return ((Variant) this._value).compareTo(right, ignoreCase);
				case VT_ERROR:
					int cmp = 0;
					if ((this._value instanceof SyntaxErrorException)) {
						cmp = ((SyntaxErrorException) this._value)
								.compareTo(right._value);
					} else {
						cmp = ((Exception) this._value).toString().compareTo(
								right._value.toString());
					}
					return cmp;
				case VT_OBJECT:
					ExprErr
							.goError(
									64L,
									ResManager
											.loadKDString(
													"未知数据类型，无法比较。",
													"Variant_39",
													"bos-print-engine",
													new Object[0]));
					return 0;
				case VT_REFERENCES:
					return getVariant().compareTo(right, ignoreCase);
				}
			}
		}
		// Reached for a null right operand, and for array, VT_EMPTY or VT_INVALID receivers.
		return 0;
	}

	/**
	 * A conversion error is turned into -1, so the result is an ordering even for values that
	 * cannot be compared.
	 */
	public int compareTo(Variant right)
	{
		if (right == this)
			return 0;
		Variant vright = right;
		int ret;
		try {
			ret = compareTo(vright, false);
		} catch (SyntaxErrorException e) {
			ret = -1;
		}
		return ret;
	}

	public int compareToIgnoreCase(Variant right)
			throws SyntaxErrorException
	{
		return compareTo(right, true);
	}

	/**
	 * Numeric receivers compare as doubles; for example, Integer 2 equals String "2.0". Other
	 * codes convert the right side to their own type or compare the values directly. Array
	 * Variants compare element by element, and VT_EMPTY equals only VT_EMPTY.
	 */
	private boolean equals(Variant right, boolean ignoreCase)
			throws SyntaxErrorException
	{
		if (right == this)
			return true;
		if (right._vt == VT_VARIANT)
			return equals((Variant) right._value, ignoreCase);
		if (this._vt < VT_ARRAY) {
			right = right.getVariant();
			if (this._vt < VT_CHARACTER) {
				return doubleValue() == right.doubleValue();
			}
			switch (this._vt) {
			// A one-character string counts as equal to the same character; ignoreCase upper-cases
			// both sides first.
			case VT_CHARACTER:
				char cright;
				if (right._vt == VT_CHARACTER) {
					char cleft = ignoreCase ? Character
							.toUpperCase(((Character) this._value).charValue())
							: ((Character) this._value).charValue();
					cright = ignoreCase ? Character
							.toUpperCase(((Character) right._value)
									.charValue())
							: ((Character) right._value).charValue();

					return cleft == cright;
				}
				if ((right._vt == VT_STRING) && (right.toString().length() == 1)) {
					char cleft = ignoreCase ? Character
							.toUpperCase(((Character) this._value).charValue())
							: ((Character) this._value).charValue();
					cright = ignoreCase ? Character
							.toUpperCase(((String) right._value).charAt(0))
							: ((String) right._value).charAt(0);

					return cleft == cright;
				}
				return ((Character) this._value).equals(right._value);
			case VT_BOOLEAN:
				return ((Boolean) this._value).booleanValue() == right
						.booleanValue();
			case VT_BIGINTEGER:
				return ((BigInteger) this._value).equals(right.toBigInteger());
			case VT_BIGDECIMAL:
				return ((BigDecimal) this._value).compareTo(right.toBigDecimal()) == 0;
			// String against string compares exact text, or ignores case when asked. A string
			// against another type is compared as numbers when both sides are numeric, and
			// otherwise as text.
			case VT_STRING:
				if (right._vt == VT_STRING) {
					String strright = right._value.toString();
					return ignoreCase ? this._value.toString()
							.equalsIgnoreCase(strright) : this._value
							.toString().equals(strright);
				}
				Variant vleft = new Variant();
				Variant vright = new Variant();
				if (right.isNull()) {
					return false;
				}
				// For example, "2" against Integer 2: vleft becomes BigDecimal 2, vright Integer
				// 2, and the BigDecimal rule then finds them equal.
				if ((isNumeric(vleft)) && (right.isNumeric(vright))) {
					return vleft.equals(vright);
				}
				String strright = right.toString();
				return ignoreCase ? ((String) this._value)
						.equalsIgnoreCase(strright) : ((String) this._value)
						.equals(strright);
			case VT_DATE:
				return ((java.util.Date) this._value).equals(right._value);
			case VT_CALENDAR:
				return ((Calendar) this._value).equals(right._value);
			case VT_CURRENCY:
				return ((Currency) this._value).equals(right._value);
			case VT_VARIANT:
				return ((Variant) this._value).equals(right);
			case VT_ERROR:
				return ((SyntaxErrorException) this._value)
						.equals(right._value);
			case VT_OBJECT:
				return this._value.equals(right._value);
			case VT_REFERENCES:
				Variant variant = getVariant();
				if (variant.isReferences())
					return this._value.equals(right._value);
				return variant.equals(right);
			}
			return false;
		}
		// Two invalid Variants are equal no matter what values they hold.
		if ((this._vt == VT_INVALID) && (right._vt == VT_INVALID))
			return true;
		if (this._vt == VT_EMPTY)
			return right._vt == VT_EMPTY;
		// Equal lengths are required. Elements that are references match when they point to an
		// equal reference object; other elements use equals, so nested arrays recurse.
		if (((this._value instanceof Variant[]))
				&& ((right._value instanceof Variant[]))) {
			Variant[] array = (Variant[]) (Variant[]) this._value;
			Variant[] array2 = (Variant[]) (Variant[]) right._value;

			if (array.length != array2.length) {
				return false;
			}

			for (int i = 0; i < array.length; i++) {
				Variant var = array[i];
				Variant var2 = array2[i];
				if (var.isReferences()) {
					if (!var._value.equals(var2._value)) {
						return false;
					}
				}
				else if (!array[i].equals(array2[i])) {
					return false;
				}
			}
			return true;
		}

		// Other arrays fall back to Object.equals, which for Java arrays is identity.
		return this._value.equals(right._value);
	}

	/**
	 * Case-sensitive equality; a conversion error counts as not equal.
	 */
	public boolean equals(Variant right)
	{
		boolean ret = false;
		try {
			ret = equals(right, false);
		} catch (SyntaxErrorException e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Stores a Boolean result, unless either operand is an error, in which case result holds that
	 * error instead.
	 */
	public Variant equals(Variant right, Variant result)
			throws SyntaxErrorException
	{
		if (isErrorType(this, right, result))
			return result;
		result.setBoolean(equals(right));
		return result;
	}

	/**
	 * A value that is not a Variant is wrapped first, so Variant(Integer 5) equals Long 5L through
	 * the numeric double comparison. A null argument becomes a VT_NULL Variant.
	 */
	public boolean equals(Object right)
	{
		if (right == this)
			return true;
		boolean ret = true;
		Variant vright = null;
		if ((right instanceof Variant))
			vright = (Variant) right;
		else {
			vright = new Variant(right);
		}
		try {
			ret = equals(vright);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	public boolean equalsIgnoreCase(Variant right)
			throws SyntaxErrorException
	{
		return equals(right, true);
	}

	/**
	 * Goes through the public compareTo, so a conversion error counts as -1 and makes this true.
	 */
	public boolean lessThan(Variant right)
			throws SyntaxErrorException
	{
		return compareTo(right) < 0;
	}

	/**
	 * The comparison result is stored as a Boolean in result, unless an error operand is copied
	 * there first.
	 */
	public Variant lessThan(Variant right, Variant result)
			throws SyntaxErrorException
	{
		if (isErrorType(this, right, result))
			return result;
		result.setBoolean(lessThan(right));
		return result;
	}

	public boolean greaterThan(Variant right)
			throws SyntaxErrorException
	{
		return compareTo(right) > 0;
	}

	public Variant greaterThan(Variant right, Variant result)
			throws SyntaxErrorException
	{
		if (isErrorType(this, right, result))
			return result;
		result.setBoolean(greaterThan(right));
		return result;
	}

	/**
	 * Fallback typing by instanceof, for subclasses the exact-class tables miss. Arrays take the
	 * first arrayType entry that accepts them; Object[] is last, so a String[][] becomes 529
	 * (VT_ARRAY | VT_OBJECT). For non-arrays, Exception is tested before Date, Calendar,
	 * BigInteger, BigDecimal and Variant, and anything else is VT_OBJECT.
	 */
	private int setTypeAdvanced(Object obj, Class type) {
		this._vt = VT_INVALID;
		if (type == null) {
			type = obj.getClass();
		}
		if (type.isArray()) {
			for (int i = 0; i < arrayType.length; i++) {
				if (arrayType[i].isInstance(obj)) {
					this._vt = vt4ArrayType[i];
					break;
				}
			}
		} else if ((obj instanceof Exception)) {
			this._vt = VT_ERROR;
		} else if ((obj instanceof java.util.Date)) {
			this._vt = VT_DATE;
		} else if ((obj instanceof Calendar)) {
			this._vt = VT_CALENDAR;
		} else if ((obj instanceof BigInteger)) {
			this._vt = VT_BIGINTEGER;
		} else if ((obj instanceof BigDecimal)) {
			this._vt = VT_BIGDECIMAL;
		} else if ((obj instanceof Variant)) {
			this._vt = VT_VARIANT;
		} else {
			this._vt = VT_OBJECT;
		}
		return this._vt;
	}

	/**
	 * Looks for an exact class in dataType, then in arrayType, and only then falls back to
	 * setTypeAdvanced. For example, a GregorianCalendar is not Calendar.class exactly, so it
	 * reaches the fallback and becomes VT_CALENDAR.
	 */
	private int setType(Object obj) {
		this._vt = VT_INVALID;
		Class type = obj.getClass();
		int i = 0;
		for (i = 0; i < dataType.length; i++) {
			if (dataType[i] == type) {
				this._vt = vt4DataType[i];
				break;
			}
		}
		if (this._vt == VT_INVALID)
			for (i = 0; i < arrayType.length; i++) {
				if (arrayType[i] == type) {
					this._vt = vt4ArrayType[i];
					break;
				}
			}
		if (this._vt == VT_INVALID) {
			setTypeAdvanced(obj, type);
		}
		return this._vt;
	}

	/**
	 * The left operand is checked first, so when both sides are errors, result carries the left
	 * error.
	 */
	private boolean isErrorType(Variant left, Variant right, Variant result)
			throws SyntaxErrorException
	{
		return (left.isErrorType(result)) || (right.isErrorType(result));
	}

	/**
	 * Copies this error, or the error behind a one-level reference, into result and returns true;
	 * any other value leaves result untouched.
	 */
	private boolean isErrorType(Variant result) {
		if (this._vt == VT_ERROR) {
			result.setVariant(this);
			return true;
		}
		if (this._vt == VT_REFERENCES) {
			Variant value = ((IVarReferences) this._value).getValue();
			if (value._vt == VT_ERROR) {
				result.setVariant(value);
				return true;
			}
		}

		return false;
	}

	/**
	 * The hash is computed once and cached until setObject(Object, int) clears it. A null value
	 * hashes to its code, so emptyVariant gives 8192. Variant arrays combine element hashes as 31
	 * * h + next. Any other value gives its own hash XOR the code; for example, Integer 5 gives 5
	 * ^ 3 = 6.
	 */
	public int hashCode() {
		if (this._hashCode == 0) {
			if (this._value == null)
				this._hashCode = this._vt;
			else if ((this._value instanceof Variant[])) {
				Variant[] array = (Variant[]) (Variant[]) this._value;
				int h = 0;
				for (int i = 0; i < array.length; i++) {
					h = 31 * h + array[i].hashCode();
				}
				this._hashCode = h;
			} else {
				this._hashCode = (this._value.hashCode() ^ this._vt);
			}
		}
		return this._hashCode;
	}

    /**
     * Returns true for every instance.
     */
    public boolean isCanPrint() {
        return Boolean.TRUE;
    }

    /**
     * Returns the same field as getValue, without following references.
     */
    public Object getRealValue() {
        return _value;
    }
}
