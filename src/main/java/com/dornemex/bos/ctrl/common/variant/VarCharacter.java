package com.dornemex.bos.ctrl.common.variant;

/**
 * Handler for VT_CHARACTER: only the rules of VarBase apply (Variant adds two primitive numbers itself).
 */
class VarCharacter extends VarBase
{
}
