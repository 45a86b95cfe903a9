/*
 * Compiles a fragment of Java statements into a loaded class at runtime and runs it against a
 * ScriptContext. aroundCode wraps the fragment in a class whose constructor takes the context and
 * whose call method holds the fragment. defineClass writes that source to a temp file, compiles it
 * with the JDK compiler found by reflection, reads back the class bytes, deletes both files and
 * defines the class. runJavaCode builds an instance and invokes call.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec;

import com.dornemex.bos.ctrl.common.util.FileUtil;
import com.dornemex.bos.ctrl.script.miniscript.ScriptContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class RunJava {
	public final static String STR="\r\n }";
	private static final Log log=LogFactory.getLog(RunJava.class);
	private RunJava(){
		
	}
	
	/**
	 * A null imports string gives four default wildcard imports; otherwise it is split on
	 * semicolons and empty pieces are skipped, so "java.util.List;;java.io.File" yields two import
	 * lines. The code text is pasted raw into call, so it must be statements that compile there.
	 */
	public static String aroundCode(String code,String classname,String imports){
		StringBuilder s=new StringBuilder();
		if (imports==null){
			s.append("\r\n import java.awt.*;");
			s.append("\r\n import javax.swing.*;");
			s.append("\r\n import java.util.*;");
			s.append("\r\n import java.text.*;");
		}else{
			String[] ss=imports.split(";");
			int n=ss.length;
			for (int i=0;i<n;i++){
				if (ss[i].length()>0)s.append("\r\n import ").append(ss[i]).append(";");
			}
		}
		s.append("\r\n import com.dornemex.bos.ctrl.script.miniscript.*;");
		// The class name has to equal the source file's base name, because javac rejects a public
		// class in a file of another name.
		s.append("\r\n public class ").append(classname).append("{")
		 .append("\r\n private ScriptContext context=null;")
		 .append("\r\n public Object set(String key,Object value){")
		 .append("\r\n return context.getScriptResult().setVar(key,value);")
		 .append("\r\n }")		
		 .append("\r\n public Object get(String key){")
		 .append("\r\n return context.getScriptResult().getVar(key);")
		 .append("\r\n }")
         .append("\r\n public ").append(classname).append("(ScriptContext context){")
         .append("\r\n this.context=context;")
         .append("\r\n }")
         .append("\r\n public void call()throws Exception{")
         .append(code)
         .append("\r\n }")
         .append("\r\n }");
		return s.toString();
	}
		
	public static Class<?> defineClass(String code,String imports)throws Exception{
		File file=File.createTempFile("MiniScriptRuntime", ".java", new File(FileUtil.normalize(System.getProperty("user.dir"))));
		String filename=file.getCanonicalPath();
		if (filename.contains("\\")){
			filename=filename.replace('\\', '/');
			file=new File(filename);
		}
		if ( !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		String classname=getClassName(filename);
		try(PrintWriter out = new PrintWriter(new FileOutputStream(file));){			
			   String s=aroundCode(code,classname,imports);
	           out.print(s);
	           file.deleteOnExit();//临时文件退出时删除
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(),e);
	    }
		String[] args=new String[]{"-d",System.getProperty("user.dir"),filename};
		StringWriter sw=new StringWriter();
        PrintWriter pw=new PrintWriter(sw);
        Class<?> javac=Class.forName("com.sun.tools.javac.Main");
        java.lang.reflect.Method m=javac.getMethod("compile", String[].class,PrintWriter.class);
		// Compiler messages go to sw, and a non-zero status raises them as the exception text, so
		// compile errors reach the caller.
		int status=(Integer)m.invoke(null, args,pw);//编译
		if (status!=0){
			throw new KDException(sw.toString());
       }		
		// Swaps the trailing "java" for "class", e.g. /w/MiniScriptRuntime42.java becomes
		// /w/MiniScriptRuntime42.class. This relies on the class having no package and on -d
		// naming the temp file's directory.
		String classfile=filename.substring(0, filename.length()-4)+"class";
		byte[] bs=new byte[0];
		try (FileInputStream fis=new FileInputStream(classfile)){
			bs=new byte[fis.available()];
			int read=fis.read(bs);//内容读入
			if(read==-1) {
				throw new KDException("no data can be read");
			}
		}
		if (!new File(classfile).delete()){log.error(classfile+"can not be delete");}
    	if (!file.delete()){log.error(file+"can not be delete");}//删除文件
		// Each call makes a new loader whose parent is RunJava's own loader, so the generated
		// class can resolve ScriptContext.
		return new TempClassLoader(RunJava.class.getClassLoader()).defineTempClass(classname, bs);//运行加载类
	}
	
	static class TempClassLoader extends ClassLoader{
		protected TempClassLoader(ClassLoader parent){
			super(parent);
		}
		public Class<?> defineTempClass(String className,byte[] bs){
			return super.defineClass(className, bs, 0, bs.length);
		}		
	}

	/**
	 * Keeps the text after the last slash minus the five-character ".java" suffix, e.g.
	 * "/w/MiniScriptRuntime42.java" gives "MiniScriptRuntime42".
	 */
	private static String getClassName(String filename) {
		filename=filename.replace('\\', '/');
		return filename.substring(filename.lastIndexOf('/')+1,filename.length()-5);
	}

	/**
	 * Returns the instance after call has run, so values kept on it stay reachable; exceptions
	 * from the script arrive wrapped in InvocationTargetException.
	 */
	public static Object runJavaCode(String js, String imports,ScriptContext ctx)throws Exception{
		Class<?> cl=defineClass(js, imports);
		Object obj=cl.getConstructor(ScriptContext.class).newInstance(ctx);
		Method main=cl.getMethod("call");
		main.invoke(obj);
		return obj;
	}
	
}
