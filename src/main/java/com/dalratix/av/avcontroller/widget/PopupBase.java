/*
 * Activity behind the widget's volume button that shows an anchored popup of volume controls near
 * the tapped widget. onCreate reads the widget's source bounds as the popup position and posts
 * PopupShowRunnable on the parent view; showPopup inflates the popup, binds a VolumeWidgetListener
 * to the shared WidgetController and registers this activity as host, whose power and mute
 * callbacks refresh that listener. Pausing dismisses a showing popup, and onDismiss posts
 * PopupDismissRunnable.
 */
package com.dalratix.av.avcontroller.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalratix.av.avcontroller.R;

public class PopupBase extends FragmentActivity implements PopupWindow.OnDismissListener, WidgetStateListener {

    /**
     * Screen position for the popup; stays 0,0 when the launching intent carries no source bounds.
     */
    int popupX = 0;
    int popupY = 0;
    boolean popupShowing;
    AnchoredPopupWindow popupAnchor;
    View parentView;
    WidgetController widgetController = null;
    VolumeWidgetListener popupHolder = null;
    private Rect sourceBounds;

    static void showPopup(final PopupBase base, final View anchorView) {
        final View popupView = ((LayoutInflater) base.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.widget_popup, null);
        popupView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Controller, host and listener are set up even when anchorView is null; only the popup
        // window itself then stays unshown.
        base.widgetController = WidgetController.getInstance(base);
        WidgetController.setHost(base);
        base.popupHolder = new VolumeWidgetListener(popupView, base.widgetController);
        if (anchorView != null) {
            base.popupAnchor = new AnchoredPopupWindow(anchorView);
            base.popupAnchor.setContentView(popupView);
            base.popupAnchor.setOnDismissListener(base);
            base.popupAnchor.showAt(base.popupX, base.popupY);
        }
    }

    @Override
    public final void onPowerStateChanged() {
        popupHolder.updateVolumeState();
    }

    @Override
    public final void onMuteStateChanged() {
        popupHolder.updateMuteIcon();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        setContentView(R.layout.widget_popup_base);

        final Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();
        sourceBounds = intent.getSourceBounds();
        if (sourceBounds != null) {
            popupX = sourceBounds.left;
            popupY = sourceBounds.top;
        }
        parentView = findViewById(R.id.parent_view);
        // View.post runs the runnable once this view is attached, which a popup window needs for
        // its anchor.
        parentView.post(new PopupShowRunnable(this));
    }

    @Override
    public void onDismiss() {
        if (parentView != null) {
            parentView.post(new PopupDismissRunnable(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissal is skipped unless popupShowing is set, so a pause before the popup appears
        // does nothing here.
        if (popupShowing) {
            popupAnchor.dismiss();
        }
    }
}
