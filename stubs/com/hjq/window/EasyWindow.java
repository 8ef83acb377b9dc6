/*
 * Each setter changes the Dialog built in the constructor and returns this cast to X, for
 * chaining. setText and setOnClickListener need setContentView first.
 */
package com.hjq.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Stand-in for the EasyWindow library (com.hjq.window), which no registry serves: a small working
 * replacement with only the members this app calls. The layout is shown over the activity in a
 * dimmed, title-less Dialog window.
 */
@SuppressWarnings("unchecked")
public class EasyWindow<X extends EasyWindow<?>> {

    public interface OnClickListener {
        void onClick(EasyWindow<?> window, View view);
    }

    private final Dialog dialog;

    public static EasyWindow<?> with(Activity activity) {
        return new EasyWindow<>(activity);
    }

    public EasyWindow(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public X setContentView(int layoutId) {
        dialog.setContentView(layoutId);
        return (X) this;
    }

    public X setOutsideTouchable(boolean touchable) {
        dialog.setCanceledOnTouchOutside(touchable);
        return (X) this;
    }

    public X setBackgroundDimAmount(float amount) {
        dialog.getWindow().setDimAmount(amount);
        return (X) this;
    }

    public X setOnClickListener(int id, OnClickListener listener) {
        findViewById(id).setOnClickListener(v -> listener.onClick(this, v));
        return (X) this;
    }

    public X setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
        return (X) this;
    }

    public <V extends View> V findViewById(int id) {
        return (V) dialog.findViewById(id);
    }

    public Context getContext() {
        return dialog.getContext();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void cancel() {
        dialog.dismiss();
    }
}
