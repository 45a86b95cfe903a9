package com.dornemex.bos.ctrl.common.util.list.exception;

/**
 * A FileBasedList cannot take another element.
 */
public class OutOfCapacityException extends Exception {
}
