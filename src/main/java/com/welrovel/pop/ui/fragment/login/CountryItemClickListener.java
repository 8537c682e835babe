/*
 * Applies a tapped country to the phone screen and closes the picker.
 */
package com.welrovel.pop.ui.fragment.login;

import android.view.View;
import android.widget.AdapterView;

import com.welrovel.pop.R;
import com.welrovel.pop.ui.helper.KeyboardHelper;

class CountryItemClickListener
    implements AdapterView.OnItemClickListener
{

    final CountryPickerFragment owner;

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The phone fragment is looked up by its container id; if it is not found, the choice is
        // dropped but the picker still closes.
        CHPhoneFragment phoneFragment = (CHPhoneFragment)owner.getFragmentManager().findFragmentById(R.id.phone_fragment);
        if (phoneFragment != null)
        {
            // The picker's list adds no header rows, so the row position equals the index in the
            // shared countries list.
            phoneFragment.selectCountry(position);
        }
        owner.getFragmentManager().popBackStack();
        // Brings back the keyboard that the phone screen hid before opening the picker.
        KeyboardHelper.showKeyboard(owner.getActivity());
    }

    CountryItemClickListener(CountryPickerFragment countryPickerFragment)
    {
        owner = countryPickerFragment;
    }
}
