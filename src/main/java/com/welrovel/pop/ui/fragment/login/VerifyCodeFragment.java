/*
 * Login screen for entering the verification code. It shows the phone number or email address the
 * code was sent to and submits what the user types. newInstance stores the kind and the address in
 * arguments, which onCreateView reads back. The next button and the keyboard's done action,
 * through VerifyCodeEditorListener, both call submitCode, and VerifyPhoneCallback decides the next
 * screen. The submitting flag blocks repeat sends until that callback clears it, and the resend
 * button asks the model for a new code with ResendCodeCallback.
 */
package com.welrovel.pop.ui.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welrovel.pop.Fonts;
import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.ui.fragment.BaseFragment;
import com.welrovel.pop.ui.helper.KeyboardHelper;

public class VerifyCodeFragment extends BaseFragment implements View.OnClickListener {

    private String phoneNumber;
    private String emailAddress;
    private EditText codeEdit;
    /**
     * Set by submitCode and cleared by VerifyPhoneCallback on failure, or when a new user moves on
     * to profile setup.
     */
    boolean submitting;

    /**
     * A type of 1 means a phone number and any other value means email; content is the number or
     * address to display.
     */
    public static VerifyCodeFragment newInstance(int type, String content) {

        VerifyCodeFragment fragment = new VerifyCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("value", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ch_fragment_verify, container, false);
        Bundle bundle = getArguments();
        int type = bundle.getInt("type");
        // Only one of phoneNumber and emailAddress is assigned, and the null check below uses that
        // to choose the text and the prompt.
        if (type == 1) {
            phoneNumber = bundle.getString("value");
        } else {
            emailAddress = bundle.getString("value");
        }
        ((ImageButton) view.findViewById(R.id.back_btn)).setOnClickListener(this);
        ((ImageButton) view.findViewById(R.id.next_btn)).setOnClickListener(this);
        TextView text = (TextView) view.findViewById(R.id.text_address);
        TextView textConfirm = (TextView) view.findViewById(R.id.text_confirm_code);
        TextView verificationLabel = (TextView) view.findViewById(R.id.text_enter_verification_code);

        if (phoneNumber == null) {
            text.setText(emailAddress);
            textConfirm.setText(R.string.text_login_verify_email);
        } else {
            text.setText(phoneNumber);
            textConfirm.setText(R.string.text_login_verify_sms);
        }
        text.setTypeface(Fonts.fontRegular);
        textConfirm.setTypeface(Fonts.fontLight);
        verificationLabel.setTypeface(Fonts.fontLight);
        Button resendCode = (Button) view.findViewById(R.id.resend_code_btn);
        resendCode.setOnClickListener(this);
        resendCode.setTypeface(Fonts.fontRegular);
        codeEdit = (EditText) view.findViewById(R.id.edit_verification_code);
        // Text changes go to VerifyCodeTextWatcher, and the editor listener submits on the done
        // action.
        codeEdit.addTextChangedListener(new VerifyCodeTextWatcher(this));
        codeEdit.setOnEditorActionListener(new VerifyCodeEditorListener(this));
        com.growmobile.GrowMobileSDK.a_2.a("LOGIN_VERIFY", "1");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Show keyboard and focus
        KeyboardHelper.showKeyboard(getActivity());
        codeEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Back returns to the previous back-stack entry without sending anything.
                getFragmentManager().popBackStack();
                break;
            case R.id.next_btn:
                submitCode();
                break;
            case R.id.resend_code_btn:
                // Hidden here and shown again by ResendCodeCallback, whichever way the request
                // ends.
                KeyboardHelper.hideKeyboard(getActivity());
                Model.sharedModel().resendCode(new ResendCodeCallback(this, getActivity()));
                break;
        }
    }

    final void submitCode() {
        // Ignores calls while a verification is in flight, whichever control triggered them.
        if (submitting)
            return;
        String code = codeEdit.getText().toString();
        // Only exactly three characters pass. For example, 12 or 1234 shows the incorrect-PIN
        // alert and sends nothing, while 123 goes on.
        if (TextUtils.isEmpty(code) || code.length() != 3) {
            AppNavigator.showAlert(getActivity(), R.string.text_incorrect_pin_dialog_title, R.string.text_incorrect_pin_dialog, 0, R.string.label_alerts_ok, null);
            return;
        }
        // Set before the request so that a second done or next during it is ignored.
        submitting = true;
        KeyboardHelper.hideKeyboard(getActivity());
        Model.sharedModel().verifyPhoneOrEmail(code, new VerifyPhoneCallback(this, getActivity()));
    }

}
