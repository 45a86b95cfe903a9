/*
 * Represents a named script variable, with equality and hashing by name only, so any link of a
 * name finds the same varMap entry. Variables sharing a name at different scope levels form a
 * doubly linked chain through pre and nextField. getLeveledValue and setLeveledValue pick the link
 * at the requested level, or else the nearest lower one. curIndex then selects an array element of
 * that link's value.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.exception.KDException;

/**
 * Script variable.
 * 
 * */
public class Var  implements Comparable, Persistent{
	private String name;

	private Object value;

	private int curIndex = -1;//-1表示该变量本身不是array或者没有被array引用

	private int level = 0;
	private Var nextField = null;//指向同名变量下一个等级的值
	private Var pre = null;

	/**
	 * When true, getLeveledValue uses this link's own level. setLeveledValue then appends this as
	 * a new link rather than writing a link at another level.
	 */
	private boolean matchLevel = false;

	public void setMatchLevel(boolean b){
		matchLevel = b;
	}

	/**
	 * Walks to the tail from this node, not from the head, and back-links the appended var to it.
	 */
	public void addVarLink(Var var){
		Var p = this;
		while(p.nextField != null){
			p = p.nextField;
		}
		p.nextField = var;
		var.pre = p;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * "arr[3]" becomes name "arr", index 3 and level Integer.MAX_VALUE. "arr[i]" or "arr[]" keeps
	 * the whole string as the name. A digit run beyond int range makes parseInt throw.
	 */
	public static Var parse(String var, int level) {
		int i = var.indexOf('[');
		if (i != -1) {
			int j = var.lastIndexOf(']');
			if (i + 1 < j) {
				String s = var.substring(i + 1, j);
				if (s.matches("\\d+")) {
					int index = Integer.parseInt(s);
					return new Var(var.substring(0, i), index, Integer.MAX_VALUE);
				}
			}
		}
		return new Var(var, level);
	}

	public Var(String name, int level) {
		this.name = name;
		this.level = level;
	}

	public Var(String name, int curIndex, int level) {
		this.name = name;
		this.curIndex = curIndex;
		this.level = level;

	}

	public String getName() {
		return name;
	}

	/**
	 * Also true against a String equal to the name. Since hashCode is name.hashCode(), a hash map
	 * lookup with this Var matches such a String key.
	 */
	public boolean equals(Object var) {
		return this.name.equals(var)
				|| (var instanceof Var && this.name.equals(((Var) var).name));
	}

	/**
	 * Orders by ascending level for the sort in matchLinkedVar.
	 */
	public int compareTo(Object o) {
		Var v = (Var) o;
		return level - v.level;
	}

	public String toString() {
		return name;
	}

	public int hashCode() {
		return this.name.hashCode();
	}

	private boolean visitArray() {
		return curIndex != -1;
	}

	/**
	 * A Var value is first resolved at curLevel. Otherwise the return is the previous value from
	 * varMap.put or the old array element.
	 */
	public Object setLeveledValue(Object value, Map varMap, int curLevel) {
		if (value instanceof Var) {
			value = ((Var) value).getLeveledValue(varMap, curLevel);
		}

		Var v = matchLinkedVar(curLevel, varMap);

		if (v == null) {
			v = this;
		}else if (matchLevel && v.level != curLevel) {
			// A matchLevel link found only at another level gets this appended. The value is kept
			// on this without touching varMap, and the new value is returned.
			v.addVarLink(this);
			this.value = value;
			return this.value;
		}
		// Copies the index onto the shared matched link so the element access below uses this
		// reference's index.
		v.curIndex = curIndex;
		return v.setValue(value, varMap);
	}

	private Object setValue(Object value, Map varMap) {
		if (visitArray()) {
			// Array writes need the key present and the value an array. Array.set throws on an
			// index out of range or an incompatible element type.
			if (varMap.containsKey(this)) {
				Object v = this.value;
				if (v != null) {
					if (v.getClass().isArray()) {
						Object oldValue = Array.get(v, curIndex);
						Array.set(v, curIndex, value);
						return oldValue;
					} else {
						throw new KDException("Object is not an array!");
					}
				} else {
					throw new KDException("Array object is null!");
				}
			} else {
				throw new KDException("Array has not be initialized!");
			}
		} else {
			this.value = value;
			return varMap.put(this, value);
		}
	}

	public Object getLeveledValue(Map varMap, int curLevel) {
		if (matchLevel){
			curLevel = this.level;
		}
		// Returns null when the name is not in varMap or no link sits at or below the level.
		Var v = matchLinkedVar(curLevel, varMap);
		if (v == null)
			return null;
		v.curIndex = this.curIndex;
		return v.getValue(varMap);
	}

	private Object getValue(Map varMap) {
		Object v = value;
		if (visitArray()) {
			if (v != null) {
				if (v.getClass().isArray()) {
					return Array.get(v, curIndex);
				} else {
					throw new KDException("Object is not an array!");
				}
			} else {
				throw new KDException("Array object is null!");
			}
		} else {
			return v;
		}
	}

	/**
	 * Match the variable of same level to curLevel, or else the nearest
	 * lower level.
	 * 
	 * @param curLevel
	 *            Level to match.
	 * @return The matched variable, or null if not found.
	 * */
	private Var matchLinkedVar(int curLevel, Map varMap) {
		// The key is found by a linear scan of the keys. The chain is then walked from its head;
		// an exact level returns at once, otherwise the highest lower level wins. For levels 0, 2,
		// 5: curLevel 3 gives 2, and curLevel -1 gives null.
		if (!varMap.containsKey(this))
			return null;

		Var head = null;
		for (Iterator iter = varMap.keySet().iterator(); iter.hasNext();) {
			Var v = (Var) iter.next();
			if (this.equals(v)) {
				head = v;
				break;
			}
		}
		if (head == null){
			return null;
		}

		while (head.pre != null) {
			head = head.pre;
		}
		Var p = head;
		List list = new ArrayList();
		do {
			if (p.level == curLevel) {
				return p;
			} else if (p.level < curLevel) {
				list.add(p);
			}
			p = p.nextField;
		} while (p != null);

		int n = list.size();
		if (n == 1) {
			return (Var) list.get(0);
		} else if (n > 1) {
			// Ascending sort puts the highest lower level last.
			Collections.sort(list);
			return (Var) list.get(n - 1);
		} else {
			return null;
		}
	}

	public Var getLinkHead(){
		Var head = this;
		while (head.pre != null) {
			head = head.pre;
		}
		return head;
	}

	public Var next(){
		return nextField;
	}

	public int getLevel(){
		return level;
	}

	/**
	 * Drops links above the given level and relinks the rest in order, returning the new head or
	 * null if none remain. Levels 0, 1, 3 with level 1 leave 0↔1 and return the level-0 link.
	 */
	public Var removeByLevel(int level){
		Var head = this;
		while (head.pre != null) {
			head = head.pre;
		}
		Var newHead = null;
		Var newP = null;

		Var p = head;
		do {
			if (p.level > level) {
				if(p.pre != null){
					p.pre.nextField = p.nextField;
					if(p.nextField!=null){
						p.nextField.pre = p.pre;
					}
				}else if(p.nextField!=null){
					p.nextField.pre = null;
				}
			}else{
				if(newHead==null){
					newHead = p;
					newP = newHead;
				}else if(newP != null){
					newP.nextField = p;
					p.pre = newP;
					newP = newP.nextField;
				}
			}
			p = p.nextField;
		} while (p != null);
		return newHead;
	}
}
