// Stand-in for the platform's kd.bos.entity.property.FlexProp: a flex field (a combination of dimension values).
package kd.bos.entity.property;

public class FlexProp extends BasedataProp {
}
