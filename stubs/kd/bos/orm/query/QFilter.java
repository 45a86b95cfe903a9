// Stand-in for the platform's kd.bos.orm.query.QFilter: a condition "property = value" or "property in values", or-joinable, tested on in-memory rows.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

	private final String property;

	private final String cp;

	private final Object value;

	private final List<QFilter> ors = new ArrayList<>();

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	/** Joins the other filter to this one (a row passes if it passes either). */
	public QFilter or(QFilter other) {
		ors.add(other);
		return this;
	}

	public boolean test(DynamicObject row) {
		Object v = row.get(property);
		boolean ok;
		if ("in".equalsIgnoreCase(cp)) {
			Collection<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
			ok = values.stream().anyMatch(x -> same(v, x));
		} else if ("=".equals(cp)) {
			ok = same(v, value);
		} else {
			// Only "=" and "in" work here; the platform QFilter also takes ">" and "like".
			throw new UnsupportedOperationException("compare type " + cp);
		}
		return ok || ors.stream().anyMatch(f -> f.test(row));
	}

	/** Equal values, or values with the same text (a Long key against an Integer or a String). */
	public static boolean same(Object a, Object b) {
		return a != null && b != null && (a.equals(b) || a.toString().equals(b.toString()));
	}
}
