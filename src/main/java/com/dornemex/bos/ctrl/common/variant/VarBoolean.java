package com.dornemex.bos.ctrl.common.variant;

/**
 * Handler for VT_BOOLEAN: only the rules of VarBase apply (Variant adds two primitive numbers itself).
 */
class VarBoolean extends VarBase
{
}
