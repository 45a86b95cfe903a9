// Stand-in for the platform's kd.bos.exception.BosErrorCode: the common error codes, each formatting its one argument.
package kd.bos.exception;

public class BosErrorCode {
    public static final ErrorCode systemError = new ErrorCode("bos.systemError", "%s");
    public static final ErrorCode printFailed = new ErrorCode("bos.printFailed", "%s");
    public static final ErrorCode bOS = new ErrorCode("bos", "%s");
}
