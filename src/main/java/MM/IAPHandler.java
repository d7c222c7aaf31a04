/*
 * Turns billing messages into UI actions on the handler's thread: INIT_FINISH closes
 * MainActivity's progress dialog, BILL_FINISH toasts the String in msg.obj, and other codes are
 * ignored.
 */
package MM;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.evdevel.qstjMM.MainActivity;

/**
 *
 * 计费结果在主线程的处理
 */
public class IAPHandler extends Handler {

	private final Activity context;

	public IAPHandler(Activity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MainActivity.INIT_FINISH:
			((MainActivity) context).dismissProgressDialog();
			break;
		case MainActivity.BILL_FINISH:
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
