/*
 * Holds one float position plus a tolerance used by equals, so positions closer than the tolerance
 * compare as equal, while compareTo orders by exact value. A zero tolerance means exact equality.
 */
package com.dornemex.bos.ctrl.print.xls.output;

public class Location
        implements Comparable {
    private float point;
    private float maxIngore = 0.0F;

    public Location(float point) {
        this.point = point;
    }

    public float getValue() {
        return this.point;
    }

    public void setValue(float value) {
        this.point = value;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        float v1 = ((Location) obj).getValue();
        float value = Math.abs(this.point - v1);
        if (this.maxIngore != 0.0F) {
            // With tolerance 1.0, 10.0 equals 10.6 but not 11.0; only this object's tolerance is
            // applied.
            return value < this.maxIngore;
        }
        return value == 0.0F;
    }

    public void setMaxIngore(float value) {
        this.maxIngore = value;
    }

    public void add(float increment) {
        this.point += increment;
    }

    public String toString() {
        return this.point + "";
    }

    public int compareTo(Object obj) {
        Location loc = (Location) obj;
        float value = this.point - loc.getValue();
        // Maps the difference to its sign, so sorting runs in ascending order of value.
        return value < 0.0F ? -1 : value > 0.0F ? 1 : 0;
    }
}
