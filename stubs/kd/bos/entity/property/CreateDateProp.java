// Stand-in for the platform's kd.bos.entity.property.CreateDateProp: the creation time of a row.
package kd.bos.entity.property;

public class CreateDateProp extends DateTimeProp {
}
