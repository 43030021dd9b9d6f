/*
 * Shows an AlertDialog as soon as it is constructed, then replaces its content with a view
 * inflated from the given layout id. Subclasses implement dosomething and reach the inflated view
 * through getDialogView.
 */
package com.dornenex.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/*
* 自定义的dialog，
* 用于加载自定义布局
*
* */
public abstract class CustomLayoutDialog {

    public abstract void dosomething();
    View dialogView;

    public CustomLayoutDialog(Context context, int layoutid) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root layout params from the XML are not applied.
        dialogView = inflater.inflate(layoutid, null);
        final Dialog dd = dialog.create();
        dd.show();
        // The content is set after show, so it replaces the layout the alert installs when it is
        // shown.
        dd.setContentView(dialogView);
    }

    public View getDialogView(){
        return dialogView;
    }
}
