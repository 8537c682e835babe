/*
 * Runs the email login step. It validates the typed address and sends it through Model.enterEmail
 * with an EmailCallback that decides the next screen. The keyboard's Next action and the next
 * button both call submit, and the submitting flag drops repeats until the callback clears it.
 */
package com.welrovel.pop.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.androidapi.ContactsHelper;
import com.welrovel.pop.ui.fragment.BaseFragment;
import com.welrovel.pop.ui.helper.KeyboardHelper;
import com.growmobile.GrowMobileSDK.a_2;

public class EmailLoginFragment extends BaseFragment
    implements View.OnClickListener
{

    private EditText emailField;
    /**
     * Package-private so EmailCallback can reset it after a failure or after a reply without a
     * user.
     */
    boolean submitting;

    public EmailLoginFragment()
    {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.ch_fragment_email, container, false);
        ((ImageButton)view.findViewById(R.id.back_btn)).setOnClickListener(this);
        ((ImageButton)view.findViewById(R.id.next_btn)).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.text_enter_email)).setTypeface(Fonts.fontLight);
        emailField = (EditText)view.findViewById(R.id.edit_email);
        emailField.setOnEditorActionListener(new EmailEditorActionListener(this));
        emailField.setTypeface(Fonts.fontLight);
        a_2.a("LOGIN_EMAIL", "1");
        return view;
    }

    public void onResume()
    {
        super.onResume();
        // Running on each resume puts the keyboard and the cursor back in the field whenever this
        // screen returns.
        KeyboardHelper.showKeyboard(getActivity());
        emailField.requestFocus();
    }

    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.back_btn)
        {
            getFragmentManager().popBackStack();
        } else
        if (id == R.id.next_btn)
        {
            submit();
            return;
        }
    }

    final void submit()
    {
        if (submitting)
        {
            return;
        }
        String email = emailField.getText().toString();
        // Empty text fails before the helper is called. On either failure an alert shows and
        // submitting stays false, so the user can retry.
        if (email.length() == 0 || !ContactsHelper.checkEmailValid(email))
        {
            AppNavigator.showTimedAlert(getActivity(), 0, R.string.text_invalid_email_dialog);
            return;
        } else
        {
            // Set before the request, so taps or Next actions during the pending call return
            // early.
            submitting = true;
            KeyboardHelper.hideKeyboard(getActivity());
            // The callback keeps the email to hand to the verification screen.
            Model.sharedModel().enterEmail(email, new EmailCallback(this, getActivity(), email));
            return;
        }
    }

}
