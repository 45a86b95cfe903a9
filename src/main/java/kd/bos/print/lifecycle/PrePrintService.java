/*
 * Lifecycle service named preprint that loads the PDF export fonts when started and then reports
 * itself started; stop does nothing, so the flag stays true afterwards.
 */
package kd.bos.print.lifecycle;

import com.dornemex.bos.ctrl.print.io.KDPdfExport;

import java.io.ByteArrayOutputStream;

import kd.bos.framework.lifecycle.Service;

/**
 * @description 旧打印服务
 * 
 */
public class PrePrintService implements Service{
	
	private boolean isStartedField = false;
	
	public String getName(){
		return "preprint";
	}

	@Override
	public void start() {
		loadFont();
		// Set only after loadFont returns, so an exception while loading leaves the service
		// reported as not started.
		isStartedField = true;
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public boolean isStarted() {
		return isStartedField;
	}
	

	private void loadFont(){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		KDPdfExport export = new KDPdfExport(baos);
		export.loadFont();	
	}
}
