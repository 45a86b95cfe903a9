// Stand-in for the platform's kd.bos.metadata.print.control.Image: a picture control.
package kd.bos.metadata.print.control;

public class Image extends Text {

	private String displayMode = "";
	private String imageKey;

	public String getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}

	public String getImageKey() {
		return imageKey;
	}

	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}
}
