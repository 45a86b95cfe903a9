package com.dornemex.bos.ctrl.common.variant;

/**
 * Handler for VT_BYTE: only the rules of VarBase apply (Variant adds two primitive numbers itself).
 */
class VarByte extends VarBase
{
}
