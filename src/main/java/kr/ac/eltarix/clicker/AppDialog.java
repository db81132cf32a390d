/*
 * Builds a dialog without a title bar from the app_dialog layout, showing one message and up to
 * two buttons. Builder only stores the settings; create inflates the layout and applies them,
 * hiding any button without a listener.
 */
package kr.ac.eltarix.clicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class AppDialog extends Dialog {

	public AppDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		/**
		 * Defaults to empty so create can set the text even when setTitle was never called.
		 */
		private String title = "";
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;
		private boolean centerText = false;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder SetCenterText(boolean center) {
			centerText = center;
			return this;
		}

		public AppDialog create() {
			AppDialog dialog = new AppDialog(context);
			// Must run before setContentView, since Android rejects window feature requests once
			// content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.app_dialog);

			TextView text = (TextView) dialog.findViewById(R.id.appDialogText);
			text.setText(title);
			// Centred only on request; otherwise the layout's own gravity stays.
			if (centerText) text.setGravity(Gravity.CENTER);

			// Each button passes its own DialogInterface code as which.
			SetButton(dialog, (Button) dialog.findViewById(R.id.appDialogPositive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			SetButton(dialog, (Button) dialog.findViewById(R.id.appDialogNegative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		// 리스너가 없는 버튼은 보이지 않음. 누르면 리스너 실행 후 닫힘
		private void SetButton(final AppDialog dialog, Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
			if (listener == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The listener runs before dismiss, so the dialog is still open while it runs;
					// if it throws, the dialog stays open.
					listener.onClick(dialog, which);
					dialog.dismiss();
				}
			});
		}
	}
}
