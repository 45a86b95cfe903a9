/*
 * Creates and removes the temp files used for printing under the application's /temp resource
 * folder. createPrintTempFile puts a file in a subfolder named by the current thread's id, and
 * clearPrintTempFileDir deletes that same subfolder. deleteTempFile passes the /temp path and the
 * tempprint prefix to FileUtil.deleteContent.
 */
package com.dornemex.bos.ctrl.print.util;

import com.dornemex.bos.ctrl.common.GlobalLocator;
import com.dornemex.bos.ctrl.common.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class TempFileUtil {
	private final static Log logger = LogFactory.getLog(TempFileUtil.class);
	
	
	public static void deleteTempFile() {
		try {
			GlobalLocator gl = GlobalLocator.getInstance();
			FileUtil.deleteContent(gl.makeFilePath("/temp"), "tempprint");
		} catch(Throwable e) {
			// Any failure is logged without its detail and not rethrown.
			logger.error("TempFileUtil#deleteTempFile: error.");
		}
	}
	
	public static File createTempFile() {
		File bufferFile = GlobalLocator.getInstance().createTempFile("tempprint", "");
		
		return bufferFile;
	}

	
	
	public static File createPrintTempFile(){
		try {
			// Files go into a per-thread folder named by thread id, so clearPrintTempFileDir must
			// run on the same thread. An I/O failure is rethrown unchecked.
			File temp = File.createTempFile("tempprint", "", 
					GlobalLocator.getInstance().locateResourceFolder("/temp/" + Thread.currentThread().getId()));
			return temp;
		} catch (IOException e) {
			logger.error(e);
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Returns false when the thread's folder is missing. Otherwise it returns true only if
	 * FileUtil.deleteFile returns null.
	 */
	public static boolean clearPrintTempFileDir(){
		File dir = GlobalLocator.getInstance().locateResourceFolder("/temp/" + Thread.currentThread().getId());
		if(dir.exists() && dir.isDirectory()){
			return FileUtil.deleteFile(dir) == null;
		}else{
			return false;
		}
	}
}
