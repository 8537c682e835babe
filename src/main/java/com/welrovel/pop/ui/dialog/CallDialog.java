/*
 * Call dialog whose layout is chosen by the type code. For incoming calls (3 or 4) it shows the
 * caller's photo and name with hang-up and accept buttons. For an ended call (7) it shows a text
 * and closes itself after three seconds via CallDialogDismissTask; any other type shows neither
 * layout. Hang-up ends the call through CallManager for the stored uid, and accept passes the uid
 * to CallController.
 */
package com.welrovel.pop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovel.pop.CallController;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.call.CallManager;

public class CallDialog extends Dialog implements View.OnClickListener{
	
	private String uid;
	private String name;

	private Bitmap photo;
	
	private final int type;
	
	
	public CallDialog(Context context,int type,String uid,String name,Bitmap photo) {
		super(context,R.style.MyDialogTheme);
		this.type = type;
		this.uid = uid;
		this.name = name;
		this.photo = photo;
	}
		  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	  setContentView(R.layout.ch_layout_call_dialog);
	  // types 3 and 4 are incoming calls, 7 is an ended call
	  if (type == 3 || type == 4) {
			  // The displayed name comes from the model's lookup by uid, not from the name
			  // argument, which only feeds the ended-call text.
			  findViewById(R.id.incoming_layout).setVisibility(View.VISIBLE);
			  ((ImageView)findViewById(R.id.call_photo_iv)).setImageBitmap(photo);
			((TextView) findViewById(R.id.incoming_name_tv)).setText(Model
					.sharedModel().getUserNameByUid(uid));

			((ImageButton) findViewById(R.id.call_hangup_btn))
					.setOnClickListener(this);
			((ImageButton) findViewById(R.id.call_btn))
					.setOnClickListener(this);
		} else if (type == 7) {
			// In this mode, name holds the text for time_tv, and a tap anywhere on the layout
			// dismisses.
			findViewById(R.id.call_ended_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.call_ended_layout).setOnClickListener(this);
			((TextView)findViewById(R.id.time_tv)).setText(name);
			  Model.sharedModel().mainHandler.postDelayed(new CallDialogDismissTask(this),3000);
		}
  }
  
	/**
	 * Back ends the call for uid in every mode, including the ended-call screen, before
	 * dismissing.
	 */
	@Override
	public void onBackPressed() {
		CallManager.sharedManager().endCall(uid);
		dismiss();
	}
		
  @Override
  public void onClick(View v) {
	  int viewId = v.getId();
		if (viewId == R.id.call_hangup_btn) {
			CallManager.sharedManager().endCall(uid);
			dismiss();
		} else if (viewId == R.id.call_btn) {
			CallController.acceptIncomingCall(uid);
			dismiss();
		} else if (v.getId() == R.id.call_ended_layout) {
			dismiss();
		}
  }


	

}
