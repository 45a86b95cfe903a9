package com.dornemex.bos.ctrl.common.variant;

/**
 * Handler for VT_SHORT: only the rules of VarBase apply (Variant adds two primitive numbers itself).
 */
class VarShort extends VarBase
{
}
