package kd.bos.print;

import kd.sdk.module.Module;

/**
 * @description 旧打印模块
 * 
 */
public class OldPrintModule implements Module {
}
