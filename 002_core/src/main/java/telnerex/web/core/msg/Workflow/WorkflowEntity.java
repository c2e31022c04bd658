package telnerex.web.core.msg.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Identifies a workflow by numeric id and by name.
 */
public class WorkflowEntity {

	protected Integer workflowId = null;

	protected String  workflowName = null;

	public WorkflowEntity() {

	}

	public WorkflowEntity(WorkflowEntity sourceRest) {
		if (sourceRest == null) {
			return;
		}
		if (sourceRest.workflowId != null) {
			// Gives the copy its own boxed Integer rather than the source's instance.
			this.workflowId = new Integer(sourceRest.workflowId);
		}
		if (sourceRest.workflowName != null) {
			this.workflowName = new String(sourceRest.workflowName);
		}
	}

	/**
	 * Id of the workflow to be invoked.
	 * 
	 * @parameter useDefault Determine return value when the field is null. If true, return default Integer for you, otherwise return null; if false, return null
	 * @return The workflow ID
	 */
	public Integer getWorkflowId(boolean useDefault) {
		if (useDefault) {
			return getWorkflowId();
		}
		return workflowId;
	}

	/**
	 * Id of the workflow to be invoked.
	 * 
	 * @return The workflow ID
	 */
	public Integer getWorkflowId() {
		// A null id becomes 0 on first read and stays 0, so getWorkflowId(false) then returns 0
		// and an unset id can no longer be told apart from an id of 0.
		if (this.workflowId == null) {
			this.workflowId = 0;
		}
		return this.workflowId;
	}

	/**
	 * @param workflowId
	 *        The workflow ID
	 */
	public WorkflowEntity setWorkflowId(Integer workflowId) {
		this.workflowId = workflowId;
		return this;
	}

	/**
	 * The name of the workflow.
	 * 
	 * @parameter useDefault Determine return value when the field is null. If true, return empty String for you, otherwise return null; if false, return null
	 * @return The name of the workflow
	 */
	public String getWorkflowName(boolean useDefault) {
		if (useDefault) {
			return getWorkflowName();
		}
		return workflowName;
	}

	/**
	 * The name of the workflow.
	 * 
	 * @return The name of the workflow
	 */
	public String getWorkflowName() {
		// The empty default is stored, so afterwards getWorkflowName(false) returns "" instead of
		// null.
		if (this.workflowName == null) {
			this.workflowName = "";
		}
		return this.workflowName;
	}

	/**
	 * @param workflowName
	 *        The name of the workflow
	 */
	public WorkflowEntity setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
		return this;
	}

	/**
	 * Helper method to get a list of all fields in this model
	 *
	 * @return List of all fields
	 */
	public static List<String> getAllFields() {
		List<String> fields = new ArrayList<String>();
		fields.add(Fields.WORKFLOW_ID);
		fields.add(Fields.WORKFLOW_NAME);
		return fields;
	}

	public interface Fields {
		public static final String WORKFLOW_ID = "workflowId";
		public static final String WORKFLOW_NAME = "workflowName";
	}

}
