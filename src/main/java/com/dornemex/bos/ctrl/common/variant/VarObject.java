package com.dornemex.bos.ctrl.common.variant;

/**
 * Handler for VT_OBJECT: only the rules of VarBase apply (Variant adds two primitive numbers itself).
 */
class VarObject extends VarBase
{
}
