/*
 * Pairs a response code, either the store's or one of IabHelper's negative codes, with a message.
 * Zero is the only success, so every other code, helper codes included, is a failure.
 */
package org.sylatia.StickmanCallWaitingTalker.billing;

/**
 * The outcome of an in-app billing call: a response code and a message.
 */
public class IabResult {
	final int response;
	final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
