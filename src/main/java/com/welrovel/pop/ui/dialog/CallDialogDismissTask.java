/*
 * Delayed Runnable that dismisses its CallDialog only while it is showing and has a window,
 * printing any exception instead of throwing it.
 */
package com.welrovel.pop.ui.dialog;

class CallDialogDismissTask implements Runnable{

	final CallDialog _dialog;
	
	CallDialogDismissTask(CallDialog dialog){
		_dialog = dialog;
	}
	
	@Override
	public void run() {
		try{
			if (_dialog.isShowing() && _dialog.getWindow() != null) {
				_dialog.dismiss();
			  }
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

}
