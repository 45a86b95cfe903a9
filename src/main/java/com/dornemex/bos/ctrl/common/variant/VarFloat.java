package com.dornemex.bos.ctrl.common.variant;

/**
 * Handler for VT_FLOAT: only the rules of VarBase apply (Variant adds two primitive numbers itself).
 */
class VarFloat extends VarBase
{
}
