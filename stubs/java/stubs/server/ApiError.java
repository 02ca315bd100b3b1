/*
 * Part of the app's server stand-in (stubs.server): a refused request, answered as HTTP 200 with
 * the error's code and msg in the reply envelope, as the app expects.
 */
package stubs.server;

final class ApiError extends Exception {

    private static final long serialVersionUID = 1L;

    final int code;

    ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
