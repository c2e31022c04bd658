/*
 * Tests the serializable workflow message classes. Copy constructors must copy values so that
 * later edits to the source leave the copy alone. Defaulting getters must store their default in
 * the field once asked for it. It also pins the field-name lists each class reports through
 * getAllFields.
 */
package telnerex.web.core.msg;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import telnerex.web.core.msg.Workflow.InputForm;
import telnerex.web.core.msg.Workflow.ResponseMessageType;
import telnerex.web.core.msg.Workflow.UserInteractionResponse;
import telnerex.web.core.msg.Workflow.WorkflowEntity;
import telnerex.web.core.msg.Workflow.WorkflowRequest;
import telnerex.web.core.msg.Workflow.WorkflowResponse;

public class MessageModelTest {

	@Test
	public void copyConstructorsGiveIndependentCopies() {
		WorkflowRequest request = new WorkflowRequest().setClient(new ClientEntity().setClientName("acme"))
				.setWaitForResponse(true).setContextId("ctx");
		// The copy is taken before the source is edited; the copy's client name stays "acme", so
		// the nested ClientEntity is copied, not shared.
		WorkflowRequest requestCopy = new WorkflowRequest(request);
		request.getClient().setClientName("other");
		request.setContextId("changed");
		assertEquals("acme", requestCopy.getClient().getClientName());
		assertEquals("ctx", requestCopy.getContextId());
		assertTrue(requestCopy.getWaitForResponse());
		// A field never set stays null in the copy; passing false returns the raw field with no
		// default.
		assertNull(requestCopy.getTimeout(false));

		UserInteractionResponse response = new UserInteractionResponse().setSubject("Approve");
		response.setMessage("Please check").setMessageType(ResponseMessageType.WARNING);
		// This call creates and stores a default form in the source, so the copy below has a form
		// to copy and must hold a different instance.
		InputForm form = response.getInputForm();
		UserInteractionResponse responseCopy = new UserInteractionResponse(response);
		assertNotSame(form, responseCopy.getInputForm(false));
		assertEquals("Approve", responseCopy.getSubject());
		assertEquals("Please check", responseCopy.getMessage());
		assertEquals(ResponseMessageType.WARNING, responseCopy.getMessageType());
		assertNull(responseCopy.getDescription(false));
		// A null source gives an object whose subject is unset, like ClientEntity's copy
		// constructor with null.
		assertNull(new UserInteractionResponse(null).getSubject(false));

		WorkflowEntity entity = new WorkflowEntity(new WorkflowEntity().setWorkflowId(3).setWorkflowName("w"));
		assertEquals(3, entity.getWorkflowId(false));
		assertEquals("w", entity.getWorkflowName(false));
		assertEquals(9L, new WorkflowResponse(new WorkflowResponse().setJobId(9L)).getJobId(false));
	}

	@Test
	public void defaultingGettersStoreTheirDefault() {
		WorkflowRequest request = new WorkflowRequest();
		// Calling with true both returns and stores a new client, so the next call with false no
		// longer sees null.
		assertNull(request.getClient(false));
		assertNotNull(request.getClient(true));
		assertNotNull(request.getClient(false));
		assertNull(request.getWaitForResponse(false));
		assertEquals(Boolean.FALSE, request.getWaitForResponse());
		assertEquals(Boolean.FALSE, request.getWaitForResponse(false));

		WorkflowResponse response = new WorkflowResponse();
		// Number fields default to zero and strings to the empty string, and as with the client
		// the default stays in the field afterwards.
		assertEquals(0L, response.getJobId());
		assertEquals("", response.getContextId(true));
		assertEquals("", response.getContextId(false));

		UserInteractionResponse interaction = new UserInteractionResponse();
		// The message type has no default: even with true it stays null.
		assertNull(interaction.getMessageType(true));
		assertEquals("", interaction.getMessage(true));
		assertEquals("", interaction.getMessage(false));
		assertSame(interaction.getInputForm(), interaction.getInputForm(false));
		assertEquals(0, new WorkflowEntity().getWorkflowId());

		assertEquals(Arrays.asList("client", "waitForResponse", "timeout", "contextId"), WorkflowRequest.getAllFields());
		assertEquals(Arrays.asList("contextId", "jobId"), WorkflowResponse.getAllFields());
		assertEquals(Arrays.asList("description", "subject", "inputForm"), UserInteractionResponse.getAllFields());
		assertEquals(Arrays.asList("workflowId", "workflowName"), WorkflowEntity.getAllFields());
		// Adding to a returned list does not change the next call's result, so each call gives its
		// own modifiable list.
		WorkflowRequest.getAllFields().add("extra");
		assertEquals(4, WorkflowRequest.getAllFields().size());
	}
}
