// Stand-in for the platform's kd.bos.entity.property.DateTimeProp: a date-time field (values Date).
package kd.bos.entity.property;

public class DateTimeProp extends FieldProp {

	private int regionType;

	public int getRegionType() {
		return regionType;
	}

	public void setRegionType(int regionType) {
		this.regionType = regionType;
	}

	private String timeZoneTransType;

	public String getTimeZoneTransType() {
		return timeZoneTransType;
	}

	public void setTimeZoneTransType(String timeZoneTransType) {
		this.timeZoneTransType = timeZoneTransType;
	}

	private String relateOrg;

	public String getRelateOrg() {
		return relateOrg;
	}

	public void setRelateOrg(String relateOrg) {
		this.relateOrg = relateOrg;
	}
}
