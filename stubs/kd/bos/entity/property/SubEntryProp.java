// Stand-in for the platform's kd.bos.entity.property.SubEntryProp: a sub entry (an entry inside an entry row).
package kd.bos.entity.property;

import kd.bos.entity.EntryType;

public class SubEntryProp extends EntryProp<EntryType> {
}
