/*
 * Array adapter that renders CountryPhoneCode entries as rows showing the country name and dial
 * code. It uses a view holder: a new row is inflated, its two text views get the light font and
 * are cached in a CountryViewHolder stored as the view's tag. Recycled rows reuse that holder and
 * only receive new text.
 */
package com.welrovel.pop.ui.country.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<CountryPhoneCode> {

    public CountryAdapter(Context context, List<CountryPhoneCode> countries) {
        super(context, R.layout.ch_country_list_item, countries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CountryViewHolder vh;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list view adds the returned row itself.
            view = inflater.inflate(R.layout.ch_country_list_item, parent, false);

            vh = new CountryViewHolder();
            vh.nameView = (TextView) view.findViewById(R.id.country_name_tv);
            vh.codeView = (TextView) view.findViewById(R.id.country_code_tv);
            vh.nameView.setTypeface(Fonts.fontLight);
            vh.codeView.setTypeface(Fonts.fontLight);
            view.setTag(vh);
        } else {
            view = convertView;
            // A recycled row was built by the branch above, so its tag holds a CountryViewHolder.
            vh = (CountryViewHolder) view.getTag();
        }

        CountryPhoneCode cpc = getItem(position);
        vh.nameView.setText(cpc.getName());
        vh.codeView.setText(cpc.getDialCode());

        return view;
    }
}
