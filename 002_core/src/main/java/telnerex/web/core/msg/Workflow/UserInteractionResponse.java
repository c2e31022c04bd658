package telnerex.web.core.msg.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Message model asking the user for input: a subject, a description and an input form, on top of
 * whatever WebInteractiveResponse carries.
 */
public class UserInteractionResponse extends WebInteractiveResponse {

	protected String	   description = null;

	protected String	   subject	   = null;

	protected InputForm	   inputForm   = null;

	public UserInteractionResponse() {

	}

	public UserInteractionResponse(UserInteractionResponse sourceRest) {
		// The superclass copy is handed the source as is, null included; this class's own fields
		// are copied only when the source is non-null.
		super(sourceRest);
		if (sourceRest == null) {
			return;
		}
		if (sourceRest.description != null) {
			this.description = new String(sourceRest.description);
		}
		if (sourceRest.subject != null) {
			this.subject = new String(sourceRest.subject);
		}
		if (sourceRest.inputForm != null) {
			// A new InputForm is built from the source's form, so the copy does not hold the same
			// form reference as the source.
			this.inputForm = new InputForm(sourceRest.inputForm);
		}
	}

	/**
	 * An optional description for the input that the user is being asked
	 * for.
	 * 
	 * @parameter useDefault Determine return value when the field is null. If true, return empty String for you, otherwise return null; if false, return null
	 * @return The description of the user interaction
	 */
	public String getDescription(boolean useDefault) {
		if (useDefault) {
			return getDescription();
		}
		return description;
	}

	/**
	 * An optional description for the input that the user is being asked
	 * for.
	 * 
	 * @return The description of the user interaction
	 */
	public String getDescription() {
		// The empty default is stored in the field, so after the first no-arg read
		// getDescription(false) also returns "" instead of null.
		if (this.description == null) {
			this.description = "";
		}
		return this.description;
	}

	/**
	 * @param description
	 *        The description of the user interaction
	 */
	public UserInteractionResponse setDescription(String description) {
		this.description = description;
		return this;
	}

	/**
	 * The subject/title for the input that the user is being asked for.
	 * 
	 * @parameter useDefault Determine return value when the field is null. If true, return empty String for you, otherwise return null; if false, return null
	 * @return The subject of the user interaction
	 */
	public String getSubject(boolean useDefault) {
		if (useDefault) {
			return getSubject();
		}
		return subject;
	}

	/**
	 * The subject/title for the input that the user is being asked for.
	 * 
	 * @return The subject of the user interaction
	 */
	public String getSubject() {
		if (this.subject == null) {
			this.subject = "";
		}
		return this.subject;
	}

	/**
	 * @param subject
	 *        The subject of the user interaction
	 */
	public UserInteractionResponse setSubject(String subject) {
		this.subject = subject;
		return this;
	}

	/**
	 * The input form that has to be rendered at the client end to solicit
	 * inpput from the user.
	 * 
	 * @parameter useDefault Determine return value when the field is null. If true, return default InputForm for you, otherwise return null; if false, return null
	 * @return The input form for the user
	 */
	public InputForm getInputForm(boolean useDefault) {
		if (useDefault) {
			return getInputForm();
		}
		return inputForm;
	}

	/**
	 * The input form that has to be rendered at the client end to solicit
	 * inpput from the user.
	 * 
	 * @return The input form for the user
	 */
	public InputForm getInputForm() {
		// The created form is stored and returned, so changes made to it through this getter stay
		// on this response.
		if (this.inputForm == null) {
			this.inputForm = new InputForm();
		}
		return this.inputForm;
	}

	/**
	 * @param inputForm
	 *        The input form for the user
	 */
	public UserInteractionResponse setInputForm(InputForm inputForm) {
		this.inputForm = inputForm;
		return this;
	}

	/**
	 * Helper method to get a list of all fields in this model
	 *
	 * @return List of all fields
	 */
	public static List<String> getAllFields() {
		// A new list on every call, so callers may modify it; names match the Fields constants.
		List<String> fields = new ArrayList<String>();
		fields.add(Fields.DESCRIPTION);
		fields.add(Fields.SUBJECT);
		fields.add(Fields.INPUT_FORM);
		return fields;
	}

	public interface Fields {
		public static final String DESCRIPTION = "description";
		public static final String SUBJECT = "subject";
		public static final String INPUT_FORM = "inputForm";
	}

}
