package com.dornemex.bos.ctrl.common.variant;

/**
 * Handler for VT_INTEGER: only the rules of VarBase apply (Variant adds two primitive numbers itself).
 */
class VarInteger extends VarBase
{
}
