/*
 * Draws each SearchResult into a reused localsearch_row view for LocalSearchDialog's list. The
 * backing list is the dialog's displayedResults, shared by reference, so SearchTask's in-place
 * updates appear after notifyDataSetChanged. A row shows a dark grey section header with its
 * group's count only when it is first in its group. Title, subtitle, album art and arrow are then
 * filled according to the result type.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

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
    /**
     * The same list object given to ArrayAdapter, so the size and items it reports always match.
     */
    private List items;

    private LayoutInflater inflater;

    final LocalSearchDialog dialog;

    public SearchResultAdapter(final LocalSearchDialog aDialog, final Context context, final List objects) {
        // Resource 0 is passed because getView always inflates its own row layout, never
        // ArrayAdapter's.
        super(context, 0, objects);
        dialog = aDialog;
        items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Rows are reused, so each type branch below sets the visibility of the subtitle, image
        // and arrow itself; otherwise a reused album row would keep its art on an artist row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.localsearch_row, null);
        }
        // A position past the list's end returns the view untouched.
        if (items.size() > position) {

	        final SearchResult item = (SearchResult) items.get(position);
	        if (item != null) {
	        		TextView aText1View = (TextView)convertView.findViewById(R.id.text1_localsearch_row);
	        		TextView aText2View = (TextView)convertView.findViewById(R.id.text2_localsearch_row);
	        		ImageView aImageView = (ImageView)convertView.findViewById(R.id.img_localsearch_row_albumart);
	        		ImageView arrowView = (ImageView)convertView.findViewById(R.id.cmp_localsearch_row_listarrow);
	        		TextView aTextTitle = (TextView)convertView.findViewById(R.id.text_title_localsearch_row);

	                final int mediaType = item.getType();
	                final String text1 = item.getTitle();
	                final String text2 = item.getSubtitle();
	                final String albumArt = item.getArtPath();
                    final boolean firstInGroup = item.isFirstInGroup();
	                int count = item.getCount();
	                
	                // The header text is written in the type branches even while the header is
	                // hidden.
	                if (firstInGroup) {
	                    aTextTitle.setVisibility(View.VISIBLE);
	                    aTextTitle.setBackgroundColor(Color.DKGRAY);
	                } else {
	                    aTextTitle.setVisibility(View.GONE);
	                }

	                switch (mediaType) {
	                // album
	                case 2:
	                    Bitmap b = null;
	                    // Example: for count 3 the header reads the album label followed by "(3)".
	                    // Only group-first rows show it, and only those rows carry a non-zero
	                    // count.
	                    aTextTitle.setText(dialog.getString(R.string.text_playcontent_album) + "(" + count + ")");
	               		aText1View.setText(text1);
	               		aText1View.setTextColor(Color.WHITE);
	               		aText2View.setText(text2);
	               		aText2View.setVisibility(View.VISIBLE);
	               		if (albumArt != null) {
	               			// decodeFile returns null when the path cannot be decoded, which falls
	               			// through to the placeholder thumbnail below.
	               			b = BitmapFactory.decodeFile(albumArt);
	               		}
	               		if (b == null) {
	               			b = BitmapFactory.decodeResource(dialog.getResources(), R.drawable.img_misc_g_cref_thumb);
	               		}
	               		aImageView.setImageBitmap(b);
	               		aImageView.setVisibility(View.VISIBLE);
	               		arrowView.setVisibility(View.VISIBLE);
	                    break;

	                // artist
	                case 1:
	                    aTextTitle.setText(dialog.getString(R.string.text_menu_artist)  + "(" + count + ")");
	               		aText1View.setText(text1);
	               		aText1View.setTextColor(Color.WHITE);
	               		aText2View.setVisibility(View.GONE);
	               		aImageView.setVisibility(View.GONE);
	               		arrowView.setVisibility(View.VISIBLE);
	               		
	                    break;

	               // song
	               case 0:
		                    aTextTitle.setText(dialog.getString(R.string.text_playcontent_song) + "(" + count + ")");
		               		aText1View.setText(text1);
		               		aText2View.setText(text2);
		               		aText2View.setVisibility(View.VISIBLE);
		               		aImageView.setVisibility(View.GONE);
		               		arrowView.setVisibility(View.GONE);
		               		// Unplayable songs are drawn dark grey; tapping one makes onItemClick
		               		// show a toast instead of playing.
		               		if (item.isPlayable()) {
		               			aText1View.setTextColor(Color.WHITE);
		               		} else {
		               			aText1View.setTextColor(Color.DKGRAY);
		               		}
	            	break;
	                // An unknown type leaves the reused row's views as they were.
	                default:
	                    break;
	                }
	        }
        }

        return convertView;
    }


}
