package com.dorrenor.widget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The screens' title bar: navigation icon on the left (with its red dot), title in the middle,
 * menu icon or text on the right (with its red dot). Light text on a dark bar, dark text on a
 * light one.
 */
public class CustomToolbar extends FrameLayout {
    private static final int DARK_TEXT = 0xFF222222;

    private final ImageView navigation;
    private final View navRedTip;
    private final TextView title;
    private final TextView menu;
    private final View menuRedTip;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 48dp bar size is shared by the navigation icon's square, the menu's height and the
        // toolbar's minimum height.
        int bar = dp(48);
        navigation = new ImageView(context);
        navigation.setId(com.dorrenor.widget.R.id.iv_navigation);
        navigation.setScaleType(ImageView.ScaleType.CENTER);
        // The id lets layouts and callers find the navigation icon.
        addView(navigation, new LayoutParams(bar, bar, Gravity.START | Gravity.CENTER_VERTICAL));
        navRedTip = redDot(context);
        // Each dot is added after its icon, so the FrameLayout draws it on top.
        addView(navRedTip, dotParams(Gravity.START));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine();
        // The title is centred in the whole bar, not between the icons. A long title can run under
        // them.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        menu = new TextView(context);
        menu.setId(com.dorrenor.widget.R.id.tv_menu);
        menu.setGravity(Gravity.CENTER);
        menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        menu.setPadding(dp(12), 0, dp(12), 0);
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, bar, Gravity.END | Gravity.CENTER_VERTICAL));
        menuRedTip = redDot(context);
        addView(menuRedTip, dotParams(Gravity.END));
        setMinimumHeight(bar);
        // This sets the title and menu colours to dark. A colour set through setTitleColor later
        // overrides it only for the title.
        setDarkMode(false);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public int getTitleColor() {
        return title.getCurrentTextColor();
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    /** Light title and menu text for a dark bar, dark ones for a light bar. */
    public void setDarkMode(boolean dark) {
        int color = dark ? Color.WHITE : DARK_TEXT;
        title.setTextColor(color);
        menu.setTextColor(color);
    }

    public void setNavigationIcon(int resId) {
        navigation.setImageResource(resId);
    }

    public void setNavigationListener(final Function0<Unit> listener) {
        // Each call replaces the earlier listener.
        navigation.setOnClickListener(v -> listener.invoke());
    }

    public void setMenuIcon(int resId) {
        // An icon clears the text, and text clears the icon, so the menu shows only one of them.
        menu.setText(null);
        menu.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setMenuText(String text) {
        menu.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        menu.setText(text);
    }

    public void setMenuIconListener(final Function0<Unit> listener) {
        menu.setOnClickListener(v -> listener.invoke());
    }

    public void setRedTipVisible(boolean visible) {
        // This is the menu's dot. The navigation dot has its own setter.
        menuRedTip.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNavRedTipVisible(boolean visible) {
        navRedTip.setVisibility(visible ? VISIBLE : GONE);
    }

    private View redDot(Context context) {
        View dot = new View(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.RED);
        dot.setBackground(shape);
        // Dots start hidden until a setter shows them.
        dot.setVisibility(GONE);
        return dot;
    }

    private LayoutParams dotParams(int side) {
        // The dot is 8dp, 10dp below the top. Start and end margins are both set, and only the one
        // on the dot's gravity side moves it.
        LayoutParams params = new LayoutParams(dp(8), dp(8), side | Gravity.TOP);
        params.setMarginStart(dp(10));
        params.setMarginEnd(dp(10));
        params.topMargin = dp(10);
        return params;
    }

    private int dp(float value) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 8dp at density 2.75 gives 22.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
