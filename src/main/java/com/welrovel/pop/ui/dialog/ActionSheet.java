/*
 * Builds and shows two bottom-anchored action sheets as Dialogs using the ActionSheet style. One
 * is a fixed photo sheet whose rows hand off to the calling fragment. The other is a list sheet
 * built at runtime from strings, whose taps report a zero-based index through a CHCallback. Both
 * inflate a layout, stretch it with a large minimum width and wire listeners from this package,
 * then pin the window to the bottom before setContentView and show. Each returns the shown Dialog,
 * except that the list sheet returns null for a null or empty list.
 */
package com.welrovel.pop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.CHCallback;

import java.util.ArrayList;

public class ActionSheet {

	
	/**
	 * The fragment must be an ImageChooserFragment, because the take-photo and choose-existing
	 * listeners cast it to that type when tapped. dismissAction runs when the sheet is dismissed
	 * by cancel, an outside touch or back. The two photo listeners clear the dismiss listener
	 * first, so choosing a source does not run it.
	 */
	public static Dialog showPhotoActionSheet(Fragment fragment,int fromPage,Runnable dismissAction){
		Context context = fragment.getActivity();
		Dialog dlg = new Dialog(fragment.getActivity(),R.style.ActionSheet);
	    final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    final LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.ch_layout_actionsheet, null);
	    // A minimum width far beyond any screen makes the sheet take the full width the dialog
	    // window allows.
	    final int cFullFillWidth = 10000;
	    layout.setMinimumWidth(cFullFillWidth);
	    
	    final View take_photo_layout = layout.findViewById(R.id.take_photo_layout);
	    final TextView take_photo = (TextView)layout.findViewById(R.id.take_photo);
	    final TextView choose_existing = (TextView)layout.findViewById(R.id.choose_existing);
	    final TextView cancel = (TextView)layout.findViewById(R.id.cancel);
	    take_photo.setTypeface(Fonts.fontRegular);
	    choose_existing.setTypeface(Fonts.fontRegular);
	    cancel.setTypeface(Fonts.fontRegular);
	    
	    // page 2 has no "take photo" option
	    if (fromPage==2) {
	    	// GONE rather than INVISIBLE, so the row takes no space and only choose-existing and
	    	// cancel remain.
	    	take_photo_layout.setVisibility(View.GONE);
		}
	    
	    if (dismissAction != null) {
			dlg.setOnDismissListener(new DismissRunnableListener(dismissAction));
		}
	    
	    
	    OnClickListener cancelClick = new DismissClickListener(dlg);
	    cancel.setOnClickListener(cancelClick);
	    
	    OnClickListener take_photoClick = new TakePhotoClickListener(dlg,fragment);
	    take_photo.setOnClickListener(take_photoClick);
	    OnClickListener choose_existingClick = new ChooseExistingClickListener(dlg,fragment);
	    choose_existing.setOnClickListener(choose_existingClick);

	    final Window window = dlg.getWindow();
	    final WindowManager.LayoutParams wlp = window.getAttributes();

	    wlp.x = 0;
	    // Together with BOTTOM gravity, this large negative offset keeps the sheet flush with the
	    // bottom edge.
	    final int cMakeBottom = -1000;
	    wlp.y = cMakeBottom;
	    wlp.gravity = Gravity.BOTTOM;
	    dlg.onWindowAttributesChanged(wlp);
	    dlg.setCanceledOnTouchOutside(true);
	    dlg.setContentView(layout);
	    dlg.show();
	    return dlg;
	}
	
	
	
	/**
	 * Each row is tagged with its one-based position, and SheetItemClickListener subtracts one. So
	 * tapping the third item passes 2 to callback; a null callback only dismisses.
	 */
	public static Dialog showListActionSheet(Context context,ArrayList<String> items,final CHCallback<Integer> callback){
		if (items == null || items.isEmpty()) {
			return null;
		}
		
		Dialog dlg = new Dialog(context,R.style.ActionSheet);
	    final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    final LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.ch_layout_dynamic_actionsheet, null);
	    final int cFullFillWidth = 10000;
	    layout.setMinimumWidth(cFullFillWidth);
	    	    
	    final TextView cancel = (TextView)layout.findViewById(R.id.cancel);
	    cancel.setTypeface(Fonts.fontRegular);
	    OnClickListener btnClick = new CancelClickListener(dlg);
	    cancel.setOnClickListener(btnClick);
	    
	    final LinearLayout container = (LinearLayout)layout.findViewById(R.id.sheet_container);
	    
	    
	    
	    // The first item is added before the loop so dividers fall only between rows: three items
	    // give item, divider, item, divider, item.
	    btnClick = new SheetItemClickListener(callback, dlg);
	    View first_child = addSheetItem(dlg.getContext(), items.get(0), container);
	    first_child.setTag(1);
	    first_child.setOnClickListener(btnClick);
	    int len = items.size();
	    for (int i = 1; i < len; ++i) {
	    	String text = items.get(i);
	    	addSheetDivider(dlg.getContext(), container);
	    	View btn = addSheetItem(dlg.getContext(), text, container);
	    	btn.setTag(i+1);
	    	btn.setOnClickListener(btnClick);
		}

	    final Window window = dlg.getWindow();
	    final WindowManager.LayoutParams wlp = window.getAttributes();

	    wlp.x = 0;
	    final int cMakeBottom = -1000;
	    wlp.y = cMakeBottom;
	    wlp.gravity = Gravity.BOTTOM;
	    dlg.onWindowAttributesChanged(wlp);
	    dlg.setCanceledOnTouchOutside(true);
	    dlg.setContentView(layout);
	    dlg.show();
	    return dlg;
	}
	
	/**
	 * Adds a centered 18sp blue row using the settings item height and returns it, so the caller
	 * can tag it and attach the listener.
	 */
	private static View addSheetItem(Context context,String text,LinearLayout container){
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(context.getResources().getColor(R.color.text_color_blue));
		view.setTypeface(Fonts.fontRegular);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setGravity(Gravity.CENTER);
		
		int height = context.getResources().getDimensionPixelSize(R.dimen.fragment_settings_item_height);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		view.setLayoutParams(params);
		
 		container.addView(view);
 		return view;
	}
	
	/**
	 * Adds a full-width black separator whose height is the settings divider dimension.
	 */
	private static void addSheetDivider(Context context,LinearLayout container){
		
		View divider = new View(context);
		divider.setBackgroundColor(context.getResources().getColor(R.color.base_color_black));
		int height = context.getResources().getDimensionPixelSize(R.dimen.fragment_settings_divider_height);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		divider.setLayoutParams(params);
		
		container.addView(divider);
		
	}
	
	
	
	
}
