/*
 * Cache of the two text views of a country row, stored as the row's tag by CountryAdapter.
 */
package com.welrovel.pop.ui.country.list;

import android.widget.TextView;

public final class CountryViewHolder {
    public TextView nameView;
    public TextView codeView;
}
