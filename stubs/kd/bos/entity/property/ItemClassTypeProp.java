// Stand-in for the platform's kd.bos.entity.property.ItemClassTypeProp: the combo that holds the form id of an item class field.
package kd.bos.entity.property;

public class ItemClassTypeProp extends ComboProp<String> {
}
