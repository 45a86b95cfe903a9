// Stand-in for the platform's kd.bos.exception.KDException (unchecked): the message is the error code's format applied to the arguments.
package kd.bos.exception;

public class KDException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public KDException(String message) {
        super(message);
    }

    public KDException(ErrorCode code, Object... args) {
        super(String.format(code.getMessage(), args));
    }

    public KDException(Throwable cause, ErrorCode code, Object... args) {
        super(String.format(code.getMessage(), args), cause);
    }
}
