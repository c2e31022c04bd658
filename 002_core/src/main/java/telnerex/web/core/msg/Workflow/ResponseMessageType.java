package telnerex.web.core.msg.Workflow;

/**
 * Type of a message shown to the user.
 */
public enum ResponseMessageType {
	INFO, WARNING, ERROR
}
