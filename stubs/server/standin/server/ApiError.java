/* Stand-in backend (not part of the app): a business error, sent as HTTP 200 {"code":code,"msg":msg}. */
package standin.server;

public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
