// Stand-in for the platform's kd.bos.entity.property.MuliLangTextProp: a multi-language text field (values OrmLocaleValue).
package kd.bos.entity.property;

public class MuliLangTextProp extends TextProp {
}
