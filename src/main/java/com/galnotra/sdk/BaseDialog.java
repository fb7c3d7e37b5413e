/*
 * A dialog with no title bar, built from the lilith_sdk_base_dialog layout. Its window size is
 * taken from the two dimension resources passed in. Callers fill the title, message, custom area
 * and buttons through the setters. Clicking a button calls its ChoiceDialogListener with this
 * dialog and 1 for the first button or 2 for the second.
 */
package com.galnotra.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message, a custom view area and two weighted buttons. The first button
 * reports choice 1 and the second choice 2 to its listener; cancelling calls onCancel.
 */
public class BaseDialog extends Dialog implements DialogInterface.OnCancelListener {
    private final TextView titleView;
    private final TextView messageView;
    private final RelativeLayout customLayout;
    private final Button firstButton;
    private final Button secondButton;

    public BaseDialog(Context context, int widthDimen, int heightDimen) {
        super(context);
        // Must come before setContentView, because Android throws when a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lilith_sdk_base_dialog);
        // The width and height are dimension resource ids, turned into pixels here.
        getWindow().setLayout(context.getResources().getDimensionPixelSize(widthDimen),
                context.getResources().getDimensionPixelSize(heightDimen));
        titleView = findViewById(R.id.tv_dialog_title);
        messageView = findViewById(R.id.tv_dialog_message);
        customLayout = findViewById(R.id.layout_dialog_custom);
        firstButton = findViewById(R.id.btn_dialog_first);
        secondButton = findViewById(R.id.btn_dialog_second);
        // The dialog listens for its own cancel; onCancel does nothing here unless a subclass
        // overrides it.
        setOnCancelListener(this);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageVisibility(int visibility) {
        messageView.setVisibility(visibility);
    }

    public void setCustomView(View view, RelativeLayout.LayoutParams params) {
        // Removing the old views first keeps at most one custom view in the area.
        customLayout.removeAllViews();
        customLayout.addView(view, params);
    }

    public void setFirstButtonVisibility(int visibility) {
        firstButton.setVisibility(visibility);
    }

    public void setFirstButton(String text, ChoiceDialogListener listener) {
        firstButton.setText(text);
        // Calling this again replaces both the label and the click listener.
        firstButton.setOnClickListener(v -> listener.onChoice(this, 1));
    }

    public void setSecondButtonVisibility(int visibility) {
        secondButton.setVisibility(visibility);
    }

    public void setSecondButton(String text, ChoiceDialogListener listener) {
        secondButton.setText(text);
        secondButton.setOnClickListener(v -> listener.onChoice(this, 2));
    }

    /**
     * Expects both buttons to sit in a LinearLayout, or the casts below throw ClassCastException.
     * With weights 1 and 2, the second button gets twice the first's share of the free width.
     */
    public void setButtonWeights(float first, float second) {
        ((LinearLayout.LayoutParams) firstButton.getLayoutParams()).weight = first;
        ((LinearLayout.LayoutParams) secondButton.getLayoutParams()).weight = second;
        // A single request is enough, since it propagates to the shared parent, which re-measures
        // both buttons with their new weights.
        firstButton.requestLayout();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * which is 1 for the first button and 2 for the second.
     */
    public interface ChoiceDialogListener {
        void onChoice(BaseDialog dialog, int which);
    }
}
