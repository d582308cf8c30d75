/*
 * Supplies the callbacks for the owner's gestureDetector: a touch that starts on the results hides
 * the keyboard, and a right swipe dismisses the dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class SearchGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LocalSearchDialogFragment owner;
    SearchGestureListener(LocalSearchDialogFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean onDown(MotionEvent event) {
        // The keyboard is hidden on each new touch on the list. Returning super.onDown, which is
        // false for SimpleOnGestureListener, leaves the touch unconsumed, so the list can still
        // scroll and take clicks.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            ((InputMethodManager) this.owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.owner.searchEditText.getWindowToken(), 0);
        }
        return super.onDown(event);
    }
    
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A right swipe past flingThreshold is consumed and calls owner.dismiss(). Other flings fall
        // through to the list.
        if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, this.owner.flingThreshold)) {
            this.owner.dismiss();
            return true;
        }
        return false;
    }
}
