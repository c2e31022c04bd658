/*
 * Shared string and numeric constants (header names, content types, configuration keys, request
 * templates and timing values), reached by implementing or naming the interface.
 */
package telnerex.web.core;

@SuppressWarnings("unused")
public interface Constants {
	
    /**
     * The context listener uses this both as the classpath resource to load and as the servlet
     * context attribute key that holds the loaded Properties.
     */
    public static final String PROPERTY_FILE = "config.properties";
    
    public static final String CLIENT_LOCATION = "client-location";
    
    public static final String TOKEN_HEADER_KEY = "Cookie2";
    public static final String LOCALE_HEADER = "Accept-Language";
    
    public static final Long  SERVERCALL_TIMEOUT = 2L;
    
  //Content Type
  	public static final String CONTENT_TYPE_XML = "application/xml";
  	public static final String CONTENT_TYPE_RAW = "application/raw";
    public static final String LOGIN_TOKEN_INFO = "LOGIN_TOKEN_INFO";
    
    public static final String LOCALE_HEADER_KEY="locale";
    public static final String USER_AGENT = "User-Agent";
    
    public static final String CONTENT_TYPE_BINARY = "application/octet-stream";
	
	//Codes
	public static final int SERVER_ERROR = 500;	
	/**
	 * Computed in int arithmetic, since 1,000,000,000 still fits in an int, and then widened to
	 * long.
	 */
	public static final long SECOND_IN_NANOS = 1000 * 1000 * 1000;
	/**
	 * Long arithmetic because SECOND_IN_NANOS is long: 1,000,000,000 × 60 × 60 × 4 =
	 * 14,400,000,000,000 nanoseconds, which is four hours.
	 */
	public static final long DEFAULT_CACHE_TIMEOUT_IN_NANOS = SECOND_IN_NANOS * 60 * 60 * 4;
	
	//Content Type
	public static final String CONTENT_TYPE_JSON = "application/json";
    
    public static final String BASE_URL="baseUrl";    
    public static final String KEEPALIVE_API="WhoAmI";    
    public static final String WEBSERVER_USER = "webserverUser";    
    public static final String WEBSERVER_USER_PWDB64= "webserverUserPwdBase64";    
    public static final String WORKFLOW_CLIENT="WORKFLOW_CLIENT";
    
    //Workflow Request
	public static final String WorkflowRequest_APINAME="WorkflowRequest";
	/**
	 * {workflowId} here and {inputs} in the next template are placeholders that must be replaced
	 * with real values before the string is sent.
	 */
	public static final String WorkflowRequest_APINAME_SPECIAL="workflow/{workflowId}/Action/Execute?";
	public static final String STARTWORKFLOW_REQUEST_SPECIAL="<Workflow_StartWorkflow><options><inputs>{inputs}</inputs></options></Workflow_StartWorkflow>";
	
	public static final String CAPTCHA="captcha";
	
	public static final String BASE_MSGS_PACKAGE = "telnerex.web.core.msg.";
	
	public static final String CSP_MAP = "CSP_MAP";
	
	//CSP related keys
	public final static String PROP_CSP_EXCLUDE_LIST = "cspExcludeList";
	public final static String PROP_FORCE_HTTP = "forceHttp";
	
}
