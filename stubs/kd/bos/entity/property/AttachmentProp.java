// Stand-in for the platform's kd.bos.entity.property.AttachmentProp: an attachment field: its value is a collection of rows holding an fbasedataid row with a name.
package kd.bos.entity.property;

public class AttachmentProp extends FieldProp {
}
