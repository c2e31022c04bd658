/*
 * Describes one outgoing HTTP call: its URL, method, body object, request and response content
 * types, caching settings, logging flags, tokens, headers and timeout. Callers build it with a
 * constructor or one of the static factories, adjust it through setters, and hand it to the HTTP
 * layer; ServerBroker, for example, passes it to HttpHelper.getResponse. getReqPayload turns the
 * body object into a string on first call and keeps that string, so the content type must be set
 * before the payload is first read. Every other member simply stores or returns a value.
 */
package telnerex.web.core.net;

import telnerex.web.core.Constants;
import telnerex.web.core.config.ConfigConstants;
import telnerex.web.core.util.CVCoreUtil;

import java.util.Map;

import org.apache.log4j.Logger;

public class RequestObject {

	private String api;
    private String reqPayload;
    /**
     * Both content types start as XML, so a body object that is neither a String nor a byte[] is
     * XML-encoded unless setReqContentType changes this first.
     */
    private String reqContentType = Constants.CONTENT_TYPE_XML;
    private String respContentType = Constants.CONTENT_TYPE_XML;

    private String url;
    private Object reqObject;
    /**
     * Boxed Boolean, so it stays null until setCacheable or setCacheInfo is called; a caller that
     * unboxes isCacheable() before then gets a NullPointerException.
     */
    private Boolean cacheable;
    private long cacheLifeInNanoSeconds = Constants.DEFAULT_CACHE_TIMEOUT_IN_NANOS; // default life 4 hr
    /**
     * POST is the default even without a factory, so a plain constructor call yields a POST
     * request.
     */
    private RequestMethod requestMethod = RequestMethod.POST;
    private String cacheContext;
    private boolean requestLoggingDisabled;
    private boolean responseLoggingDisabled;
    private boolean suppressAllLogging;
    private String overrideCookieToken; // set this token if user has to be switched 
    private String sharedItemToken; // Will be send for making calls to shared item server.
    private String acceptHeader;
    private Map<String,String> customHeaders;
    private Map<String, String> paramMap;
    private boolean skipEncoding = false;
	private Integer timeout; // If set, this value will be used instead of default timeout.
    
    private boolean isWebServiceMonitoringRequest = false;
    private boolean customHeadersMaskingEnabled;

    private static final Logger logger = Logger.getLogger(ConfigConstants.LOGGER_NAME);

    /**
     * Gives the same result as new RequestObject(url, body) because POST is already the default;
     * the explicit set keeps the factories uniform.
     */
    public static RequestObject post(String url, Object body) {
        RequestObject ret = new RequestObject(url, body);
        ret.setRequestMethod(RequestMethod.POST);
        return ret;
    }

    public static RequestObject put(String url, Object body) {
        RequestObject ret = new RequestObject(url, body);
        ret.setRequestMethod(RequestMethod.PUT);
        return ret;
    }

    /**
     * GET and DELETE carry no body object, so getReqPayload returns an empty string for them.
     */
    public static RequestObject get(String url) {
        RequestObject ret = new RequestObject(url);
        ret.setRequestMethod(RequestMethod.GET);
        return ret;
    }

    public static RequestObject delete(String url) {
        RequestObject ret = new RequestObject(url);
        ret.setRequestMethod(RequestMethod.DELETE);
        return ret;
    }

    /**
     * Synchronized so that concurrent first calls serialize the body only once. Once a non-null
     * string is stored, it is returned unchanged even if reqContentType changes later. If the body
     * object is not a String or byte[] and the content type is neither JSON nor XML, no branch
     * matches: null is returned and the conversion is tried again on the next call.
     */
    public synchronized String getReqPayload() throws Exception {
        if (reqPayload == null) {
            if (reqObject == null) {
                reqPayload = "";
            } else if (reqObject instanceof String) {
                reqPayload = (String) reqObject;
            } else if (reqObject instanceof byte[]) {
                // A byte[] body yields an empty string payload; the raw bytes remain reachable
                // through getReqObject.
                reqPayload = "";
            } else if (Constants.CONTENT_TYPE_JSON.equals(reqContentType)) {
                reqPayload = CVCoreUtil.getJsonForObject(reqObject);
            } else if (Constants.CONTENT_TYPE_XML.equals(reqContentType)) {
                reqPayload = CVCoreUtil.encodeXml(reqObject);
            }
        }
        return reqPayload;
    }
    
    public Map<String, String> getParamMap(){
    	return this.paramMap;
    }
    
    public void setParamMap(Map<String, String> paramMap){
    	this.paramMap = paramMap;
    }

    public RequestObject(String url) {
        this.url = url;
    }

    /**
     * Chains to the URL-only constructor so that both constructors set the URL in one place.
     */
    public RequestObject(String url, Object reqObject) {
        this(url);
        this.reqObject = reqObject;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getReqObject() {
        return reqObject;
    }

    public String getReqContentType() {
        return this.reqContentType;
    }

    public void setReqContentType(String contentType) {
        this.reqContentType = contentType;
    }

    public Boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(Boolean cacheable) {
        this.cacheable = cacheable;
    }

    public long getCacheLifeInNanoSeconds() {
        return cacheLifeInNanoSeconds;
    }

    public void setCacheLifeInNanoSeconds(long cacheLifeInNanoSeconds) {
        this.cacheLifeInNanoSeconds = cacheLifeInNanoSeconds;
    }

    public String getRespContentType() {
        return respContentType;
    }

    public void setRespContentType(String respContentType) {
        this.respContentType = respContentType;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setCacheContext(String cacheContext) {
        this.cacheContext = cacheContext;
    }

    public String getCacheContext () {
        return cacheContext;
    }

    /**
     * Sets the key, the lifetime and the flag in one call. The lifetime is in nanoseconds, the
     * same unit as cacheLifeInNanoSeconds, so 60 seconds is 60_000_000_000L.
     */
    public void setCacheInfo(String key, long lifeTime) {
        cacheContext = key;
        cacheLifeInNanoSeconds = lifeTime;
        cacheable = true;
    }

    public boolean isRequestLoggingDisabled() {
        return requestLoggingDisabled;
    }

    public void setRequestLoggingDisabled(boolean requestLoggingDisabled) {
        this.requestLoggingDisabled = requestLoggingDisabled;
    }

    public boolean isResponseLoggingDisabled() {
        return responseLoggingDisabled;
    }

    public void setResponseLoggingDisabled(boolean responseLoggingDisabled) {
        this.responseLoggingDisabled = responseLoggingDisabled;
    }

    public String getOverrideCookieToken() {
        return overrideCookieToken;
    }

    public void setOverrideCookieToken(String overrideCookieToken) {
        this.overrideCookieToken = overrideCookieToken;
    }

    public String getSharedItemToken() {
        return sharedItemToken;
    }

    public void setSharedItemToken(String sharedItemToken) {
        this.sharedItemToken = sharedItemToken;
    }

    /**
     * 
     * @return null if accept header is not configured. String accordingly otherwise 
     */
    public String getAcceptHeader() {
    	return acceptHeader;
    }
    
    /**
     * 
     * @param acceptHeader
     * set this up if you want to send Accept headers
     */
    public void setAcceptHeader(String acceptHeader) {
    	this.acceptHeader = acceptHeader;
    }

	public Map<String, String> getCustomHeaders() {
		return customHeaders;
	}

	public void setCustomHeaders(Map<String, String> customHeaders) {
		this.customHeaders = customHeaders;
	}

	public boolean isSkipEncoding() {
		return skipEncoding;
	}

	public void setSkipEncoding(boolean skipEncoding) {
		this.skipEncoding = skipEncoding;
	}

	/**
	 * Null means no per-request timeout has been set.
	 */
	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public boolean isWebServiceMonitoringRequest() {
		return isWebServiceMonitoringRequest;
	}

	public void setIsWebServiceMonitoringRequest(boolean isWebServiceMonitoringRequest) {
		this.isWebServiceMonitoringRequest = isWebServiceMonitoringRequest;
	}

	public boolean isSuppressAllLogging() {
		return suppressAllLogging;
	}

	public void setSuppressAllLogging(boolean suppressAllLogging) {
		this.suppressAllLogging = suppressAllLogging;
	}

	public boolean isCustomHeadersMaskingEnabled() {
		return customHeadersMaskingEnabled;
	}
}
