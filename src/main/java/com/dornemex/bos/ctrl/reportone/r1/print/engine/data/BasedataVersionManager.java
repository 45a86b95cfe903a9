/*
 * Decides whether historical basedata versions are used and looks up a basedata record's name as
 * of a date held on the owning bill's header. The tenant switch is read once in the constructor.
 * isEnableBaseVersion combines it with the version service's own switch. getVersionName checks
 * neither switch and leaves that to its caller.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.data;

import com.alibaba.druid.util.StringUtils;

import java.util.Date;
import java.util.Optional;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.session.SystemPropertyUtils;
import kd.bos.svc.acl.AclAdapter;

/**
 * 基础资料历史版本信息管理器
 *
 */
public class BasedataVersionManager {
	private boolean enableBaseVersion = true;
	
	public BasedataVersionManager() {
		// Only the exact string "false" turns the feature off; a missing or any other value keeps
		// it on.
		String enable = SystemPropertyUtils.getProptyByTenant("PRINT_ENABLE_BASEDATAVERSION"
				, RequestContext.get().getTenantId());
		if ("false".equals(enable)) {
			enableBaseVersion = false;
		}
	}
	
	/**
	 * 是否开启基础历史版本功能
	 */
	public boolean isEnableBaseVersion() {
		return enableBaseVersion 
				&& AclAdapter.getBasedataVersionService().isEnableBaseVersion();
	}

	/**
	 * 获取基础数据的历史版本值
	 * @param headObj 关联的基础数据所在单据的头数据包
	 * @param basedataEntityType 基础数据的数据实体类型
	 * @param basedataObj 基础数据包
	 * @return 历史版本名称，无法获取时为空
	 */
	public Optional<Object> getVersionName(DynamicObject headObj
			, BasedataEntityType basedataEntityType, DynamicObject basedataObj) {
		IDataEntityType dataEntityType = headObj.getDynamicObjectType();
		// Each failed step returns empty instead of throwing: a header that is not a main entity,
		// no version-control field, or a field value that is not a Date, including null.
		if (!(dataEntityType instanceof MainEntityType)) {
			return Optional.empty();
		}
		MainEntityType mainEntityType = (MainEntityType) dataEntityType;
		String versionControl = AclAdapter.getBasedataVersionService().getVersionControl(mainEntityType);
		if (StringUtils.isEmpty(versionControl)) {
			return Optional.empty();
		}
		Object dateObj = headObj.get(versionControl);
		if (!(dateObj instanceof Date)) {
			return Optional.empty();
		}
		Optional<Object> nameByDate = AclAdapter.getBasedataVersionService().getNameByDate(basedataEntityType.getName()
				, basedataObj.getPkValue(), (Date)dateObj);
		return nameByDate;
	}
	
}
