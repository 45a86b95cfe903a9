// Stand-in for the platform's kd.bos.metadata.dao.MetaCategory: the kind of a metadata entry.
package kd.bos.metadata.dao;

public enum MetaCategory {
	Form
}
