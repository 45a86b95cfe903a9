// Stand-in for the platform's kd.bos.metadata.print.control.BaseContainer: a control holding child controls, in order.
package kd.bos.metadata.print.control;

import java.util.ArrayList;
import java.util.List;

public class BaseContainer<T> extends BaseControl<T> {

	private final List<BaseControl<?>> items = new ArrayList<>();

	public List<BaseControl<?>> get() {
		return items;
	}
}
