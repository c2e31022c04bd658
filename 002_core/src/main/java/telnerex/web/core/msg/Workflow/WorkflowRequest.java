package telnerex.web.core.msg.Workflow;

import telnerex.web.core.msg.ClientEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model representation of a request describing the properties of a workflow.
 */
public class WorkflowRequest implements Serializable {

	/**
	 * Fixed serial version; Java rejects deserializing a stream whose serialVersionUID differs, so
	 * change it only together with an incompatible change to the fields.
	 */
	private static final long     serialVersionUID = 1L;

	/**
	 * Target CS for execution of the workflow request
	 */
	protected ClientEntity	 	  client		       = null;
	/**
	 * Specifies whether or not the request should be processed asynchronously
	 */
	protected Boolean 			  waitForResponse    = null;
	/**
	 * Number of seconds to wait, optional, Can be used only when asynchronous is false
	 */
	protected Integer 			  timeout            = null;
	/**
	 * Context Id for an ongoing workflow request, optional. NOTE: when this is specified, the payload details will be ignored. 
	 */
	protected String   			  contextId          = null;

	public WorkflowRequest() {

	}

	/**
	 * Each non-null field gets a new instance; null fields stay null, so the copy keeps "unset"
	 * apart from the defaults the no-arg getters would fill in.
	 */
	public WorkflowRequest(WorkflowRequest sourceRest) {
		if (sourceRest == null) {
			return;
		}
		if (sourceRest.client != null) {
			this.client = new ClientEntity(sourceRest.client);
		}
		if (sourceRest.waitForResponse != null) {
			this.waitForResponse = new Boolean(sourceRest.waitForResponse);
		}
		if (sourceRest.timeout != null) {
			this.timeout = new Integer(sourceRest.timeout);
		}
		if (sourceRest.contextId != null) {
			this.contextId = new String(sourceRest.contextId);
		}
	}

	/**
	 * Target CS for execution of the workflow request
	 * 
	 * @parameter useDefault Determine return value when the field is null. If true, return default ClientEntity for you, otherwise return null; if false, return null
	 * @return The target CS for execution of the workflow request
	 */
	public ClientEntity getClient(boolean useDefault) {
		if (useDefault) {
			return getClient();
		}
		return client;
	}

	/**
	 * Target CS for execution of the workflow request
	 * 
	 * @return The target CS for execution of the workflow request
	 */
	public ClientEntity getClient() {
		// The no-arg getter creates and stores an empty ClientEntity, so after one read the
		// request carries a client even if none was set; use getClient(false) to test whether one
		// was given.
		if (this.client == null) {
			this.client = new ClientEntity();
		}
		return this.client;
	}

	/**
	 * @param client
	 *        The target CS for execution of the workflow request
	 */
	public WorkflowRequest setClient(ClientEntity client) {
		this.client = client;
		return this;
	}

	/**
	 * Specifies whether or not the request should be processed asynchronously
	 * 
	 * @parameter useDefault Determine return value when the field is null. If true, return default Boolean for you, otherwise return null; if false, return null
	 * @return True if to wait for response
	 */
	public Boolean getWaitForResponse(boolean useDefault) {
		if (useDefault) {
			return getWaitForResponse();
		}
		return waitForResponse;
	}

	/**
	 * Specifies whether or not the request should be processed asynchronously
	 * 
	 * @return True if to wait for response
	 */
	public Boolean getWaitForResponse() {
		// Unset is read as FALSE, and the FALSE is stored, so getWaitForResponse(false) no longer
		// returns null afterwards.
		if (this.waitForResponse == null) {
			this.waitForResponse = Boolean.FALSE;
		}
		return this.waitForResponse;
	}

	/**
	 * @param waitForResponse
	 *        True if to wait for response
	 */
	public WorkflowRequest setWaitForResponse(Boolean waitForResponse) {
		this.waitForResponse = waitForResponse;
		return this;
	}

	/**
	 * Number of seconds to wait, optional, Can be used only when asynchronous is false
	 * 
	 * @parameter useDefault Determine return value when the field is null. If true, return default Integer for you, otherwise return null; if false, return null
	 * @return timeout for the request
	 */
	public Integer getTimeout(boolean useDefault) {
		if (useDefault) {
			return getTimeout();
		}
		return timeout;
	}

	/**
	 * Number of seconds to wait, optional, Can be used only when asynchronous is false
	 * 
	 * @return timeout for the request
	 */
	public Integer getTimeout() {
		// Unset is read as 0 and stored, so after this call an explicit 0 and a missing timeout
		// look the same through either getter.
		if (this.timeout == null) {
			this.timeout = 0;
		}
		return this.timeout;
	}

	/**
	 * @param timeout
	 *        The timeout for the request
	 */
	public WorkflowRequest setTimeout(Integer timeout) {
		this.timeout = timeout;
		return this;
	}

	/**
	 * Context Id for an ongoing workflow request, optional. NOTE: when this is specified, the payload details will be ignored.
	 * 
	 * @parameter useDefault Determine return value when the field is null. If true, return empty String for you, otherwise return null; if false, return null
	 * @return Context of the request
	 */
	public String getContextId(boolean useDefault) {
		if (useDefault) {
			return getContextId();
		}
		return contextId;
	}

	/**
	 * Context Id for an ongoing workflow request, optional. NOTE: when this is specified, the payload details will be ignored.
	 * 
	 * @return Context of the request
	 */
	public String getContextId() {
		// Unset becomes "" and is stored; only getContextId(false) before any no-arg read tells a
		// missing context id from an empty one.
		if (this.contextId == null) {
			this.contextId = "";
		}
		return this.contextId;
	}

	/**
	 * @param contextId
	 *        The context of the request
	 */
	public WorkflowRequest setContextId(String contextId) {
		this.contextId = contextId;
		return this;
	}

	/**
	 * Helper method to get a list of all fields in this model
	 *
	 * @return List of all fields
	 */
	public static List<String> getAllFields() {
		// Order follows the Fields constants; a new list per call.
		List<String> fields = new ArrayList<String>();
		fields.add(Fields.CLIENT);
		fields.add(Fields.WAIT_FOR_RESPONSE);
		fields.add(Fields.TIMEOUT);
		fields.add(Fields.CONTEXT_ID);
		return fields;
	}

	public interface Fields {
		public static final String CLIENT = "client";
		public static final String WAIT_FOR_RESPONSE = "waitForResponse";
		public static final String TIMEOUT = "timeout";
		public static final String CONTEXT_ID = "contextId";
	}

}
