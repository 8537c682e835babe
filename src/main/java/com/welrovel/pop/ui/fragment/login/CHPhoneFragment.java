/*
 * Runs the phone-number login step. onCreateView loads the country list, preselects the entry that
 * matches the device locale (or a United States fallback) and wires both country buttons to
 * CountryPickerFragment, which returns the tapped row through selectCountry. submit validates the
 * number against the selected ISO code, prefixes the dial code, normalizes the result and sends it
 * through Model.enterPhone. The submitting flag blocks repeat submits until PhoneCallback clears
 * it. The no-phone button switches to EmailLoginFragment.
 */
package com.welrovel.pop.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.androidapi.ContactsHelper;
import com.welrovel.pop.model.helper.JsonHelper;
import com.welrovel.pop.ui.country.list.CountryPhoneCode;
import com.welrovel.pop.ui.fragment.BaseFragment;
import com.welrovel.pop.ui.helper.KeyboardHelper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.growmobile.GrowMobileSDK.a_2;

import java.util.List;
import java.util.Locale;

public class CHPhoneFragment extends BaseFragment
    implements View.OnClickListener
{

    /**
     * Passed to the picker by reference, so the picker's row positions index this same list.
     */
    private List<CountryPhoneCode> countries;
    /**
     * ISO code of the selected country, used for validation; the dial code is kept only as the
     * button's text.
     */
    private String countryCode;
    private Button countryCodeButton;
    private Button countryNameButton;
    private EditText phoneField;
    /**
     * Package-private so PhoneCallback can clear it after a response.
     */
    boolean submitting;

    public CHPhoneFragment()
    {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.ch_fragment_phone, container, false);
        ((ImageButton)view.findViewById(R.id.next_btn)).setOnClickListener(this);
        Button noPhoneButton = (Button)view.findViewById(R.id.no_phone_btn);
        noPhoneButton.setOnClickListener(this);
        noPhoneButton.setTypeface(Fonts.fontRegular);
        TextView enterPhoneText = (TextView)view.findViewById(R.id.text_enter_phone);
        enterPhoneText.setTypeface(Fonts.fontLight);
        String deviceCountry = Locale.getDefault().getCountry();
        countries = JsonHelper.parseCountriesPhoneCodes(getActivity());
        CountryPhoneCode country = null;
        // find the entry matching the device's country
        for (CountryPhoneCode entry : countries)
        {
            if (entry.getIsoCode().equalsIgnoreCase(deviceCountry))
            {
                country = entry;
                break;
            }
        }
        if (country == null)
        {
            // Used when no entry's ISO code matches the locale's region.
            country = new CountryPhoneCode("United States", "+1", "US");
        }
        countryCode = country.getIsoCode();
        countryCodeButton = (Button)view.findViewById(R.id.country_code_btn);
        countryCodeButton.setText(country.getDialCode());
        countryCodeButton.setTypeface(Fonts.fontLight);
        countryCodeButton.setOnClickListener(this);
        countryNameButton = (Button)view.findViewById(R.id.country_name_btn);
        countryNameButton.setText(country.getName());
        countryNameButton.setTypeface(Fonts.fontLight);
        countryNameButton.setOnClickListener(this);
        phoneField = (EditText)view.findViewById(R.id.edit_phone);
        phoneField.setTypeface(Fonts.fontLight);
        phoneField.setOnEditorActionListener(new PhoneEditorActionListener(this));
        a_2.a("LOGIN_PHONE", "1");
        return view;
    }

    public void onResume()
    {
        super.onResume();
        KeyboardHelper.showKeyboard(getActivity());
        phoneField.requestFocus();
    }

    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.next_btn)
        {
            submit();
        } else
        if (id == R.id.country_code_btn || id == R.id.country_name_btn)
        {
            KeyboardHelper.hideKeyboard(getActivity());
            // The picker shows the keyboard again when a row is tapped or its back button is
            // pressed.
            AppNavigator.addFragmentWithSlide(new CountryPickerFragment(countries));
            return;
        }
        // This is a separate if: after submit on next_btn, control reaches here, but the id no
        // longer matches. The no-phone button is ignored while a submission is pending.
        if (id == R.id.no_phone_btn && !submitting)
        {
            openEmailFlow();
            return;
        }
    }

    /**
     * index must point into countries. The picker passes its row position.
     */
    public void selectCountry(int index)
    {
        CountryPhoneCode country = countries.get(index);
        countryCodeButton.setText(country.getDialCode());
        countryNameButton.setText(country.getName());
        // A later submit validates against this newly picked country's ISO code.
        countryCode = country.getIsoCode();
    }

    final void submit()
    {
        if (submitting)
        {
            return;
        }
        String phone = phoneField.getText().toString();
        // Read from the button, so it is the dial code of whichever country onCreateView or
        // selectCountry last showed.
        String dialCode = countryCodeButton.getText().toString();
        // Empty input is rejected before the helper is called. Either failure shows the alert and
        // leaves submitting false, so the user can retry.
        if (phone.length() == 0 || !ContactsHelper.isValidPhoneNumber(phone, countryCode))
        {
            AppNavigator.showTimedAlert(getActivity(), 0, R.string.text_invalid_phone_dialog);
            return;
        } else
        {
            // Set before the request, so a second tap or Next action during the pending call
            // returns early.
            submitting = true;
            KeyboardHelper.hideKeyboard(getActivity());
            // The dial code on the button is prefixed to the raw input before it is normalized.
            // For example, "+1" and "5551234567" give "+15551234567".
            String number = PhoneNumberUtil.normalizeDiallableCharsOnly(dialCode + phone);
            // PhoneCallback keeps the normalized number to hand to the verification screen.
            Model.sharedModel().enterPhone(number, new PhoneCallback(this, getActivity(), number));
            return;
        }
    }

    final void openEmailFlow()
    {
        // Also called by PhoneCallback when the reply asks for an email.
        KeyboardHelper.hideKeyboard(getActivity());
        AppNavigator.addFragmentWithSlide(new EmailLoginFragment());
    }

}
