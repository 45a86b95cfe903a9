package com.dornemex.bos.ctrl.common.variant;

/**
 * Handler for VT_NULL: only the rules of VarBase apply (Variant adds two primitive numbers itself).
 */
class VarNull extends VarBase
{
}
