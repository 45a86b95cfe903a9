// Stand-in for the platform's kd.bos.metadata.print.control.QRCode: a two-dimensional code control (QR_CODE, PDF_417, ...).
package kd.bos.metadata.print.control;

public class QRCode extends Barcode {

	private String qrMode;
	private String errorCorrection;
	private String intErrorCorrection;

	public String getQRMode() {
		return qrMode;
	}

	public void setQRMode(String qrMode) {
		this.qrMode = qrMode;
	}

	public String getErrorCorrection() {
		return errorCorrection;
	}

	public void setErrorCorrection(String errorCorrection) {
		this.errorCorrection = errorCorrection;
	}

	public String getIntErrorCorrection() {
		return intErrorCorrection;
	}

	public void setIntErrorCorrection(String intErrorCorrection) {
		this.intErrorCorrection = intErrorCorrection;
	}
}
