// Stand-in for the platform's kd.bos.entity.property.TextProp: a text field (values String); a password field prints masked.
package kd.bos.entity.property;

public class TextProp extends FieldProp {

	{
		propertyType = String.class;
	}

	private boolean password;

	public boolean isPassword() {
		return password;
	}

	public void setPassword(boolean password) {
		this.password = password;
	}
}
