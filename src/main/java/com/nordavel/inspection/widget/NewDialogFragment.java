/*
 * Shows a loading dialog built from the loading progress bar layout inside an AlertDialog with no
 * title or buttons. Instances come from newInstance, and the state-saving and attach overrides
 * only hand off to the superclass.
 */
package com.nordavel.inspection.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.nordavel.inspection.R;

public class NewDialogFragment extends DialogFragment {

  public static NewDialogFragment newInstance() {
    return new NewDialogFragment();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public Dialog onCreateDialog(Bundle saveInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

    View view = getActivity().getLayoutInflater().inflate(R.layout.loading_progressbar_dialog,null);
   

    
    builder.setView(view);

    AlertDialog dialog = builder.create();
    // Only outside taps are blocked; setCancelable is never called, so the Back key can still
    // dismiss the dialog.
    dialog.setCanceledOnTouchOutside(false);
    
    
    return dialog;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

}
