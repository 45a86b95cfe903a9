// Stand-in for the platform's kd.bos.metadata.entity.SubEntryEntity: the designer metadata of a sub entry, naming the key that links it to its entry.
package kd.bos.metadata.entity;

public class SubEntryEntity {

	private String entryPkFieldName;

	public String getEntryPkFieldName() {
		return entryPkFieldName;
	}

	public void setEntryPkFieldName(String entryPkFieldName) {
		this.entryPkFieldName = entryPkFieldName;
	}
}
