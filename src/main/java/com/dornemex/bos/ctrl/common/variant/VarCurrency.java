package com.dornemex.bos.ctrl.common.variant;

/**
 * Handler for VT_CURRENCY: only the rules of VarBase apply (Variant adds two primitive numbers itself).
 */
class VarCurrency extends VarBase
{
}
