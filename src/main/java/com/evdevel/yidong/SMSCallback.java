/*
 * Two outcomes of an SMS operation: success, or failure with a result code.
 */
package com.evdevel.yidong;

public interface SMSCallback {

	void onOk();

	void onFaild(int resultCode);
}
