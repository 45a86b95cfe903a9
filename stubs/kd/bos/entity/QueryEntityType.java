// Stand-in for the platform's kd.bos.entity.QueryEntityType: the type of a query entity (a data source of type "7").
package kd.bos.entity;

public class QueryEntityType extends MainEntityType {

	public QueryEntityType(String name) {
		super(name);
	}
}
