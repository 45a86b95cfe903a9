/*
 * Wraps a report object, and an optional extra object, as the script's "sys" object and limits
 * which public methods a script may call on them. The constructor reads /ScriptObjectConfig.xml
 * into configures, mapping a class name to a comma-separated list of allowed method names. On
 * first use for a class, checkAllowedMethod replaces that string with a name-to-method map built
 * by reflection, and later calls reuse it. R1ScriptSystemObject.invoke resolves each call on the
 * extra object first and then on the current object, picking an overload by argument count and
 * runtime types.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.script;

import com.dornemex.bos.ctrl.common.util.xml.XmlUtil;
import com.dornemex.bos.ctrl.script.miniscript.ScriptContext;
import com.dornemex.bos.ctrl.script.miniscript.exec.IScriptObjectDelegate;
import com.dornemex.bos.ctrl.script.miniscript.exec.SystemObject;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.dom4j.Element;

public class ScriptObjectFactory {
	private static final Log log = LogFactory.getLog(ScriptObjectFactory.class);
	private static final String CONFIGURE_FILE = "/ScriptObjectConfig.xml";

	private static ScriptObjectFactory instance;
	private HashMap configures = new HashMap();

	public static final ScriptObjectFactory getInstance() {
		// If construction throws, null is returned and instance stays null, so the next call tries
		// again.
		synchronized(ScriptObjectFactory.class) {
			if (instance == null) {
				try {
					instance = new ScriptObjectFactory();
				}
				catch(Exception ex) {
					log.info("load script object configure...", ex);
					return null;
				}
			}
		}
		return instance;
	}

	private ScriptObjectFactory() {
		// Any failure reading or parsing the resource is only logged and leaves configures empty,
		// and a class with no entry gets all its public methods allowed.
		try (InputStream ins = getClass().getResourceAsStream(CONFIGURE_FILE)) {
			Element root = XmlUtil.loadXmlStream(ins);
			List children = root.elements("Configure");
			int count = children.size();  
			Element child; 
			for (int i = 0; i < count; i ++) {
				child = (Element)children.get(i);
				// Keys are fully qualified class names, matched against getClass().getName(). The
				// value stays the raw name list until that class is first used.
				configures.put(child.attributeValue("type"), child.attributeValue("allowMethods"));
			}
		}
		catch (Exception e) {
			log.error(e.getMessage());
		}
	}

	public SystemObject makeScriptObject(Object customSysObj, Object currentObj, ScriptContext ctx) {
		if (currentObj == null) {
			throw new RuntimeException("object is null.");
		}
		return new R1ScriptSystemObject(ctx, currentObj, customSysObj);
	}

	/**
	 * Returns a public method of realObject's runtime class that matches name and params, or
	 * throws RuntimeException when the name is not allowed or no overload fits.
	 */
	private Method checkAllowedMethod(String name, List params, Object realObject) {
		Class cls = realObject.getClass();
		HashMap allowedMethodsMap;
		Method method = null;

		// The lock covers the read, the conversion and the put, because the same entry changes
		// from a String to a HashMap.
		synchronized(configures) {
			Object obj = configures.get(cls.getName());
			HashSet allowMethods = null;
			if (obj != null) {
				if (obj instanceof HashMap) {
					method = restoreMethod((HashMap)obj, name, params);
					if (method == null) {
						throw new RuntimeException("The method is not supported or is not allowed to be called．object class:" + cls);
					}
					return method;
				}
				allowMethods = new HashSet();
				// Names are split on commas only and not trimmed, so a listed name such as " b"
				// matches no method.
				String[] ss = ((String)obj).split(",");
				for (int i = 0; i < ss.length; i ++) {
					allowMethods.add(ss[i]);
				}
			}
			allowedMethodsMap = new HashMap();
			Method[] methods = cls.getMethods();
			for (int i = 0; i < methods.length; i ++) {
				// With no entry, allowMethods is null and every public method is taken, inherited
				// ones included.
				if (allowMethods == null || allowMethods.contains(methods[i].getName())) {
					storeMethod(allowedMethodsMap, methods[i].getName(), methods[i]);
				}
			}
			// For example, the entry "getName,getCode" becomes {getName=Method, getCode=Method},
			// and overloads that share one name share an ArrayList.
			configures.put(cls.getName(), allowedMethodsMap);
			method = restoreMethod(allowedMethodsMap, name, params);
		}
		if (method == null) {
			throw new RuntimeException("The method is not supported or is not allowed to be called．object class:" + cls);
		}
		return method;
	}

    /**
     * Keeps a lone Method as the value until a second method with the same name arrives, then
     * switches to an ArrayList holding both, in getMethods order.
     */
    private static void storeMethod(HashMap methodsMap, String name, Method method) {
    	Object objMethods;
    	if (methodsMap.containsKey(name)) {
    		objMethods = methodsMap.get(name);
    		if (objMethods instanceof Method) {
    			ArrayList list = new ArrayList();
    			list.add(objMethods);
    			list.add(method);
    			methodsMap.put(name, list);
    		}
    		else {
    			((ArrayList)objMethods).add(method);
    		}
    	}
    	else {
    		methodsMap.put(name, method);
    	}
    }

    /**
     * Tries the stored overloads in order and returns the first one that accepts params, or null
     * if the name is absent or nothing fits.
     */
    private static Method restoreMethod(HashMap methodsMap, String name, List params) {
    	Object objMethods = methodsMap.get(name);
		if (objMethods == null) return null;
		if (objMethods instanceof Method) {
			return checkParam((Method)objMethods, params);
		}
		ArrayList list = (ArrayList)objMethods;
		Method method;
		for (int i = 0; i < list.size(); i ++) {
			method = checkParam((Method)list.get(i), params);
			if (method != null) {
				return method;
			}
		}
		return null;
    }

    /**
     * The parameter count must be equal. A null argument fits any parameter. A primitive parameter
     * needs exactly its wrapper, so int takes Integer but not Long or Short, and other parameters
     * take the argument's class or a subclass.
     */
    private static Method checkParam(Method method, List params) {
    	Class[] paramClss = method.getParameterTypes();
		if (paramClss.length == params.size()) {
    		boolean ok = true;
    		for (int j = 0; j < paramClss.length; j ++) {
    			if (params.get(j) == null) continue;
    			if (paramClss[j].isPrimitive()) {
    				if (params.get(j).getClass() != getPrimitiveType(paramClss[j])) {
    					ok = false;
    					break;
    				}
    			}
    			else if (!paramClss[j].isAssignableFrom(params.get(j).getClass())) {
    				ok = false;
    				break;
    			}
    		}
    		if (ok) return method;
    	}
		return null;
    }

    private static Class getPrimitiveType(Class cls) {
    	if (cls == int.class)     return Integer.class;
    	if (cls == float.class)   return Float.class;
    	if (cls == double.class)  return Double.class;
    	if (cls == boolean.class) return Boolean.class;
    	if (cls == long.class)    return Long.class;
    	if (cls == short.class)   return Short.class;
    	if (cls == byte.class)    return Byte.class;
    	if (cls == char.class)    return Character.class;
    	// void is primitive but is never a parameter type, so checkParam cannot reach this.
    	throw new RuntimeException("Impossible");
    }

	private class R1ScriptSystemObject extends SystemObject implements IScriptObjectDelegate {
		private Object realObject, sysObjEx;

		public R1ScriptSystemObject(ScriptContext ctx, Object realObject) {
			this(ctx, realObject, null);
		}

		public R1ScriptSystemObject(ScriptContext ctx, Object realObject, Object sysObjEx) {
			super(ctx);
			this.realObject = realObject;
			this.sysObjEx = sysObjEx;
		}

		@Override
		public Object invoke(String name, List params, boolean forceMethod) {
			Method method = null;
			Object obj, implObj = null;

			try {
				// When sysObjEx is null, getClass throws NullPointerException, which this catch
				// also logs, so lookup moves on to the current object.
				method = checkAllowedMethod(name, params, sysObjEx);
				implObj = sysObjEx;
			}
			catch (RuntimeException e) {
				log.info(e.getMessage());
			}

			if (method == null) {
				// A failure here is not caught, so it reaches the script as a RuntimeException.
				method = checkAllowedMethod(name, params, realObject);
				implObj = realObject;
			}

			Object[] args = params.toArray();
			if (method == null) {
				StringBuilder sb = new StringBuilder();
		        sb.append("找不到合适的脚本函数：");
		        sb.append(name);
		        sb.append("(");
		        for (int i = 0; i < args.length; i ++) {
		        	if (i > 0) {
		        		sb.append(", ");
		        	}
		        	sb.append(args[i].getClass().getName());
		        }
		        sb.append(")");
		        log.debug(sb.toString());
		        return null;
			}

			try {
				obj = method.invoke(implObj, args);
				return obj;
			}
			catch (Exception ex) {
				Throwable cause = ex;
				// Unwraps the invocation so that the exception thrown by the called method itself
				// becomes the cause.
				if (ex instanceof InvocationTargetException) {
					cause = ((InvocationTargetException)ex).getCause();
				}
				throw new RuntimeException(cause);
			}
		}
	}
}
