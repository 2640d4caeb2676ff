/*
 * Inflates the dialog_ble_not layout into a dialog fragment and wires its close button to dismiss
 * it. It adds no other behaviour.
 */
package cn.calnovo.zc.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calnovo.zc.R;

/**
 * 蓝牙连不上时的帮助
 */
public class BleNotDialog extends DialogFragment {

    public static BleNotDialog newInstance() {
        return new BleNotDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ble_not, container, false);
        // The layout must contain btn_close, otherwise findViewById returns null and this call
        // throws.
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
