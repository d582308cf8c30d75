/*
 * Renders SearchResultItem rows for the search dialog's list, reading the same list object the
 * fragment refills after each search. Each row can show a group subheader, two text lines, an
 * album thumbnail and an arrow, and the item type decides which of these are visible. Because
 * convertView is reused, each of the three handled types sets the visibility and text colour of
 * every part it uses, so a recycled row carries nothing stale.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;

import java.util.List;

public final class SearchResultAdapter extends ArrayAdapter {
    final LocalSearchDialogFragment owner;
    private LayoutInflater inflater;
    private List items;
    
    public SearchResultAdapter(LocalSearchDialogFragment owner, Context context, List items) {
        // Resource id 0 is passed because getView inflates the row layout itself.
        super(context, 0, items);
        
        this.owner = owner;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = this.inflater.inflate(R.layout.localsearch_row, null);
        }
        // A position past the end of the list returns the view without binding it.
        if (this.items.size() > position) {
            SearchResultItem item = (SearchResultItem)this.items.get(position);
            TextView text1 = (TextView) view.findViewById(R.id.text1_localsearch_row);
            TextView text2 = (TextView) view.findViewById(R.id.text2_localsearch_row);
            ImageView itemIcon = (ImageView) view.findViewById(R.id.img_localsearch_row_albumart);
            ImageView arrowIcon = (ImageView) view.findViewById(R.id.cmp_localsearch_row_listarrow);
            TextView subHeader = (TextView) view.findViewById(R.id.text_title_localsearch_row);
            
            int type = item.getItemType();
            String title = item.getTitle();
            String subtitle = item.getSubtitle();
            String albumArtPath = item.getAlbumArtPath();
            boolean isHeader = item.isHeader();
            int count = item.getCount();
            
            // Only the first row of each group shows the subheader. Its text is set below for
            // every row but is visible only on headers.
            if (isHeader) {
                subHeader.setVisibility(View.VISIBLE);
                subHeader.setBackgroundColor(Color.DKGRAY);
            } else {
                subHeader.setVisibility(View.GONE);
            }
            
            switch (type) {
                case 0:
                    // Shows the header label plus the group size, e.g. the song label followed by
                    // (12) when 12 tracks matched. count is 0 on non-header rows, where the
                    // subheader is hidden.
                    subHeader.setText(owner.getString(R.string.text_playcontent_song) + "(" + count + ")");
                    text1.setText(title);
                    text2.setText(subtitle);
                    text2.setVisibility(View.VISIBLE);
                    itemIcon.setVisibility(View.GONE);
                    arrowIcon.setVisibility(View.GONE);
                    
                    // Unplayable tracks are drawn in dark grey, matching onItemClick, which
                    // refuses to play them.
                    if (item.isPlayable()) {
                        text1.setTextColor(Color.WHITE);
                        break;
                    }
                    text1.setTextColor(Color.DKGRAY);
                    break;
                // Artists show one line and an arrow, and tapping one opens it in the browse
                // fragment.
                case 1:
                    subHeader.setText(owner.getString(R.string.text_menu_artist) + "(" + count + ")");
                    text1.setText(title);
                    text1.setTextColor(Color.WHITE);
                    text2.setVisibility(View.GONE);
                    itemIcon.setVisibility(View.GONE);
                    arrowIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    Bitmap bitmap;
                    subHeader.setText(owner.getString(R.string.text_playcontent_album) + "(" + count + ")");
                    text1.setText(title);
                    text1.setTextColor(Color.WHITE);
                    text2.setText(subtitle);
                    text2.setVisibility(View.VISIBLE);
                    // Album art is decoded from the stored file path on each bind. A missing path
                    // or a failed decode falls back to a bundled thumbnail.
                    if (albumArtPath != null) {
                        bitmap = BitmapFactory.decodeFile(albumArtPath);
                    } else {
                        bitmap = null;
                    }

                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(owner.getResources(), R.drawable.img_misc_g_cref_thumb);
                    }
                    itemIcon.setImageBitmap(bitmap);
                    itemIcon.setVisibility(View.VISIBLE);
                    arrowIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }
        return view;
    }
}
