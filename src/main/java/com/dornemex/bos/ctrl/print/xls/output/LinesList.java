/*
 * Keeps line positions as Location objects, folding any new position that lies within the
 * tolerance of a stored one into that one instead of storing it. A non-zero maximum size caps the
 * count. Single adds throw when the list is full, while adding a whole list checks capacity first
 * and returns false without changing this list.
 */
package com.dornemex.bos.ctrl.print.xls.output;

import com.dornemex.bos.ctrl.print.xls.exception.OutOfSizeException;

import java.util.ArrayList;

public class LinesList extends ArrayList {
    /**
     * Tolerance copied onto each incoming Location; positions closer than this count as equal.
     */
    float _maxIngore = 1.0F;
    /**
     * Zero means no limit.
     */
    int _maxSize = 0;
    /**
     * Number of incoming lines in the current batch that match a stored entry and so will not take
     * a new slot.
     */
    int _rollbackOff = 0;
    private ArrayList _tempList = null;

    public LinesList() {
    }

    public LinesList(int size) {
        setMaxSize(size);
    }

    public void add(Location obj) throws OutOfSizeException {
        // The capacity check comes first, so a full list throws even for a position that would
        // have merged.
        if ((this._maxSize != 0) && (super.size() >= this._maxSize)) {
            throw new OutOfSizeException("output.LinesList.beyondMaxSize " + this._maxSize);
        }
        obj.setMaxIngore(this._maxIngore);
        float value = isIn(obj);
        // A matching position is not stored; instead the incoming object is snapped to the stored
        // value, which changes the caller's Location as well.
        if (value != -1.0F)
            obj.setValue(value);
        else
            super.add(obj);
    }

    /**
     * Checks the whole batch before adding any of it: with maxSize 255, 250 entries and six new
     * distinct lines, the sixth check sees 250 + 5 >= 255 and returns false, leaving the list
     * untouched. Lines in the batch that match each other are not counted as merges in this pass.
     */
    public boolean add(LinesList list)
            throws OutOfSizeException {
        this._tempList = new ArrayList();
        this._rollbackOff = 0;
        for (int i = 0; i < list.size(); i++) {
            Location line = (Location) list.getChild((int) i);
            if ((this._maxSize != 0) && (super.size() + this._tempList.size() >= this._maxSize + this._rollbackOff)) {
                return false;
            }
            line.setMaxIngore(this._maxIngore);
            float value = isIn(line);
            if (value != -1.0F) {
                this._rollbackOff += 1;
            }
            this._tempList.add(line);
        }
        for (int i = 0; i < this._tempList.size(); i++) {
            Location line = (Location) this._tempList.get(i);
            add(line);
        }
        return true;
    }

    /**
     * ArrayList.indexOf calls loc.equals, so the tolerance set on the incoming location decides
     * the match; -1.0 signals no match.
     */
    private float isIn(Location loc) {
        int index = super.indexOf(loc);
        float value = -1.0F;
        if (index != -1) {
            value = ((Location) get(index)).getValue();
        }
        return value;
    }

    public void setMaxIngore(float value) {
        this._maxIngore = value;
    }

    public Location getChild(int index) {
        return (Location) super.get(index);
    }

    public void setMaxSize(int size) {
        this._maxSize = size;
    }
}
