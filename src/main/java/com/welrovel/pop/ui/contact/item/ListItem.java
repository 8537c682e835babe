/*
 * Common row contract for contact and friend list entries: name and subtitle, selected and invited
 * flags, a label, and avatar loading into a given image view.
 */
package com.welrovel.pop.ui.contact.item;

import android.content.Context;
import android.widget.ImageView;

public interface ListItem {
    String getName();
    String getSubtitle();
    boolean isSelected();
    void setSelected(boolean selected);
    boolean isInvited();
    void setInvited(boolean invited);
    String getLabel();
    void setLabel(String label);
    void loadAvatar(Context context, ImageView imageView);
}
