/*
 * Builds AlertDialogs for one context: a loading dialog made from the loading_dialog layout with
 * its message filled in, and a message dialog with a single OK button.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class LoadingDialogHelper {

  private final Context context;

  private LayoutInflater layoutInflater;

  public LoadingDialogHelper(Context context) {
    this.context = context;
  }

  private AlertDialog buildLoadingDialog(boolean isCancellable, String message) {
    if (layoutInflater == null) layoutInflater = LayoutInflater.from(context);
    View view = layoutInflater.inflate(R.layout.loading_dialog, null);
    TextView tvMessage = view.findViewById(R.id.tvMessage);
    tvMessage.setText(message);
    return new AlertDialog.Builder(context).setView(view).setCancelable(isCancellable).create();
  }

  public AlertDialog createLoadingDialog(int stringId) {
    // Returned unshown and not cancellable. The caller must show it and later dismiss it, since
    // neither back press nor an outside tap closes it.
    return buildLoadingDialog(false, context.getString(stringId));
  }

  public void showNeutralDialog(String message, DialogInterface.OnClickListener listener) {
    // Shown at once. Because it cannot be cancelled, only the OK button closes it, and that button
    // runs the listener.
    new AlertDialog.Builder(context)
        .setTitle(null)
        .setMessage(message)
        .setCancelable(false)
        .setNeutralButton(context.getString(android.R.string.ok), listener)
        .show();
  }
}
