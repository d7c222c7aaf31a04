/*
 * Singleton uncaught-exception handler. init installs it as the default handler and keeps the
 * previous default. On an uncaught exception the optional listener is asked first, and the
 * previous handler runs unless the listener returns true.
 */
package org.evdevel.qstjMM;

import android.content.Context;

/**
 *
 * 全局未捕获异常处理
 */
public class GlobalExceptionsHandler implements Thread.UncaughtExceptionHandler {

	private static final GlobalExceptionsHandler instance = new GlobalExceptionsHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private HandleExceptionListener listener;

	public static GlobalExceptionsHandler getInstance() {
		return instance;
	}

	public void setHandleGlobalExceptionListener(HandleExceptionListener listener) {
		this.listener = listener;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when already installed keeps it from saving itself as the previous handler and
		// calling itself.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		if ((listener == null || !listener.handleException(exception)) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, exception);
		}
	}

	public interface HandleExceptionListener {
		boolean handleException(Throwable exception);
	}
}
