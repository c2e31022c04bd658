/*
 * Holds the outcome of a server call: a typed response, a success flag, the HTTP code and the raw
 * body text. The code and body text are fixed at construction; the flag and typed response can be
 * changed later only through the protected setters.
 */
package telnerex.web.core.net;

public class ServerResponse<T> {

    private boolean successful;

    private T response;

    private final int httpCode;

    private final String stringResponse;

    /**
     * Passes 0 as the HTTP code and null as the raw body, and casts the response to T without a
     * check.
     */
    @Deprecated
    public ServerResponse(Object response, boolean successful) {
        this((T) response, successful, 0 /* default */, null);
    }

    public ServerResponse(T response, boolean successful, int httpCode, String stringResponse) {
        this(httpCode, stringResponse);
        this.response = response;
        this.successful = successful;
    }

    /**
     * Leaves response null and successful false until a setter or the four-argument constructor
     * fills them.
     */
    public ServerResponse(int httpCode, String stringResponse) {
        this.httpCode = httpCode;
        this.stringResponse = stringResponse;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getResponse() {
        return response;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getStringResponse() {
        return stringResponse;
    }

    protected void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    protected void setResponse(T response) {
        this.response = response;
    }

}
