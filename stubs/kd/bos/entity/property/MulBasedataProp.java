// Stand-in for the platform's kd.bos.entity.property.MulBasedataProp: a multi base data field: its value is a DynamicObjectCollection whose item type holds a BasedataProp.
package kd.bos.entity.property;

public class MulBasedataProp extends FieldProp {
}
