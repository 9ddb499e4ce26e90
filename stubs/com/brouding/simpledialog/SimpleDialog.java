// Stand-in for SimpleDialog (not served by any registry here): a dialog with a title, a message
// and a cancel and a confirm button, each calling its callback and then closing the dialog.
package com.brouding.simpledialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleDialog extends Dialog {

    public enum BtnAction {
        POSITIVE, NEGATIVE
    }

    public interface BtnCallback {
        void onClick(SimpleDialog dialog, BtnAction action);
    }

    SimpleDialog(Context context) {
        super(context);
    }

    private Button button(String text, String color, boolean allCaps, final BtnCallback callback, final BtnAction action) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(allCaps);
        if (color != null) button.setTextColor(Color.parseColor(color));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onClick(SimpleDialog.this, action);
                dismiss();
            }
        });
        return button;
    }

    public static class Builder {
        private final Context context;
        private String title, content, confirmText, confirmColor, cancelText, cancelColor;
        private int contentLines = Integer.MAX_VALUE;
        private boolean cancelable, cancelAllCaps = true;
        private BtnCallback onConfirm, onCancel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The message, shown in at most maxLines lines. */
        public Builder setContent(String content, int maxLines) {
            this.content = content;
            this.contentLines = maxLines;
            return this;
        }

        public Builder setBtnConfirmText(String text) {
            this.confirmText = text;
            return this;
        }

        public Builder setBtnConfirmTextColor(String color) {
            this.confirmColor = color;
            return this;
        }

        public Builder setBtnCancelText(String text) {
            return setBtnCancelText(text, true);
        }

        public Builder setBtnCancelText(String text, boolean allCaps) {
            this.cancelText = text;
            this.cancelAllCaps = allCaps;
            return this;
        }

        public Builder setBtnCancelTextColor(String color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onConfirm(BtnCallback callback) {
            this.onConfirm = callback;
            return this;
        }

        public Builder onCancel(BtnCallback callback) {
            this.onCancel = callback;
            return this;
        }

        public SimpleDialog show() {
            SimpleDialog dialog = new SimpleDialog(context);
            dialog.setTitle(title);
            dialog.setCancelable(cancelable);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            TextView message = new TextView(context);
            message.setText(content);
            message.setMaxLines(contentLines);
            layout.addView(message);
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView(dialog.button(cancelText, cancelColor, cancelAllCaps, onCancel, BtnAction.NEGATIVE));
            buttons.addView(dialog.button(confirmText, confirmColor, true, onConfirm, BtnAction.POSITIVE));
            layout.addView(buttons);
            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }
    }
}
