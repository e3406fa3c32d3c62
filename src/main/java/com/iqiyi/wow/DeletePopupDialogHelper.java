/*
 * Shows a small popup anchored over a given view; its single text view works as a delete button.
 * showDialog creates the dialog, binds textView with ButterKnife, attaches a
 * DeleteButtonClickListener, then positions and shows the popup. That listener calls the
 * DeleteListener and then dismissDialog. The dialog field is shared by these steps: a new dialog
 * is built only when none is showing, and dismissDialog acts on the one built last.
 */
package com.iqiyi.wow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.libraries.utils.SizeUtils;

public class DeletePopupDialogHelper {

	public interface DeleteListener {
		void onDelete();
	}

	@BindView(R.id.tv_text)
	TextView textView;

	Context context;
	Dialog dialog;
	String titleText;
	String contentText;
	String buttonText;

	public DeletePopupDialogHelper(Context context, String title, String content, String button) {
		this.context = context;
		titleText = title;
		contentText = content;
		buttonText = button;
	}

	void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void positionDialog(Dialog dialog, View view) {
		if (dialog == null) {
			return;
		}

		Window window = dialog.getWindow();
		// TOP|LEFT gravity makes params.x and params.y offsets from the top-left corner, which the
		// centring arithmetic below depends on.
		window.setGravity(Gravity.TOP | Gravity.LEFT);

		Rect bounds = new Rect();
		view.getGlobalVisibleRect(bounds);

		int dialogWidth = SizeUtils.dp2px(90);
		int dialogHeight = SizeUtils.dp2px(40);

		WindowManager.LayoutParams params = window.getAttributes();

		// If the anchor spans left 100 to right 300 and top 500 to bottom 560, and dp2px gives 270
		// and 120, then x = 200 - 135 = 65 and y = 530 - 120 = 410. The popup is centred
		// horizontally over the anchor, and its bottom edge sits at the anchor's vertical middle.
		params.x = (bounds.left + bounds.right) / 2 - (dialogWidth / 2);
		params.y = (bounds.top + bounds.bottom) / 2 - dialogHeight;
		window.setWindowAnimations(2131427831);
		window.setAttributes(params);
	}

	public void showDialog(View positionView, DeleteListener deleteListener) {
		if (positionView == null) {
			return;
		}
		if (context == null) {
			return;
		}
		// Returns while a popup is still visible, so a second tap neither stacks another dialog
		// nor replaces the dialog field.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new Dialog(context, 2131427792);
		dialog.setContentView(2130968768);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Back press or other cancel takes the same dismiss path as the delete button.
				dismissDialog();
			}
		});
		// The bind must come after setContentView, because textView is looked up in the dialog's
		// view tree and is null until then.
		ButterKnife.bind(this, dialog);
		textView.setOnClickListener(new DeleteButtonClickListener(DeletePopupDialogHelper.this, deleteListener));
		positionDialog(dialog, positionView);
		dialog.show();
	}
}
