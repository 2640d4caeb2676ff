/*
 * Feedback form whose phone, title and description fields are sent with ApiService.feedback. The
 * phone field is filled in from the saved user, and the description is cleared only when the
 * request succeeds.
 */
package cn.calnovo.zc.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.calnovo.zc.R;
import cn.calnovo.zc.common.ApiService;
import cn.calnovo.zc.support.BaseFragment;
import cn.calnovo.zc.util.MapUtil;
import cn.calnovo.zc.util.T;
import cn.calnovo.zc.util.UserUtil;

/**
 * 反馈报修标签
 */
public class FeedbackFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        final EditText etTel = (EditText) view.findViewById(R.id.et_tel);
        final EditText etTitle = (EditText) view.findViewById(R.id.et_title);
        final EditText etDes = (EditText) view.findViewById(R.id.et_des);
        // With no saved user, getUserMap is empty, so the phone field starts blank.
        etTel.setText(MapUtil.getString(UserUtil.getUserMap().get("tel")));
        view.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the description is required; phone and title may go out empty after
                // trimming.
                String des = etDes.getText().toString().trim();
                // Text made only of spaces trims to empty, gets a toast, and sends no request.
                if (TextUtils.isEmpty(des)) {
                    T.showToastShort(getActivity(), "请输入反馈内容");
                    return;
                }
                ApiService.feedback(etTel.getText().toString().trim(), etTitle.getText().toString().trim(), des, new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // Only the success path clears the description; phone and title keep their
                        // values for the next report.
                        etDes.setText("");
                    }
                });
            }
        });
        return view;
    }
}
