/*
 * Base translator for print controls: after the common object load it copies the horizontal and
 * vertical fill flags and then binds data. loadDataNode works only on objects that implement
 * IBind. It sets the data source from the control's data source text and the bind field according
 * to the control's bind type. Subclasses override loadDataNode and call this version first, then
 * add their own text or binding changes.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.Field;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IBind;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IElement;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans.AbstractObjectXmlTrans;

import java.util.Map;

import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.login.actions.SerializationUtils;
import kd.bos.metadata.print.control.BaseControl;

public abstract class AbstractR1PrintXmlTrans extends AbstractObjectXmlTrans {

    public AbstractR1PrintXmlTrans(IAnObjectFactory factory) {
        super(factory);
    }

    @Override
    protected void loadObjectOther(BaseControl<?> nodeRo, IReportObject ro) {
        // Fill flags are copied before binding, so subclass loadDataNode overrides see an object
        // whose fill settings are already set.
        ro.setHorizontalFill(nodeRo.isHorizontalFill());
        ro.setVerticalFill(nodeRo.isVerticalFill());
        //绑定数据
        this.loadDataNode(nodeRo, ro);
    }


    // TODO: 优化重复代码
	protected void loadDataNode(BaseControl<?> nodeRo, IReportObject ro){
		if (ro instanceof IBind) {
			IBind roBind = (IBind)ro;
			// Blank data source text leaves the data source untouched.
			String ds = nodeRo.getDataSource();
			if(StringUtils.isNotBlank(ds)){
                String dsString = "";
				try {
				    // The data source is parsed as a JSON map; a non-empty "cuskey" wins over
				    // "key", so {"key":"k1"} gives "k1". Any exception while parsing or casting
				    // falls back to the raw text.
				    Map<String,Object> mapData = (Map)SerializationUtils.fromJsonString(ds,Map.class);
                    if(ObjectUtils.isEmpty(mapData.get("cuskey"))){
                        dsString  = (String)mapData.get("key");
                    }else{
                        dsString  = (String)mapData.get("cuskey");
                    }
                } catch (Exception e) {
                   dsString = ds;
                }
				roBind.getDataSource().setDs(dsString);
			}
			//处理绑定类型
			String  bindType = nodeRo.getBindType();
			// Bind types: "combination" binds the combine field, "custom" binds the custom field,
			// "text" clears the data source, and any other value, null included, binds the plain
			// bind field. Blank field names are skipped in every case.
			if("combination".equals(bindType)){
                String combinField = nodeRo.getCombineField();
                if(StringUtils.isNotBlank(combinField)){
                    roBind.getBindField().setField(Field.valueOf(combinField, null));
                }
            }else if("custom".equals(bindType)){
                String customField = nodeRo.getCustomField();
                if(StringUtils.isNotBlank(customField)){
                    roBind.getBindField().setField(Field.valueOf(customField, null));
                }
            }else if("text".equals(bindType)){
			    roBind.getDataSource().setDs("");
            }else{
                String bf = nodeRo.getBindField();
                if(StringUtils.isNotBlank(bf)){
                    roBind.getBindField().setField(Field.valueOf(bf, null));
                }
            }
		}
	}
	
	@Override
	protected void loadElementCommon(BaseControl<?> nodeElement, IElement ele) {
		// Only delegates to the superclass, so element loading is unchanged here.
		super.loadElementCommon(nodeElement, ele);
	}

	protected static void loadPreScript(BaseControl<?> node, IElement ele) {
	}
}
