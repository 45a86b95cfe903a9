/*
 * Exports print papers into an .xlsx workbook and registers the result as a print task file. The
 * constructor creates a streaming workbook and a PrtTaskResult whose task id is shared through
 * ExportContext. begin adds the file attachment and creates the translator, and exportPaper turns
 * each paper into an XlsPaper node that OutputHelper writes into the workbook. end writes the
 * workbook into a byte buffer, saves it as a temp file, records the result and releases the
 * workbook. begin must run before exportPaper and end, which rely on the buffer, translator and
 * attachment it sets up.
 */
package com.dornemex.bos.ctrl.print.io;

import com.dornemex.bos.ctrl.helper.ExportContext;
import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.ui.component.Paper;
import com.dornemex.bos.ctrl.print.xls.R1PrintV2XExporter;
import com.dornemex.bos.ctrl.print.xls.output.OutputHelper;
import com.dornemex.bos.ctrl.print.xls.widget.XlsPaper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.server.ExportException;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.svc.util.print.PrintFileUtil;
import kd.bos.svc.util.print.PrtTaskResult;
import kd.bos.svc.util.print.PrtTaskResultServiceHelper;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class XlsExport extends AbstractExport {

	/**
	 * Indentation passed with every paper to OutputHelper; both stream constructors use 10
	 * horizontal and 5 vertical.
	 */
	private int horIndetion; // 水平方向缩进层次

	private int verIndetion; // 垂直方向缩进层次

	private ByteArrayOutputStream os;

	private R1PrintV2XExporter exporter = null;

	private OutputHelper helper;

	private Workbook wb;

	private Logger log = Logger.getLogger(this.getClass());

	/**
	 * 导出文件后缀
	 */
	private static final String XLS_SUFFIX = ".xlsx";

	private PrtTaskResult taskResult;

	public XlsExport(int horIndetion, int verIndetion) {
		this.horIndetion = horIndetion;
		this.verIndetion = verIndetion;
		// Streaming workbook that keeps 5000 rows in memory; older rows are flushed to temporary
		// files, which release deletes.
		wb = new SXSSFWorkbook(5000);
		helper = new OutputHelper(wb);

		// 生成文件信息对象
		this.taskResult = new PrtTaskResult();
		String taskId = ExportContext.get().getTaskId();
		// Reuses the context's task id so that all exports of one task share it; otherwise a new
		// id is generated and stored back into the context.
		if (StringUtils.isBlank(taskId)) {
			taskId = String.valueOf(DB.genLongId("t_svc_printresult"));
			ExportContext.get().setTaskId(taskId);// 给到导出部分相应上下文中
		}
		taskResult.setTaskId(taskId);
		taskResult.setOrgId(RequestContext.get().getOrgId() + "");
		taskResult.setAppId(ExportContext.get().getAppId());
		taskResult.setUserId(RequestContext.get().getUserId());
		taskResult.setFormId(ExportContext.get().getFormId());
		// Preview exports are marked as temporary results.
		taskResult.setTemp(ExportContext.get().isPreview());
		taskResult.setExtType("xls");

	}

	public XlsExport(OutputStream os) {
		this(10, 5);
	}

	public XlsExport(OutputStream os, Map<String, Object> para) {
		this(10, 5);
		// Replaces the helper made by the delegated constructor with one configured by para.
		helper = new OutputHelper(wb, para);
	}

	@Override
	public void begin(String fileNamePre, KDPrinter printer) {
		this.os = new ByteArrayOutputStream();
		PrtTaskResult.Attach attach = new PrtTaskResult.Attach();
		attach.setFileName(fileNamePre + XLS_SUFFIX);
		attach.setSource("A");
		taskResult.addAttach(attach);

		// A failure to create the exporter is only logged, leaving exporter null.
		try {
			this.exporter = new R1PrintV2XExporter();
		} catch (ExportException e) {
			log.error("初始化文件丢失", e);
		}
	}

	@Override
	protected void exportPaper(Paper paper, String fileNamePre, int index) {
		XlsPaper node = (XlsPaper) exporter.translate(paper, null);
		helper.handPaper(node, horIndetion, verIndetion);
	}

	@Override
	public void end() {

		try {
			helper.endOutput(horIndetion, verIndetion);
			wb.write(os);
			os.flush();

			// The attachment added by begin is the first in the list, so end needs begin to have
			// run.
			PrtTaskResult.Attach attach = (PrtTaskResult.Attach) taskResult.getAttach().get(0);
			taskResult.setDiskType(ExportContext.get().getFileStorageType());
			// The buffered bytes are saved as a temp file with timeout 3 * 3600 = 10800, and the
			// returned path is recorded on the attachment before the result is saved.
			String path = PrintFileUtil.saveInputStream2TempFile(attach.getFileName(),
					new ByteArrayInputStream(os.toByteArray()), 3 * 3600);
			attach.setFilePath(path);
			PrtTaskResultServiceHelper.savePrtResult(taskResult);// 导出文件保存完毕
			os.close();
			// Disposes the streaming workbook's temp files before wb is cleared, since release
			// acts only on a non-null SXSSFWorkbook.
			release();

			wb = null;
			helper.clearStyleMap();
			log.debug("导出结束时间：" + System.currentTimeMillis() + "ms");
		} catch (IOException e) {
			log.error("IO 异常", e);
		}

	}

	@Override
	public void release() {
		// instanceof is false for null, so calling release again after end does nothing.
		if (wb instanceof SXSSFWorkbook) {
			try {
				((SXSSFWorkbook) wb).dispose();
			} catch (Exception e) {
				log.error(e);
			}
		}
	}

}
