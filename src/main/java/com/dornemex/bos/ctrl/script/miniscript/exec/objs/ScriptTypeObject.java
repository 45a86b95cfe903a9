/*
 * Builds the value of a script new expression from the type name, argument stack and array
 * dimensions that the setters supply before createObject is called. Arguments are evaluated
 * against the context's script result and offered first to the optional listener. Otherwise the
 * class is resolved by the system object. For arrays, ArrayDim creates an uninitialised array
 * itself, while an initializer is filled by toArray after the element class has been wrapped once
 * for each dimension beyond the first. Other types use the first public constructor whose
 * parameters match the arguments.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import com.dornemex.bos.ctrl.script.miniscript.ScriptContext;
import com.dornemex.bos.ctrl.script.miniscript.exec.ICreateObjectListener;
import com.dornemex.bos.ctrl.script.miniscript.exec.SystemObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * A "new" expression: new Type(args), new Type[n] or new Type[]{...}.
 */
public class ScriptTypeObject {
	private final ScriptContext ctx;
	private final ICreateObjectListener listener;
	private String typeName;
	private FifoStack arguments;
	private ArrayDim dimensions;

	public ScriptTypeObject(ScriptContext ctx, ICreateObjectListener listener) {
		this.ctx = ctx;
		this.listener = listener;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setArguments(FifoStack arguments) {
		this.arguments = arguments;
	}

	public void setArrayDimensions(ArrayDim dimensions) {
		this.dimensions = dimensions;
	}

	/**
	 * The listener, if any, may make the object itself; otherwise the type is looked up through
	 * the system object and the first public constructor that takes the arguments is used.
	 */
	public Object createObject() {
		// With no argument stack the list is empty, so the listener and the constructor match see
		// zero arguments.
		List<Object> args = arguments == null ? new ArrayList<Object>() : FuncallExp.args(arguments, ctx.getScriptResult());
		if (listener != null) {
			Object o = listener.createObject(typeName, args);
			// A listener returning null falls through to the normal lookup.
			if (o != null)
				return o;
		}
		SystemObject sys = (SystemObject) ctx.getSystemVar(SystemObject.SYSTEMOBJECT_NAME);
		try {
			Class<?> cl = sys.getClassByName(typeName);
			if (dimensions != null) {
				if (dimensions.getInitData() == null)
					return dimensions.createObject(cl, ctx.getScriptResult());
				// For a two-dimensional initializer the loop runs once, so for an int element type
				// the class handed to toArray is int[].
				for (int i = 1; i < dimensions.getDimCount(); i++)
					cl = Array.newInstance(cl, 0).getClass();
				return dimensions.getInitData().toArray(cl, ctx.getScriptResult());
			}
			// Class.getConstructors returns constructors in no set order, so when several match,
			// which one is used is not fixed.
			for (Constructor<?> c : cl.getConstructors()) {
				if (sys.matchClassType(args, c.getParameterTypes()))
					return c.newInstance(args.toArray());
			}
			throw new RuntimeException("No constructor " + typeName + args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getTargetException());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
