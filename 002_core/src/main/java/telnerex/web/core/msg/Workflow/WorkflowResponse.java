package telnerex.web.core.msg.Workflow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply to a workflow request: the context id of the ongoing request and the id of the job it
 * started.
 */
public class WorkflowResponse implements Serializable {

	/**
	 * Context Id for an ongoing workflow request.
	 */
	protected String contextId = null;

	/**
	 * Id of the job started.
	 */
	protected Long   jobId     = null;

	public WorkflowResponse() {

	}

	public WorkflowResponse(WorkflowResponse sourceRest) {
		if (sourceRest == null) {
			return;
		}
		if (sourceRest.contextId != null) {
			this.contextId = new String(sourceRest.contextId);
		}
		if (sourceRest.jobId != null) {
			// Gives the copy its own boxed Long rather than the source's instance.
			this.jobId = new Long(sourceRest.jobId);
		}
	}

	/**
	 * Context Id for an ongoing workflow request.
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
	 * Context Id for an ongoing workflow request.
	 * 
	 * @return Context of the request
	 */
	public String getContextId() {
		// The empty default is stored, so afterwards getContextId(false) returns "" instead of
		// null.
		if (this.contextId == null) {
			this.contextId = "";
		}
		return this.contextId;
	}

	/**
	 * @param contextId
	 *        The context of the request
	 */
	public WorkflowResponse setContextId(String contextId) {
		this.contextId = contextId;
		return this;
	}

	/**
	 * Id of the job started.
	 * 
	 * @parameter useDefault Determine return value when the field is null. If true, return default Long for you, otherwise return null; if false, return null
	 * @return The job ID
	 */
	public Long getJobId(boolean useDefault) {
		if (useDefault) {
			return getJobId();
		}
		return jobId;
	}

	/**
	 * Id of the job started.
	 * 
	 * @return The job ID
	 */
	public Long getJobId() {
		// 0 is stored when no id was set, so a 0 from this getter may mean no job id; check
		// getJobId(false) first when that matters.
		if (this.jobId == null) {
			this.jobId = new Long(0);
		}
		return this.jobId;
	}

	/**
	 * @param jobId
	 *        The job ID
	 */
	public WorkflowResponse setJobId(Long jobId) {
		this.jobId = jobId;
		return this;
	}

	/**
	 * Helper method to get a list of all fields in this model
	 *
	 * @return List of all fields
	 */
	public static List<String> getAllFields() {
		List<String> fields = new ArrayList<String>();
		fields.add(Fields.CONTEXT_ID);
		fields.add(Fields.JOB_ID);
		// Order follows the Fields constants; a new list per call.
		return fields;
	}

	public interface Fields {
		public static final String CONTEXT_ID = "contextId";
		public static final String JOB_ID = "jobId";
	}

}
