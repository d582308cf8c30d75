/*
 * Full-screen search dialog whose auto-complete box suggests recent searches, saved as JSON under
 * search_recents in the search_options.dat preferences. onCreateDialog builds the view and binds
 * the adapter to recentSearches. onResume, which runs after it, refills that list from
 * preferences. A search action puts the trimmed text at the front of the list, saves up to ten
 * entries, passes the text to the listener set by setSearchListener and dismisses. The option
 * button opens a one-item menu for deleting the history, and confirmDeleteHistory builds an
 * OK/Cancel confirmation dialog for that.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.dialogs.ListDialogBuilder;
import com.dalratix.av.avcontroller.command2.JsonBuilder;
import com.dalratix.av.avcontroller.views.ShowAllAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchDialogFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
   ShowAllAutoCompleteTextView searchInput;
   private View optionButton;
   private StringSelectionCallback searchListener;
   /**
    * Taken from the key_minimum argument. A search goes through only when the text's byte length
    * is greater than this, so the default 0 rejects only empty text.
    */
   private int minimumLength = 0;
   /**
    * Backs suggestionAdapter directly, newest first; changes appear after notifyDataSetChanged.
    */
   List recentSearches = new ArrayList();
   private View dialogView;
   ArrayAdapter suggestionAdapter;
   /**
    * Trimmed copy of the text, kept by afterTextChanged. This is what is saved and passed on,
    * while the length check uses the untrimmed text.
    */
   private String keyword;

   /**
    * Sets the option menu's top margin to general_48 and its right margin to 0; runs on resume and
    * on configuration change.
    */
   private void updateMenuMargin() {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.dialogView.findViewById(R.id.layout_optionmenu_base).getLayoutParams();
      params.topMargin = (int)this.getResources().getDimension(R.dimen.general_48);
      params.rightMargin = 0;
   }

   /**
    * Static builder for the delete confirmation: OK goes to ClearRecentsDialogListener and Cancel
    * to DismissDialogListener, both holding this fragment.
    */
   static void confirmDeleteHistory(SearchDialogFragment fragment) {
      ListDialogBuilder builder = new ListDialogBuilder(fragment.getActivity());
      builder.setTitle(R.string.text_delete_search_history);
      builder.setMessage(R.string.text_confirm_delete_search_history);
      builder.setPositiveButton(R.string.text_ok, new ClearRecentsDialogListener(fragment));
      builder.setNegativeButton(R.string.text_cancel, new DismissDialogListener(fragment));
      builder.create().show();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Cleared first, so each resume rebuilds the list from preferences instead of adding to it.
      this.recentSearches.clear();
      SharedPreferences prefs = this.getActivity().getSharedPreferences("search_options.dat", 0);
      String jsonString = prefs.getString("search_recents", null);
      JSONArray searchArray;
      if(jsonString != null) {
         try {
            JSONObject nextObject = new JSONObject(jsonString);
            searchArray = nextObject.getJSONArray("array");
            int nextArray = 0;

            int array;
            // Duplicates are skipped, so a keyword saved twice appears once. A JSONException stops
            // reading, keeps the entries read so far and skips the adapter notify.
            for(array = searchArray.length(); nextArray < array; ++nextArray) {
               JSONObject item = (JSONObject)searchArray.get(nextArray);
               String searchString = item.getString("str");
               if(!this.recentSearches.contains(searchString)) {
                  this.recentSearches.add(searchString);
               }
            }

            this.suggestionAdapter.notifyDataSetChanged();
         } catch (JSONException e) {
         }
      }

      int orientation = this.getResources().getConfiguration().orientation;
      this.updateMenuMargin();
   }

   public final void setSearchListener(StringSelectionCallback libraryFragment) {
      this.searchListener = libraryFragment;
   }

   @Override
   public final void afterTextChanged(Editable v) {
      if(v != null) {
         this.keyword = v.toString().trim();
      }

   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = new Dialog(this.getActivity(), R.style.MyDialogThemeNoAnimation);
      this.dialogView = this.getActivity().getLayoutInflater().inflate(R.layout.fragment_search_text, null, false);
      this.dialogView.setOnClickListener(new DropDownClickListener(this));
      this.searchInput = (ShowAllAutoCompleteTextView)this.dialogView.findViewById(R.id.autoCompleteTextView);
      this.searchInput.setOnEditorActionListener(this);
      this.searchInput.addTextChangedListener(this);
      this.searchInput.requestFocus();
      this.suggestionAdapter = new ArrayAdapter(this.getActivity(), android.R.layout.simple_dropdown_item_1line, this.recentSearches);
      this.searchInput.setAdapter(this.suggestionAdapter);
      this.searchInput.setThreshold(0);
      this.searchInput.setOnFocusChangeListener(new DropDownFocusListener(this));
      this.optionButton = this.dialogView.findViewById(R.id.btn_option);
      this.optionButton.setOnClickListener(this);
      // Both arguments are optional: key_hint replaces the hint and key_minimum sets
      // minimumLength.
      if(this.getArguments() != null) {
         String keyHint = this.getArguments().getString("key_hint", null);
         if(keyHint != null) {
            this.searchInput.setHint(keyHint);
         }

         this.minimumLength = this.getArguments().getInt("key_minimum", 0);
      }

      // Feature 1 is FEATURE_NO_TITLE and gravity 53 is TOP|RIGHT. Sizes of -1 are MATCH_PARENT,
      // and soft input mode 16 is ADJUST_RESIZE, so the window resizes for the keyboard.
      dialog.requestWindowFeature(1);
      dialog.setContentView(this.dialogView);
      Window window = dialog.getWindow();
      WindowManager.LayoutParams params = window.getAttributes();
      params.gravity = 53;
      params.width = -1;
      params.height = -1;
      window.setAttributes(params);
      window.setSoftInputMode(16);
      return dialog;
   }

   @Override
   public final void onStop() {
      super.onStop();
   }

   @Override
   public final void onClick(View v) {
      switch(v.getId()) {
      case R.id.btn_option:
         // The menu's one item, id 0, is handled by ToolbarMenuListener.
         PopupMenu popup = new PopupMenu(this.getActivity(), this.optionButton);
         Menu menu = popup.getMenu();
         CharSequence str = this.getString(R.string.text_delete_search_history);
         menu.add(0, 0, 0, str);
         popup.setOnMenuItemClickListener(new ToolbarMenuListener(this));
         popup.show();
         break;
      default:
      }

   }

   @Override
   public final void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      int orientation = configuration.orientation;
      this.updateMenuMargin();
   }

   @Override
   public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // actionId 3 is IME_ACTION_SEARCH. Example: with minimum 2, "ab" (2 bytes) is ignored and
      // "abc" goes through; multibyte characters count as more than one byte.
      if(actionId == 3 && this.searchInput.getText().toString().getBytes().length > this.minimumLength) {
         // If suggestions are showing, the first search press only closes them; the next press
         // runs the search.
         if(this.searchInput.isPopupShowing()) {
            this.searchInput.dismissDropDown();
         } else {
            ((InputMethodManager)this.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Added without a duplicate check; onResume drops repeats on the next load.
            this.recentSearches.add(0, this.keyword);
            SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("search_options.dat", 0).edit();

            try {
               JsonBuilder builder = new JsonBuilder();
               JSONArray array = new JSONArray();
               int size = this.recentSearches.size();
               int limit;
               // Only the ten most recent searches are stored
               if(size > 10) {
                  limit = 10;
               } else {
                  limit = size;
               }

               int index = 0;

               while(true) {
                  if(index >= limit) {
                     // Saved under array, with each entry as an object keyed str, the shape
                     // onResume reads back; commit writes synchronously.
                     builder.put("array", array);
                     editor.putString("search_recents", builder.toJson());
                     editor.commit();
                     break;
                  }

                  JSONObject object = new JSONObject();
                  String value = (String)this.recentSearches.get(index);
                  if(value != null) {
                     object.put("str", value);
                     array.put(object);
                  }

                  ++index;
               }
            } catch (JSONException e) {
            }

            // The listener is optional; without one the dialog still saves and dismisses.
            if(this.searchListener != null) {
               this.searchListener.onSelected(this.keyword);
            }

            this.dismiss();
         }
      }

      // Always true, so the editor action is consumed even when the text is too short.
      return true;
   }

   @Override
   public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
   }
}
