/*
 * A dialog base that keeps its context for subclasses and carries an arbitrary tag object;
 * onCreate drops the title bar and ignores touches outside the dialog.
 */
package com.valdarel.student.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class BaseDialog extends Dialog implements View.OnClickListener{

    protected Context context ;
    protected Object TAG;


    public BaseDialog(Context context) {
        this(context, -1);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setCanceledOnTouchOutside(false);
        // Subclasses must call super.onCreate before setContentView, because a window feature has
        // to be requested before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {

    }

    public void setTAG(Object TAG) {
        this.TAG = TAG;
    }

    public Object getTAG() {
        return TAG;
    }
}
