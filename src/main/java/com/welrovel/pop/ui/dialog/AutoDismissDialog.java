/*
 * A transparent, title-less dialog that shows one message and dismisses itself three seconds after
 * onCreate, using an AutoDismissTask posted on the model's main handler.
 */
package com.welrovel.pop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;

public class AutoDismissDialog extends Dialog implements View.OnClickListener  {
	   private TextView messageView;
	   private String message;
	   
	   public AutoDismissDialog(Context context,String msg) {
		super(context,R.style.MyDialogTheme);
		this.message = msg;
	}
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  // Window features must be requested before setContentView, so this comes first.
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		  
		  
		  setContentView(R.layout.ch_layout_autodismiss_dialog);
		  messageView = (TextView)findViewById(R.id.message_tv);
		  messageView.setTypeface(Fonts.fontRegular);
		  messageView.setText(message);
		  
		  // The delay starts at creation, not construction. The task checks isShowing, so a dialog
		  // already closed is left alone.
		  Model.sharedModel().mainHandler.postDelayed(new AutoDismissTask(this), 3000);
	  }
	 
	  @Override
	  public void onClick(View v) {
		  dismiss();
		   
	  }		
}
