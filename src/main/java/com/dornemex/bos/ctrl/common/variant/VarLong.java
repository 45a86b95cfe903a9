package com.dornemex.bos.ctrl.common.variant;

/**
 * Handler for VT_LONG: only the rules of VarBase apply (Variant adds two primitive numbers itself).
 */
class VarLong extends VarBase
{
}
