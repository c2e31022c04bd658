package telnerex.web.core.msg.Workflow;

import java.io.Serializable;

/**
 * The input form rendered at the client end to ask the user for input.
 */
public class InputForm implements Serializable {

	public InputForm() {

	}

	public InputForm(InputForm sourceRest) {

	}

}
