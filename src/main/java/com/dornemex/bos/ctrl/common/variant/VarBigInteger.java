package com.dornemex.bos.ctrl.common.variant;

/**
 * Big integers add as decimals.
 */
class VarBigInteger extends VarBigDecimal
{
}
