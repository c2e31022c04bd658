package telnerex.web.core.msg.Workflow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebInteractiveResponse implements Serializable {

	protected ResponseMessageType messageType = null;

	protected String    message     = null;

	public WebInteractiveResponse() {

	}

	public WebInteractiveResponse(WebInteractiveResponse sourceRest) {
		if (sourceRest == null) {
			return;
		}
		// messageType is copied by reference; only the message text gets a new String.
		this.messageType = sourceRest.messageType;
		if (sourceRest.message != null) {
			this.message = new String(sourceRest.message);
		}
	}

	/**
	 * Type of the response message.
	 * 
	 * @parameter useDefault Has no effect; the field is returned as is, null included
	 * @return The message type
	 */
	public ResponseMessageType getMessageType(boolean useDefault) {
		if (useDefault) {
			return getMessageType();
		}
		return messageType;
	}

	/**
	 * Type of the response message.
	 * 
	 * @return The message type
	 */
	public ResponseMessageType getMessageType() {		
		// Unlike the other getters, no default is filled in here, so this can return null and
		// useDefault makes no difference.
		return messageType;
	}

	/**
	 * Type of the response message.
	 */
	public WebInteractiveResponse setMessageType(ResponseMessageType messageType) {
		this.messageType = messageType;
		return this;
	}

	/**
	 * The message to be displayed at the client end.
	 * 
	 * @parameter useDefault Determine return value when the field is null. If true, return empty String for you, otherwise return null; if false, return null
	 * @return The message to be displayed at the client end
	 */
	public String getMessage(boolean useDefault) {
		if (useDefault) {
			return getMessage();
		}
		return message;
	}

	/**
	 * The message to be displayed at the client end.
	 * 
	 * @return The message to be displayed at the client end
	 */
	public String getMessage() {
		// The empty default is stored, so after the first no-arg read getMessage(false) returns ""
		// instead of null.
		if (this.message == null) {
			this.message = "";
		}
		return this.message;
	}

	/**
	 * The message to be displayed at the client end.
	 */
	public WebInteractiveResponse setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * Helper method to get a list of all fields in this model
	 *
	 * @return List of all fields
	 */
	public static List<String> getAllFields() {
		// Names match the Fields constants; a fresh list is built per call.
		List<String> fields = new ArrayList<String>();
		fields.add(Fields.MESSAGE_TYPE);
		fields.add(Fields.MESSAGE);
		return fields;
	}

	public interface Fields {
		public static final String MESSAGE_TYPE = "messageType";
		public static final String MESSAGE = "message";
	}

}
