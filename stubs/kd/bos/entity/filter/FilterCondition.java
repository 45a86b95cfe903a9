// Stand-in for the platform's kd.bos.entity.filter.FilterCondition: a filter read from a template's JSON and handed on to the host's data provider.
package kd.bos.entity.filter;

public class FilterCondition {
}
