// Stand-in for the platform's kd.bos.entity.property.PrintCountProp: the print count of a bill (values Long).
package kd.bos.entity.property;

public class PrintCountProp extends LongProp {
}
