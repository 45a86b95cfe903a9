// Stand-in for the platform's kd.bos.metadata.form.PrintMetadata: a print template: every control (flat), the controls on the page, the header/footer bands, the page and the main entity id.
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.print.control.BaseControl;

public class PrintMetadata {

	private String entityId;
	private final List<BaseControl<?>> items = new ArrayList<>();
	private final List<BaseControl<?>> rootItems = new ArrayList<>();
	private final List<BaseControl<?>> headerOrFooterItems = new ArrayList<>();
	private LocaleString name;
	private PrintFormAp rootAp;

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public LocaleString getName() {
		return name;
	}

	public void setName(LocaleString name) {
		this.name = name;
	}

	public PrintFormAp getRootAp() {
		return rootAp;
	}

	public void setRootAp(PrintFormAp rootAp) {
		this.rootAp = rootAp;
	}

	public List<BaseControl<?>> getItems() {
		return items;
	}

	public List<BaseControl<?>> getRootItems() {
		return rootItems;
	}

	public List<BaseControl<?>> getHeaderOrFooterItems() {
		return headerOrFooterItems;
	}
}
