/*
 * Unchecked exception for failed server calls. It carries an application response code, an HTTP
 * status, an optional response body, flags for showing the message to users and for logging the
 * stack trace, and an incident ID. The ID is generated when the exception is created, from a
 * static counter shared by all instances plus a random part. getMessage replaces the message with
 * a fixed constant for response codes 401 and 404.
 */
package telnerex.web.core.net;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpStatus;

/**
 * Used for Server/Client call failures
 */
public class ServerException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private static AtomicInteger incidentIdCounter = new AtomicInteger();
    private static Random incidentIdRnd = new Random();
    public static final String UNAUTHORIZED_REQUEST = "UNAUTHORIZED_REQUEST";
    public static final String API_NOT_FOUND = "API_NOT_FOUND";

    /**
     * Each part is written in base 35, whose digits are 0–9 and a–y, so 'z' never appears inside a
     * part and can serve as a separator. The parts are the current milliseconds, the counter and a
     * random int. Example: counter value 35 is written as "10". The atomic counter gives each call
     * in the JVM its own middle part.
     */
    public static String generateIncidentId() {
        StringBuilder b = new StringBuilder();
        int r = 35;
        b.append(Long.toString(System.currentTimeMillis(), r)).append('z');
        b.append(Long.toString(incidentIdCounter.getAndIncrement(), r)).append('z');
        b.append(Long.toString(Math.abs(incidentIdRnd.nextInt()), r));
        return b.toString();
    }

    /**
     * A field initializer, so it runs for every constructor. Each exception gets a fresh ID unless
     * setIncidentId replaces it.
     */
    private String incidentId = generateIncidentId();

    /**
     * Stays 0 for the constructors that take no code.
     */
    private int respCode;

    /**
     * Set only by the two constructors that take it; otherwise 0.
     */
    private int httpStatusCode;

    private String responseMessage;

    private boolean showErrorMessageToUser = true;

    private boolean logStackTrace = true;

    public ServerException(Exception e) {
        super(e);
    }

    public ServerException(String msg) {
        super(msg);
    }

    /**
     * No message goes to the superclass, so super.getMessage() returns null for this and the other
     * int-only constructors.
     */
    public ServerException(int respCode) {
        this.respCode = respCode;
    }

    public ServerException(int respCode, String responseMessage) {
        this.respCode = respCode;
        this.responseMessage = responseMessage;
    }

    public ServerException(int respCode, int httpStatusCode) {
        this.respCode = respCode;
        this.httpStatusCode = httpStatusCode;
    }

    public ServerException(int respCode, int httpStatusCode, String responseMessage) {
        this.respCode = respCode;
        this.httpStatusCode = httpStatusCode;
        this.responseMessage = responseMessage;
    }

    public ServerException(String msg, boolean showErrorMessageToUser) {
        this(msg);
        setShowErrorMessageToUser(showErrorMessageToUser);
    }

    public ServerException(Exception e, String msg, boolean showErrorMessageToUser) {
        super(msg, e);
        setShowErrorMessageToUser(showErrorMessageToUser);
    }

    public ServerException(int respCode, String msg, boolean showErrorMessageToUser) {
        this(msg);
        this.respCode = respCode;
        setShowErrorMessageToUser(showErrorMessageToUser);
    }

    /**
     * @return the showErrorMessageToUser
     */
    public boolean isShowErrorMessageToUser() {
        return showErrorMessageToUser;
    }

    /**
     * @param showErrorMessageToUser the showErrorMessageToUser to set
     */
    public void setShowErrorMessageToUser(boolean showErrorMessageToUser) {
        this.showErrorMessageToUser = showErrorMessageToUser;
    }

    /**
     * @return the respCode
     */
    public int getResponseCode() {
        return respCode;
    }

    /**
     * @return the responseMessage
     */
    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * Example: respCode 401 returns "UNAUTHORIZED_REQUEST" whatever message was passed. A code
     * such as 500 falls through to the Throwable message, which is null when an int-only
     * constructor was used.
     */
    @Override
    public String getMessage() {
        switch(respCode) {
        case HttpStatus.SC_UNAUTHORIZED:
            return UNAUTHORIZED_REQUEST;
        case HttpStatus.SC_NOT_FOUND:
            return API_NOT_FOUND;
        }
        return super.getMessage();
    }

    public boolean isLogStackTrace() {
        return logStackTrace;
    }

    public void setLogStackTrace(boolean logStackTrace) {
        this.logStackTrace = logStackTrace;
    }

    public String getIncidentId() {
        return incidentId;
    }

    /**
     * Returns this so the call can be chained onto a constructor in a throw statement.
     */
    public ServerException setIncidentId(String incidentId) {
        this.incidentId = incidentId;
        return this;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
