// Stand-in for the platform's kd.bos.entity.property.TimeProp: a time field: its value is Integer seconds of the day.
package kd.bos.entity.property;

public class TimeProp extends FieldProp {
}
