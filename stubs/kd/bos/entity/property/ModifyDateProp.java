// Stand-in for the platform's kd.bos.entity.property.ModifyDateProp: the modification time of a row.
package kd.bos.entity.property;

public class ModifyDateProp extends DateTimeProp {
}
