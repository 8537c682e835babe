/*
 * Lists the countries for the phone screen to choose from. The list normally arrives from
 * CHPhoneFragment through the constructor. CountryItemClickListener handles a row tap, and the
 * toolbar back button closes the picker and brings the keyboard back.
 */
package com.welrovel.pop.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.helper.JsonHelper;
import com.welrovel.pop.ui.country.list.CountryAdapter;
import com.welrovel.pop.ui.country.list.CountryPhoneCode;
import com.welrovel.pop.ui.fragment.BaseFragment;
import com.welrovel.pop.ui.helper.KeyboardHelper;

import java.util.List;

public class CountryPickerFragment extends BaseFragment
    implements View.OnClickListener
{

    /**
     * When given through the constructor, this is the phone fragment's own List object, not a
     * copy.
     */
    private List<CountryPhoneCode> countries;

    /**
     * Used when the system re-creates the picker; onCreateView then reads the list again.
     */
    public CountryPickerFragment()
    {
    }

    public CountryPickerFragment(List<CountryPhoneCode> list)
    {
        countries = list;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.ch_fragment_country_picker, container, false);
        // Registering a click listener makes the toolbar clickable, so it absorbs taps; onClick
        // acts only on left_btn.
        view.findViewById(R.id.toolbar).setOnClickListener(this);
        TextView titleView = (TextView)view.findViewById(R.id.title_tv);
        titleView.setText(R.string.text_title_select_country);
        titleView.setTypeface(Fonts.fontRegular);
        ImageButton backButton = (ImageButton)view.findViewById(R.id.left_btn);
        backButton.setImageResource(R.drawable.icon_toolbar_back);
        backButton.setOnClickListener(this);
        ListView listView = (ListView)view.findViewById(R.id.country_list_view);
        // Adapter order must equal list order, because CountryItemClickListener reports raw row
        // positions. A re-created picker reads the same file that CHPhoneFragment's list came from.
        if (countries == null)
        {
            countries = JsonHelper.parseCountriesPhoneCodes(getActivity());
        }
        listView.setAdapter(new CountryAdapter(getActivity(), countries));
        listView.setOnItemClickListener(new CountryItemClickListener(this));
        return view;
    }

    public void onClick(View view)
    {
        if (view.getId() == R.id.left_btn)
        {
            getFragmentManager().popBackStack();
            // The phone screen hid the keyboard before opening the picker; a row tap restores it
            // the same way in CountryItemClickListener.
            KeyboardHelper.showKeyboard(getActivity());
        }
    }

}
