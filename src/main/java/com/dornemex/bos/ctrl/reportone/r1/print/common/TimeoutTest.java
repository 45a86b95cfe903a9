/*
 * Declares an empty public class with no fields or methods.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common;

public class TimeoutTest {
}
