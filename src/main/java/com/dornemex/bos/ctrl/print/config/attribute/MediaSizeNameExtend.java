package com.dornemex.bos.ctrl.print.config.attribute;

import java.util.ArrayList;
import java.util.List;

import javax.print.attribute.EnumSyntax;
import javax.print.attribute.standard.MediaSizeName;

/**
 * Media names beyond the standard ones (custom and printer papers). Their values follow the last
 * standard value, and the string and value tables of every instance cover both parts, so the
 * standard names can be looked up through {@link #getEnumValueTable()} as well.
 */
public class MediaSizeNameExtend extends MediaSizeName {
	private static final long serialVersionUID = 1L;

	private static final List<String> NAMES = new ArrayList<String>();
	private static final List<MediaSizeNameExtend> VALUES = new ArrayList<MediaSizeNameExtend>();
	/**
	 * NAMES and VALUES must be initialized before this and CUSTOM. Static fields are set in
	 * textual order, and create would otherwise meet null lists.
	 */
	private static final int BASE = new MediaSizeNameExtend(0).standardNames().length;

	/**
	 * With N standard names, this first extension has value N.
	 */
	public static final MediaSizeNameExtend CUSTOM = create("custom");

	protected MediaSizeNameExtend(int value) {
		super(value);
	}

	private String[] standardNames() {
		return super.getStringTable();
	}

	/** The name's instance, made and registered on the first call. */
	public static synchronized MediaSizeNameExtend create(String name) {
		// The same name always gives the same instance.
		int i = NAMES.indexOf(name);
		if (i >= 0)
			return VALUES.get(i);
		// The value is BASE plus the list position, so it matches the entry's index in
		// getStringTable, which EnumSyntax uses for toString.
		MediaSizeNameExtend media = new MediaSizeNameExtend(BASE + NAMES.size());
		NAMES.add(name);
		VALUES.add(media);
		return media;
	}

	protected String[] getStringTable() {
		// Locked like create, so the table is never built halfway through an addition.
		synchronized (MediaSizeNameExtend.class) {
			List<String> all = new ArrayList<String>();
			for (String s : standardNames())
				all.add(s);
			all.addAll(NAMES);
			return all.toArray(new String[all.size()]);
		}
	}

	public EnumSyntax[] getEnumValueTable() {
		synchronized (MediaSizeNameExtend.class) {
			List<EnumSyntax> all = new ArrayList<EnumSyntax>();
			for (EnumSyntax e : super.getEnumValueTable())
				all.add(e);
			all.addAll(VALUES);
			return all.toArray(new EnumSyntax[all.size()]);
		}
	}
}
