/*
 * Base class for config models that supplies an empty installManager and a null getID, leaving
 * copy and the rest of IConfigModel to subclasses.
 */
package com.dornemex.bos.ctrl.print.config.ui;

import com.dornemex.bos.ctrl.print.config.IConfigModel;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;

/**
 * abstract implement IConfigModel to simple implement the configModel.
 */
public abstract class AbstractConfigModel implements IConfigModel {

	public void installManager(PrintJobConfig manager) {
		
	}

	public String getID() {
		return null;
	}

	public abstract Object copy() ;

}
