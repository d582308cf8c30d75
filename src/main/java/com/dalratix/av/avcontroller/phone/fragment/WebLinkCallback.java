/*
 * Receives a URL result for an OptionFragment. Loading is ended first, even when the fragment is
 * detached. Then, only while the fragment is attached, a non-null URL opens with a VIEW intent and
 * null shows a short access-error toast.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.manual.DownloadListener;

final class WebLinkCallback implements DownloadListener {
   final OptionFragment fragment;

   WebLinkCallback(OptionFragment optionFragment) {
      this.fragment = optionFragment;
   }

   @Override
   public final void onResult(String url) {
      this.fragment.finishLoading();
      if(this.fragment.getActivity() != null) {
         if(url != null) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            this.fragment.startActivity(intent);
         } else {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.fragment.getActivity(), R.string.text_access_error, 0).show();
         }

      }
   }
}
