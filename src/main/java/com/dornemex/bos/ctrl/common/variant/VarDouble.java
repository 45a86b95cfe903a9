package com.dornemex.bos.ctrl.common.variant;

/**
 * Handler for VT_DOUBLE: only the rules of VarBase apply (Variant adds two primitive numbers itself).
 */
class VarDouble extends VarBase
{
}
