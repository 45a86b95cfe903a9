// Stand-in for the platform's kd.bos.mservice.svc.watermark.IWaterMarkProxy: the watermark of a form, null for none.
package kd.bos.mservice.svc.watermark;

import kd.bos.form.watermark.WaterMark;

public interface IWaterMarkProxy {
    WaterMark loadFromCache(String formId);
}
