/*
 * Maps numeric error codes to message text through one static map shared by all instances; a code
 * with no entry gives null.
 */
package com.iqiyi.wow;

import java.util.HashMap;
import java.util.Map;

public class MessageTable implements ErrorMessageProvider {

	private static final Map<Integer, String> messages = new HashMap<Integer, String>();

	@Override
	public String getMessage(int code) {
		return messages.get(code);
	}
}
