package com.dornemex.bos.ctrl.common;

/**
 * The data type of a field (MetaField.getType()).
 */
public enum DataType {
}
