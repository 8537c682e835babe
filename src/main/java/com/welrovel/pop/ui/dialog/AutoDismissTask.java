/*
 * Delayed Runnable that dismisses its AutoDismissDialog only while it is showing and has a window,
 * printing any exception instead of throwing it.
 */
package com.welrovel.pop.ui.dialog;

class AutoDismissTask implements Runnable{

	final AutoDismissDialog _dialog;
	
	AutoDismissTask(AutoDismissDialog dialog){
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
