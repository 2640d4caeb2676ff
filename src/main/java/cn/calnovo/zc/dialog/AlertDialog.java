/*
 * Shows a dialog fragment with a title, a message and two buttons. Chained setters store these
 * values and the button listeners, and onCreateView copies them into the inflated layout. Every
 * button click runs that button's listener and then dismisses the dialog.
 */
package cn.calnovo.zc.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calnovo.zc.R;

/**
 * 提示对话框：标题、内容、取消与确定两个按钮，点按钮执行其监听后关闭
 */
public class AlertDialog extends DialogFragment {
    /**
     * These values live only in fields and are read once, when the view is built. Setters called
     * after that do not change what is already on screen.
     */
    private String mTitle, mMessage, mNegativeText, mPositiveText;
    private View.OnClickListener mNegativeListener, mPositiveListener;

    public static AlertDialog newInstance() {
        return new AlertDialog();
    }

    public AlertDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public AlertDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(mTitle);
        ((TextView) view.findViewById(R.id.tv_message)).setText(mMessage);
        initButton((TextView) view.findViewById(R.id.btn_negative), mNegativeText, mNegativeListener);
        initButton((TextView) view.findViewById(R.id.btn_positive), mPositiveText, mPositiveListener);
        return view;
    }

    private void initButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener, as the cancel buttons in the wallet and return screens pass,
                // makes the button simply close the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
