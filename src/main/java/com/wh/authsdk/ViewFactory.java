package com.wh.authsdk;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

public class ViewFactory {

    /**
     * A gravity of -1 leaves the text view's default gravity; the size is in sp.
     */
    public static TextView createTextView(Context context, String text, int color, int gravity, boolean bold, float size) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        // -1 means no gravity is set. TipDialog passes it for the message text, so that text keeps
        // the default alignment.
        if (gravity != -1) {
            textView.setGravity(gravity);
        }
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The size is in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return textView;
    }

    /**
     * A one-line field on a rounded background filled with fillColor and bordered with
     * strokeColor; landscape makes it a little lower.
     */
    public static EditText createEditText(Context context, boolean landscape, String hint, int fillColor, int strokeColor, int radius) {
        DensityUtil density = DensityUtil.getInstance();
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        GradientDrawable background = DrawableUtil.createRoundRect(fillColor, radius);
        // The 1 dp stroke uses the context's density, unlike TipDialog, which uses the system's.
        background.setStroke(density.dp2px(context, 1), strokeColor);
        editText.setBackground(background);
        int horizontal = density.dp2px(context, 10);
        // Landscape uses 6 dp top and bottom padding instead of 10, and the sides stay 10 dp; at
        // density 3 that is 18 px against 30 px.
        int vertical = density.dp2px(context, landscape ? 6 : 10);
        editText.setPadding(horizontal, vertical, horizontal, vertical);
        return editText;
    }
}
