/*
 * Serves as the script's system object, reaching Java through reflection and offering conversion,
 * rounding, file and Java-snippet helpers. Property reads try a public field, then accessor
 * methods, then an IScriptObjectDelegate. Method calls are matched by name and by argument types,
 * with numeric widening ranked through TypeValueMap. Short class names resolve through built-in
 * names, a per-instance cache and the imports recorded by importPackage; the constructor
 * pre-imports java.lang, java.util and java.io. The stored ctx is handed on to every runJava call.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec;

import com.dornemex.bos.ctrl.script.miniscript.ScriptContext;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Null;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Persistent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.entity.plugin.support.util.ReflectionUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class SystemObject implements Persistent{
	
	private static final Log log=LogFactory.getLog(SystemObject.class);
	
	private static final long serialVersionUID = -4120897841744828330L;
	public static final String SYSTEMOBJECT_NAME="sys";
	public static final String USER_DEFAULT_OBJECT_NAME="user_default_object";//默认对象名
	public static final String JAVA_SYSTEM_NAME="system";
	public static final String S_VERSION="MiniScript V0.92 2006(c).";
	protected ScriptContext ctx;
	public SystemObject(ScriptContext ctx){
		this.ctx=ctx;
		init();//导入常用的 包
	}
	
	private void init(){
		importPackage("java.lang.*");
		importPackage("java.util.*");
		importPackage("java.io.*");
	}
	
	/**
	 * Lookup order for attribute "name": public field name, then public getName(), then isName()
	 * and name() declared on the object's own class, so inherited ones are missed. Any exception
	 * from the field step starts this fallback. obj must be non-null and attribute non-empty,
	 * since charAt(0) is read.
	 */
	public Object invokeGet(Object obj, String attribute){
		try{
			return invokeField(obj,attribute);
		}catch(Exception err){
			//尝试反射方法
			String accessAttribute=Character.toUpperCase(attribute.charAt(0))+attribute.substring(1);
			Method m=null;
			try{
				m=obj.getClass().getMethod("get"+accessAttribute);//getter
			}catch(NoSuchMethodException e){
				try{
					m=obj.getClass().getDeclaredMethod("is"+accessAttribute);//boolean is
				}catch(NoSuchMethodException ex){
					try{
						m=obj.getClass().getDeclaredMethod(attribute);//attribute
					}catch(NoSuchMethodException exx){//再次失败，则无访问方法
						log.error(exx);
					}
					
				}
			}
			// A failing accessor is logged and read as null rather than raised into the script.
			if (m!=null){
				try{
					return m.invoke(obj);
				}catch(Exception e){
					log.error(e);
					return null;
				}
			}else{
				// The false flag marks a property read; invokeMethod passes true for a call.
				if (obj instanceof IScriptObjectDelegate){
					return ((IScriptObjectDelegate)obj).invoke(attribute,null,false);
				}
				return null;
			}
		}
	}

	/**
	 * When bean is a Class, its public fields are searched and f.get ignores the receiver for
	 * static fields. For arrays only "length" is answered; any other name is looked up on Object,
	 * which has no public fields, so NoSuchFieldException sends invokeGet to its fallback.
	 */
	private static Object invokeField(Object bean, String fieldName)
	throws NoSuchFieldException, SecurityException, IllegalArgumentException,
	IllegalAccessException {
		Field f;
		Class<?> cl=null;
		if (bean instanceof Class){
			cl=(Class<?>)bean;
		}else{
		    cl=bean.getClass();
		}
		if (cl.isArray()){
			if ("length".equals(fieldName)){
				return Array.getLength(bean);
			}
			f=Object.class.getField(fieldName);
		}else{
		    f=cl.getField(fieldName);
		}
	    return f.get(bean);
	}

	/**
	 * A Class bean is searched for the methods of the class it represents, not those of
	 * java.lang.Class, which allows static calls such as Math.max. An unmatched name goes to a
	 * delegate if the bean is one, else raises. The accessibility change runs under doPrivileged
	 * before the call.
	 */
	public Object invokeMethod(Object bean, String methodName, List<?> params) {
		Method m;
		if (bean instanceof Class){
			m=findMethod((Class<?>)bean,methodName,params);
		}
		else{
			m=findMethod(bean.getClass(), methodName, params);
		}
		if (m==null){ //方法没有找到,尝试由代理对象调用
			if (bean instanceof IScriptObjectDelegate){
				return ((IScriptObjectDelegate)bean).invoke(methodName, params, true);
			}
		}
		if (m==null) throw new RuntimeException("Method "+bean.getClass()+"#"+methodName+" not exist!");
		final Method m1=m;
		@SuppressWarnings("removal")
		PrivilegedAction<Object> action = new PrivilegedAction<Object>(){
			public Object run() {
				ReflectionUtils.makeAccessible(m1);//解放可调用的内部方法的
				return null;
			}
		};
		AccessController.doPrivileged(action);
		return invokeMethod(bean, m, params);
	}
	
    /**
     * Calls with a null receiver, so only static methods of cl succeed.
     */
    public Object invokeMethod(Class<?> cl, String methodName, List<?> params) {
    	Method m=findMethod(cl,methodName,params);
		if (m==null) throw new RuntimeException("Method "+cl+"#"+methodName+" not exist!");
		return invokeMethod(null,m, params);
	}
    
    /**
     * The target's own exception is unwrapped from InvocationTargetException and becomes the
     * cause, so the script's real error is kept.
     */
    private static Object invokeMethod(Object bean,Method m,List<?> params) {
		try {
			if (params==null||params.isEmpty()) return m.invoke(bean);
			else return m.invoke(bean,params.toArray());
		}catch(Exception e){
			Throwable ex=e;
			if (ex instanceof InvocationTargetException){
				ex=((InvocationTargetException)ex).getTargetException();
			}
			throw new RuntimeException("Invoke "+m.getClass().getName()+"#"+m.getName()+" failed!",ex);
		}
	}
	
	/**
	 * Returns the first public method with that name whose types pass matchClassType. getMethods
	 * has no set order, so when two overloads both accept the arguments, either may be chosen.
	 * Null params match only no-argument methods; an empty list does the same through the size
	 * check.
	 */
	private Method findMethod(Class<?> cl,String methodName,List<?> params){
		Method m=null;
		Method[] ms=cl.getMethods();
		for(int i=0;i<ms.length;i++){
			m=ms[i];
			if (m.getName().equals(methodName)){//同名
				if(params==null){
					if(m.getParameterTypes().length==0) return m;//无参数：只匹配无参方法
				}
				else{
					Class<?>[] cls=m.getParameterTypes();
					if (matchClassType(params,cls)){//匹配参数
						return m;
					}
				}
			}
		}
		return null;
	}
	//基本数据类型
	private static final Map<Object,Object> classMap=new HashMap<Object,Object>();//等价映射
	static{
		classMap.put(short.class, Integer.class);
		classMap.put(int.class, Integer.class);
		classMap.put(long.class, Long.class);
		classMap.put(float.class, Float.class);
		classMap.put(double.class, Double.class);
		classMap.put(boolean.class, Boolean.class);
	}
	@SuppressWarnings("unchecked")
	public boolean matchClassType(List<?> params,Class<?>[] cls){
		int n=cls.length;
		if (n!=params.size()) return false;
		for(int j=0;j<n;j++){
			Class<?> cc=(Class<?>)classMap.get(cls[j]);
			if (cc==null) cc=cls[j];
			Object p=params.get(j);
			if (p==null||p.getClass()==Null.class) continue;
			boolean match=cc.isAssignableFrom(p.getClass());
			if (!match){//类型不可直接赋值时按数值类型范围匹配
				int t1 = TypeValueMap.getTypeValue(cc);
				int t2 = TypeValueMap.getTypeValue(p.getClass());
				if(t2!=-1)match = t1 > t2;//封装数值类型时优先匹配位数更多的
				if(!match)return false;
			}
		}
		return true;
	}
	
   public String version(){
	   return S_VERSION;
	}
   public String author(){
	   return "Author:J.Doe";
	}
   
   public void println(Object v){
	}
	
	public void println(){
	}
	
	public void print(Object v){
	}
	
	/**
	 * Milliseconds; fractions are dropped, so 1.9 sleeps 1 ms.
	 */
	public void sleep(Number n)throws InterruptedException{
		 Thread.sleep(n.longValue());	
	}
	
	public Date now(){
	   return new java.util.Date();	
	}

	public String getUserName(){
		return RequestContext.get().getUserName();	
	}

	public void raise(String msg){
		throw new RuntimeException(msg);
	}
	public int toInt(Object v){
		if (v==null) throw new RuntimeException("Can not convert null value to integer.");
	    if (v instanceof Number) return ((Number)v).intValue();
		return new BigDecimal(v.toString()).intValue();
	}
	public float toFloat(Object v){
		if (v==null) throw new RuntimeException("Can not convert null value to float.");
	    if (v instanceof Number) return ((Number)v).floatValue();
		return new BigDecimal(v.toString()).floatValue();
	}
	public double toDouble(Object v){
		if (v==null) throw new RuntimeException("Can not convert null value to double.");
	    if (v instanceof Number) return ((Number)v).doubleValue();
		return new BigDecimal(v.toString()).doubleValue();
	}
	public BigDecimal toNumber(Object v){
		if (v==null) throw new RuntimeException("Can not convert null value to double.");
		return new BigDecimal(v.toString());
	}
	/**
	 * True only for the text "true" in any case; null becomes "null" and gives false.
	 */
	public boolean toBoolean(Object v){
		return Boolean.parseBoolean(String.valueOf(v));
	}	
	public String toStr(Object v){
		return String.valueOf(v);
	}	
	//对v四舍五入
	//scale——保留的小数位数
	public double round(Object v, Integer scale){
		if (v==null) throw new RuntimeException("Can not round null value.");
		BigDecimal bd=new BigDecimal(v.toString());
		bd=bd.setScale(scale,BigDecimal.ROUND_HALF_UP);
		if (v instanceof Integer) return bd.intValue();
		else if (v instanceof Long) return bd.longValue();
		else if (v instanceof Float) return bd.floatValue();
		return bd.doubleValue();	    	
	}
	//如果v是数字类型添加舍弃位数，如果是字符串则截取字符串
	//scale——保留的小数位数或字符串长度
	public Object trunc(Object v, Integer scale){
		if (v==null) throw new RuntimeException("Can not trunc null value.");
	    if (v instanceof Number){
	    	BigDecimal bd=new BigDecimal(v.toString());
	    	bd=bd.setScale(scale,BigDecimal.ROUND_DOWN);
	    	if (v instanceof Integer) return bd.intValue();
			else if (v instanceof Long) return bd.longValue();
			else if (v instanceof Float) return bd.floatValue();
			return bd.doubleValue();
	    }else{
	      String s=v.toString();
	      int n=s.length();
		  if (n>scale.intValue()) return s.substring(0,scale.intValue());
		  return s;
	    }
	}
	
	/**
	 * Null imports make aroundCode use its default import list.
	 */
	public Object runJava(String code)throws Exception{
		return RunJava.runJavaCode(code,null,ctx);
	}

	public Object runJava(String code,String imports) throws Exception{
		return RunJava.runJavaCode(code,imports,ctx);
	}

	/**
	 * Holds simple names already resolved by getClassByName.
	 */
	private final Map<Object,Object> importedClassTypeMap=new HashMap<Object,Object>();
	/**
	 * Wildcard imports are stored under their prefix with its dot ("java.util." maps to
	 * "java.util.*"); single-class imports are stored under the simple name ("java.io.File" is
	 * stored under "File").
	 */
	private final Map<Object,Object> importedPackage=new HashMap<Object,Object>();

	/**
	 * Checked before any import, so "List", "Map" and "Set" always give ArrayList, HashMap and
	 * HashSet, whatever has been imported.
	 */
	private static final Map<Object,Object> classTypeMap;
	static {
		classTypeMap=new HashMap<Object,Object>();
		classTypeMap.put("boolean", boolean.class);
		classTypeMap.put("Boolean", Boolean.class);
		classTypeMap.put("byte", byte.class);
		classTypeMap.put("Byte", Byte.class);
		classTypeMap.put("char", char.class);
		classTypeMap.put("Character", Character.class);
		classTypeMap.put("short", short.class);
		classTypeMap.put("Short", Short.class);
		classTypeMap.put("int", int.class);
		classTypeMap.put("Integer", Integer.class);
		classTypeMap.put("long", long.class);
		classTypeMap.put("Long", Long.class);
		classTypeMap.put("float", float.class);
		classTypeMap.put("Float", Float.class);
		classTypeMap.put("double", double.class);
		classTypeMap.put("Double", Double.class);
		classTypeMap.put("String", String.class);
		classTypeMap.put("List", ArrayList.class);
		classTypeMap.put("Map", HashMap.class);
		classTypeMap.put("Set", HashSet.class);
	}

	/**
	 * Entries are separated by semicolons and trimmed. A later import of the same simple name
	 * replaces the earlier one. An empty entry is stored under "" and skipped by the wildcard
	 * search.
	 */
	public void importPackage(String pkname){
		String[] pks=pkname.split(";");
		int n=pks.length;
		for (int i=0;i<n;i++){
			String pk=pks[i].trim();
			if (pk.endsWith("*")){
				importedPackage.put(pk.substring(0,pk.length()-1), pk);
			}
			else{
				int d=pk.lastIndexOf('.');
				String name;
				if (d!=-1) name=pk.substring(d+1);
				else name=pk;
				importedPackage.put(name, pk);
			}
		}
	}
	
	/**
	 * Resolution order: built-in names, then the cache, then a dotted name loaded directly without
	 * caching, then a single-class import, then each wildcard prefix in map order. The first
	 * loadable class wins, and each failed prefix is logged. A name found in two imported packages
	 * may resolve to either.
	 */
	public Class<?> getClassByName(String typeClassName)throws Exception{
		Class<?> cl = (Class<?>)classTypeMap.get(typeClassName);
		if (cl!=null) return cl;
		cl = (Class<?>)importedClassTypeMap.get(typeClassName);
		if (cl!=null) return cl;
		if (typeClassName.indexOf('.')!=-1){
			return Class.forName(typeClassName);
		}
		String fullPath = (String)importedPackage.get(typeClassName);
		if (fullPath==null){

			String tryPath = null;
			Iterator<Object> iter = importedPackage.keySet().iterator();
			while(iter.hasNext()){
				String key = (String)iter.next();
				if(key.length()>0&&key.charAt(key.length()-1)=='.'){
					tryPath = key + typeClassName;
					try{ //减小捕获异常域
						cl = Class.forName(tryPath);
						break;
					} catch(ClassNotFoundException e){
						log.error(e);
					}
				}
			}
		}
		else{ //导入后直接使用简单的类名
			cl = Class.forName(fullPath);
		}
		// Only names resolved through imports reach here and get cached.
		if (cl!=null){
			importedClassTypeMap.put(typeClassName, cl);
			return cl;	
		}
		throw new ClassNotFoundException(typeClassName);
	}
	
	/**
	 * Needs a public no-argument constructor; "int" or an interface name fails.
	 */
	public Object createObject(String typeClassName)throws Exception{
		return getClassByName(typeClassName).newInstance();
	}
	
	public Object createArray(Integer size, String typeClassName)throws Exception {
		// Primitive component types work too: size 3 with "int" gives an int[3].
		return java.lang.reflect.Array.newInstance(getClassByName(typeClassName),size.intValue());
	}
	
	/**
	 * Each size is one dimension, e.g. {2,3} with "double" gives double[2][3]; a null element
	 * fails on unboxing.
	 */
	public Object createArray(Integer[] size, String typeClassName)throws Exception {
		@SuppressWarnings("unchecked")
		Method m = Array.class.getMethod("newInstance",Class.class,int[].class);
		// 反射调用需要 int[] 参数
		int[] dims = null;
		if (size!=null){
			dims = new int[size.length];
			for (int i=0;i<size.length;i++) dims[i]=size[i];
		}
		return m.invoke(null, getClassByName(typeClassName), dims);
	}
	
	/**
	 * Reads with the platform default charset; the caller closes the reader through fclose.
	 */
	public Reader fopen(String path)throws Exception{
		return new BufferedReader(new FileReader(path));
	}
	/**
	 * Null is ignored; anything other than a reader, writer or stream raises.
	 */
	public void fclose(Object f)throws Exception {
		if (f!=null){
			if (f instanceof Reader) ((Reader)f).close();
			else if (f instanceof Writer) ((Writer)f).close();
			else if (f instanceof InputStream) ((InputStream)f).close();
			else if (f instanceof OutputStream) ((OutputStream)f).close();
			else throw new Exception(f+" is not a i/o handler.");
		}		
	}
	
	/**
	 * Decodes with the default charset and stops when read returns -1. The stream is left open for
	 * the caller to close.
	 */
	public String readStream(InputStream is)throws IOException{
		StringBuilder s=new StringBuilder();
		InputStreamReader r=new InputStreamReader(is);
		char[] buf=new char[4096];
		int size;
		while((size=r.read(buf))>0){
			s.append(buf,0,size);
		}
		return s.toString();
	}
	
}
