// Stand-in for the platform's kd.bos.dataentity.entity.OrmLocaleValue: the stored value of a multi-language text field.
package kd.bos.dataentity.entity;

public class OrmLocaleValue extends LocaleString {

	private static final long serialVersionUID = 1L;

	public OrmLocaleValue(String zhCN) {
		super(zhCN);
	}
}
