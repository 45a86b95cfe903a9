// Stand-in for the platform's print-data service: the IPrintDataProvider the host hands to the print engine, over the in-memory business data store (BusinessDataReader). It gives the rows of the main entity for the given keys, the entry rows of the master row a data source follows, and the rows of a linked query entity whose join field holds the master's value; other data sources (custom ones) come from the plug-ins' custom-data event, else none. Every field may be printed.
package kd.bos.svc.util.print;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.dornemex.bos.ctrl.reportone.r1.print.data.IPrintDataProvider;
import com.dornemex.bos.ctrl.reportone.r1.print.data.R1PrintDataSortItem;
import com.dornemex.bos.ctrl.reportone.r1.print.data.SystemR1PrintDataParameter;
import com.dornemex.bos.ctrl.reportone.r1.print.data.SystemR1PrintDataSource;

import kd.bos.context.RequestContext;
import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.PrintServicePluginProxy;
import kd.bos.entity.plugin.args.BeforeLoadDataArgs;
import kd.bos.entity.plugin.args.CustomPrintDataEntitiesArgs;
import kd.bos.entity.property.EntryProp;
import kd.bos.orm.query.QFilter;

public class PrintDataProvider implements IPrintDataProvider {

	private final MainEntityType mainType;

	private final List<?> pkIds;

	private DynamicObjectCollection dataEntities;

	private PrintServicePluginProxy pluginProxy;

	private String pageId;

	public PrintDataProvider(String formId, List<?> pkIds) {
		this.mainType = EntityMetadataCache.getDataEntityType(formId);
		this.pkIds = pkIds;
	}

	public void setPluginProxy(PrintServicePluginProxy pluginProxy) {
		this.pluginProxy = pluginProxy;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	@Override
	public List<DynamicObject> getData(SystemR1PrintDataSource ds) {
		if (pluginProxy != null) {
			BeforeLoadDataArgs args = new BeforeLoadDataArgs(this, ds.getId());
			pluginProxy.fireBeforeLoadData(args);
			if (args.isCancel()) {
				return new ArrayList<>();
			}
		}
		List<DynamicObject> rows = load(ds);
		List<R1PrintDataSortItem> sorts = ds.getSortFields();
		if (sorts != null) {
			for (int i = sorts.size() - 1; i >= 0; i--) {
				R1PrintDataSortItem item = sorts.get(i);
				Comparator<DynamicObject> c = Comparator.comparing(r -> (Comparable) r.get(item.getField()), Comparator.nullsFirst(Comparator.naturalOrder()));
				rows.sort(item.isAscending() ? c : c.reversed());
			}
		}
		return rows;
	}

	private List<DynamicObject> load(SystemR1PrintDataSource ds) {
		String type = ds.getDsType();
		if ("1".equals(type)) {
			return new ArrayList<>(getDataEntities());
		}
		SystemR1PrintDataParameter p = ds.getAssociateParameter();
		Object value = p == null || p.getValue() == null ? null : p.getValue().getValue();
		List<DynamicObject> rows = new ArrayList<>();
		if ("2".equals(type)) {
			List<DynamicObject> masters = new ArrayList<>();
			collect(getDataEntities(), p.getAssociateSource(), masters);
			for (DynamicObject master : masters) {
				if (QFilter.same(master.get(p.getAssociateField()), value)) {
					rows.addAll(entries(master, ds.getId()));
				}
			}
		} else if ("7".equals(type) || "9".equals(type)) {
			// The parameter names "mainField&joinField"; the value is the master's mainField.
			String field = p.getAssociateField();
			field = field.substring(field.indexOf('&') + 1);
			rows.addAll(BusinessDataReader.loadFromCache(ds.getQueryEntityId(), new QFilter[] { new QFilter(field, "=", value) }).values());
		} else if (pluginProxy != null) {
			CustomPrintDataEntitiesArgs args = new CustomPrintDataEntitiesArgs(this, pageId, value, ds.getId(), ds.getUsedFields());
			pluginProxy.fireCustomPrintDataEntities(args);
			if (args.getDataEntities() != null) {
				rows.addAll(args.getDataEntities());
			}
		}
		return rows;
	}

	/** The rows of the entity (the main one or an entry at any depth) under the given rows. */
	private static void collect(List<DynamicObject> rows, String entity, List<DynamicObject> found) {
		for (DynamicObject row : rows) {
			if (row.getDynamicObjectType().getName().equals(entity)) {
				found.add(row);
			} else {
				for (IDataEntityProperty prop : row.getDynamicObjectType().getProperties()) {
					if (prop instanceof EntryProp) {
						collect(row.getDynamicObjectCollection(prop.getName()), entity, found);
					}
				}
			}
		}
	}

	private static List<DynamicObject> entries(DynamicObject row, String entity) {
		for (IDataEntityProperty prop : row.getDynamicObjectType().getProperties()) {
			if (prop instanceof EntryProp && ((EntryProp<?>) prop).getItemType().getName().equals(entity)) {
				return row.getDynamicObjectCollection(prop.getName());
			}
		}
		return new ArrayList<>();
	}

	/** The main rows for the keys, in the order of the keys. */
	@Override
	public DynamicObjectCollection getDataEntities() {
		if (dataEntities == null) {
			dataEntities = new DynamicObjectCollection(mainType, null);
			String pk = mainType.getPrimaryKey() == null ? "id" : mainType.getPrimaryKey().getName();
			for (Object key : pkIds) {
				dataEntities.addAll(BusinessDataReader.loadFromCache(mainType.getName(), new QFilter[] { new QFilter(pk, "=", key) }).values());
			}
		}
		return dataEntities;
	}

	/** The main row when one is printed, else null (the engine then takes the row at its cursor). */
	@Override
	public DynamicObject getDataEntity() {
		return getDataEntities().size() == 1 ? getDataEntities().get(0) : null;
	}

	@Override
	public Long getInteFormatId() {
		return null;
	}

	@Override
	public String getModelType() {
		return mainType instanceof BasedataEntityType ? "basedata" : "bill";
	}

	@Override
	public PrintServicePluginProxy getPluginProxy() {
		return pluginProxy;
	}

	@Override
	public MainEntityType getMainEntityType() {
		return mainType;
	}

	@Override
	public String getPageId() {
		return pageId;
	}

	@Override
	public List<?> getPkIds() {
		return pkIds;
	}

	@Override
	public Object getPrintLang(String formId) {
		return RequestContext.get().getLang();
	}

	@Override
	public boolean isCanPrint(String entityName, long orgId, String fieldKey) {
		return true;
	}
}
