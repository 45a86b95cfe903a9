/*
 * Base class for note print helpers that keeps the KDPrinter and state listener callers hand to
 * it, and reads shared print settings from the client resource NoteConfig.properties. Those
 * settings load once, on first use, under the class lock, and are cached in a static field that
 * every instance shares. The page-limit, margin-panel and Excel-export queries all read keys from
 * that one cache. The static print routine sets up a printer's window and job name, then prints.
 */
package com.dornemex.bos.ctrl.kdf.form2.ui;

import com.dornemex.bos.ctrl.common.GlobalLocator;
import com.dornemex.bos.ctrl.print.KDPrinter;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public abstract class AbstractNotePrint implements INotePrintHelper
{

	public static final Log log = LogFactory.getLog(AbstractNotePrint.class);

	/**
	 * Loads only on the first call and caches the result even if the resource was missing, so
	 * later calls never retry and see an empty set. On an IOException the set keeps whatever load
	 * read before failing. Static synchronized, so two concurrent first calls still build one
	 * Properties.
	 */
	private static synchronized Properties getNoteConfig()
	{

		if (noteProperties == null)
		{
			noteProperties = new Properties();
			GlobalLocator gl = GlobalLocator.getInstance();
			InputStream configStream = gl
					.locateResourceFileStream("/client/NoteConfig.properties");

			if (configStream != null)
			{
				noteProperties.clear();
				try
				{
					noteProperties.load(configStream);

				}
				catch (IOException ioex)
				{
					log.error("读取套打参数设置文件失败", ioex);
				}
				finally
				{
					try
					{
						// Closing in finally releases the stream whether load succeeded or threw.
						configStream.close();
					}
					catch (IOException cie)
					{
						log.debug("关闭输入流失败" + cie);
					}
				}
			}

		}
		return noteProperties;
	}

	public void setPrinterCtrl(KDPrinter printctrl_)
	{
		_ctrlPrint = printctrl_;
	}

	public KDPrinter getPrinterCtrl()
	{
		return this._ctrlPrint;
	}

	public void setStateListener(StateListener listener_)
	{
		this._stateListener = listener_;
	}

	/**
	 * A listener must be set through setStateListener first, because the call goes straight to the
	 * field.
	 */
	protected void fireStateListener(int stateid_, Object source_)
	{
		_stateListener.notifyState(stateid_, source_);
	}

	/**
	 * Returns -1 on both paths. When isPopupDialog_ is true it calls print(), otherwise
	 * printDirect(), after the parent window and job title are set.
	 */
	public static int runPrintCtrl(final KDPrinter printCtrl_,
			boolean previewable_, boolean isPopupDialog_, Component parentCmp,
			String title_)
	{

		printCtrl_.setPreviewWindowType(0);
		printCtrl_.setParentWindow(parentCmp);
		printCtrl_.getPrintConfig().setPrintJobName(title_);
		if (isPopupDialog_)
		{
			printCtrl_.print();
		}
		else
		{
			printCtrl_.printDirect();
		}
		return -1;
	}


	public static synchronized int getMaxPagesLimit()
	{

		String maxpagesDesc = getNoteConfig().getProperty("MaxPagesLimit");

		// Default used when the key is absent or not an integer. A value such as "abc" is logged
		// and 10000 is kept.
		int pagelimit = 10000;

		if (maxpagesDesc != null)
		{
			try
			{
				pagelimit = Integer.parseInt(maxpagesDesc);
			}
			catch (NumberFormatException nfe)
			{
				log.error(nfe.getMessage());
			}

		}
		return pagelimit;
	}


	protected synchronized boolean isShowMarginPanel()
	{
		String marginDesc = getNoteConfig().getProperty("ShowMarginPanel");
		// Only a case-insensitive "true" gives true, so a missing key or "yes" gives false.
		return ("true".equalsIgnoreCase(marginDesc));
	}

	public static synchronized boolean isExportExcel()
	{
		String exportDesc = getNoteConfig().getProperty("ExportExcel");
		// Same rule as the margin setting: only a case-insensitive "true" enables it.
		return ("true".equalsIgnoreCase(exportDesc));
	}

	protected void configToolbar()
	{
	}

	/**
	 * Static cache filled by getNoteConfig and shared by all instances.
	 */
	private static Properties noteProperties;

	private StateListener _stateListener;
	private KDPrinter _ctrlPrint;

}
