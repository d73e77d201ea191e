/*
 * Toast whose view is the item_toast layout, with the message written into its single TextView.
 * makeText builds the toast, sets the text and duration and returns it without showing it, so
 * callers still call show.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordania.android.R;

public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.item_toast, null);
        messageView = (TextView) v.findViewById(R.id.item_toast_toastText);
        this.setView(v);
    }

    /**
     * Assigned in the constructor before setView, so setMessage works on any instance at once.
     */
    private TextView messageView;

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public static CustomToast makeText(Context context, String msg, int duration) {
        CustomToast result = new CustomToast(context);
        result.setMessage(msg);
        result.setDuration(duration);
        return result;
    }
}
