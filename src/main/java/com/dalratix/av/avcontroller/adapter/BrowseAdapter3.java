/*
 * Binds BrowseItem3 entries to rows of a list or a grid, picking the row layout by viewMode and
 * caching each row's child views in a BrowseRowHolder. getView sets the text, colors and
 * placeholder images from each ProgramEntry's flags and tags. For entries that have an image URI,
 * bindAlbumArt either shows a cached bitmap or queues an ArtworkLoadTask. When that task finishes,
 * its onArtworkLoaded callback rebinds only the still-visible row through refreshRow, using the
 * list view recorded by the latest getView. Dimmed entries play a one-time cross-fade, and rows
 * can also fade in once per position while entry animation is on.
 */
package com.dalratix.av.avcontroller.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.command2.ProtocolFlags;
import com.dalratix.av.avcontroller.dialogs.AlbumArtLoader;
import com.dalratix.av.avcontroller.media.ArtworkLoadTask;
import com.dalratix.av.avcontroller.media.BrowseListener;
import com.dalratix.av.avcontroller.media.TaskQueue;
import com.dalratix.av.avcontroller.model.ProgramEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link android.widget.ListAdapter} for displaying items
 * from a list with details
 */
public final class BrowseAdapter3 extends ArrayAdapter implements BrowseListener {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This is the list handed to the superclass, so getCount and getView see the same entries;
	 * each element is cast to BrowseItem3.
	 */
	private List items;
	private TaskQueue loader;
	/**
	 * Used as the tag on artwork load tasks, and compared with one fixed source name to choose the
	 * placeholder image.
	 */
	private String sourceName;
	/**
	 * Replaced by the parent on every getView call; refreshRow needs it to locate a row when
	 * artwork arrives.
	 */
	private AbsListView listView;
	private String listType;
    /**
     * -1 means no row is selected; otherwise the row at this position gets the highlight title
     * color.
     */
    private int selectedPosition = -1;
	private boolean animateEntries = false;
	/**
	 * Positions that have already faded in since setAnimateEntries(true) last cleared this list,
	 * so each position animates at most once.
	 */
	private List animatedPositions = new ArrayList();
	/**
	 * 1 selects the list layout; any value above 1 selects the grid layout and the larger grid
	 * placeholders.
	 */
	private int viewMode = 1;

	/**
	 * Instantiates a new browse adapter.
	 * 
	 * @param context
	 *            the context
	 * @param items
	 *            the items
	 */
	public BrowseAdapter3 (Context context, List items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.loader = new TaskQueue();
	}
	
	private boolean isGridMode(){
		return viewMode > 1;
	}
	
	/**
	 * Gets the view mode.
	 * 
	 * @return the view mode
	 */
	public int getViewMode(){
		return this.viewMode;
	}
	
	/**
	 * Sets the view mode.
	 *
	 * @param mode the new view mode
	 */
	public void setViewMode(int mode){
		// Setting the same mode returns early. A change does not redraw anything by itself: each
		// row picks up the new mode on its next getView, where a mismatched tag_num forces a fresh
		// inflate.
		if(this.viewMode == mode){
			return;
		}
		this.viewMode = mode;
	}
	
	/**
	 * With no URI, this strips the shadow and padding and clears the cross-fade tag. Otherwise it
	 * sets the shadow and padding, then shows the cached bitmap or shows a placeholder and queues
	 * a load. The albumArt tag "need_cross_fade" links the two passes: it is set when a load is
	 * queued, so the later pass that finds the bitmap cross-fades from a placeholder instead of
	 * swapping at once.
	 */
	private void bindAlbumArt(BrowseRowHolder holder,
			final int position,
			final String imgUri,
			final boolean withShadow){
		if(imgUri == null || imgUri.length() <= 0){
			holder.shadow.setVisibility(View.GONE);
			holder.shadow2.setVisibility(View.GONE);
			holder.albumArt.clearAnimation();
			holder.albumArt.setPadding(0, 0, 0, 0);
			holder.defaultArt.setPadding(0, 0, 0, 0);
			holder.albumArt.setTag(null);
			return;
		}
		

		Bitmap bmp = AlbumArtLoader.getCachedBitmap(imgUri);
		// The shadow and a general_4 inset apply only in list mode (viewMode 1), when the caller
		// asks for them, and for URIs that do not start with the fixed artwork host prefix. Every
		// other case resets to no shadow and zero padding, so a recycled row does not keep them.
		if(withShadow 
				&& viewMode == 1 
				&& !imgUri.startsWith("http://artwork.vendor.example")){
			holder.shadow.setVisibility(View.VISIBLE);
			holder.shadow2.setVisibility(View.VISIBLE);
			holder.albumArt.setPadding(
					(int) context.getResources().getDimension(R.dimen.general_4),
					(int) context.getResources().getDimension(R.dimen.general_4),
					0, 0);
			holder.defaultArt.setPadding(
					(int) context.getResources().getDimension(R.dimen.general_4),
					(int) context.getResources().getDimension(R.dimen.general_4),
					0, 0);
		}else{
			holder.shadow.setVisibility(View.GONE);
			holder.shadow2.setVisibility(View.GONE);
			holder.albumArt.setPadding(0, 0, 0, 0);
			holder.defaultArt.setPadding(0, 0, 0, 0);
		}
		
		if(bmp != null){
			// Album art bitmap is already loaded, simply show it
			holder.albumArt.setImageBitmap(bmp);
			// A non-null tag means this row showed a placeholder while loading. The same
			// placeholder is put into defaultArt, which fades out while the real bitmap fades in
			// over it.
			if(holder.albumArt.getTag() != null){
				holder.albumArt.setTag(null);

				if("pandora".equals(sourceName)){
					holder.defaultArt.setImageResource(R.drawable.ic_noalbumart_for_pandora);
				}else if(withShadow && isGridMode()){
					holder.defaultArt.setImageResource(R.drawable.img_misc_g_cref);
				}else{
					holder.defaultArt.setImageResource(R.drawable.img_misc_g_cref_thumb);
				}
				holder.defaultArt.setVisibility(View.VISIBLE);

				AnimationSet fadeout = (AnimationSet)AnimationUtils
                        .loadAnimation(context, R.anim.fade_out);
				holder.defaultArt.startAnimation(fadeout);

				AnimationSet fadein = (AnimationSet)AnimationUtils
                        .loadAnimation(context, R.anim.fade_in);
				holder.albumArt.startAnimation(fadein);
			}else{
				// With no load pending, the bitmap is shown straight away and any leftover fade is
				// dropped.
				holder.defaultArt.setVisibility(View.GONE);
				holder.albumArt.clearAnimation();
			}

		}else{
			// The placeholder depends on the source name and on whether the caller wants the
			// larger grid image. The tag set next marks the row for a cross-fade once the bitmap
			// arrives.
			if("pandora".equals(sourceName)){
				holder.albumArt.setImageResource(R.drawable.ic_noalbumart_for_pandora);
			}else if(withShadow && isGridMode()){
				holder.albumArt.setImageResource(R.drawable.img_misc_g_cref);
			}else{
				holder.albumArt.setImageResource(R.drawable.img_misc_g_cref_thumb);
			}

			holder.albumArt.setTag("need_cross_fade");
			
			// Cannot find in cache, create a task and enqueue
			ArtworkLoadTask task = new ArtworkLoadTask(position, imgUri);
			if(isGridMode()){
				task.resetMaxSize();
			}
			// The task carries the source name as its tag and this adapter as its listener, so
			// onArtworkLoaded gets the row position when the load ends.
			task.setTag(sourceName);
			task.setListener(BrowseAdapter3.this);
			TaskQueue.enqueue(task);
		}
	}

	/**
	 * Refresh row.
	 * 
	 * @param listView
	 *            the list view
	 * @param position
	 *            the position
	 */
	public final void refreshRow(AbsListView listView, int position){
		// Only a visible position is rebound. Its child index is the position minus the first
		// visible position; for example, first visible 10 and position 12 give child 2. Off-screen
		// rows are skipped because they bind again when they scroll into view.
		if(listView == null || getCount() <= position)
			return;

		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		View targetView = null;
		if(position >= first && position <= last){
			targetView = listView.getChildAt(position-first);
		}
		if(targetView != null){
			// The existing child is passed in as convertView and reused when its mode tag still
			// matches, so the return value can be ignored.
			getView(position, targetView, listView);
		}
	}


	@Override
	public final void onArtworkLoaded(final int position) {
		refreshRow(listView, position);
	}

	/**
	 * Sets the source name.
	 * 
	 * @param srcName
	 *            the new source name
	 */
	public final void setSourceName(String srcName){
		this.sourceName = srcName;
	}

	/**
	 * Sets the animate entries.
	 * 
	 * @param animate
	 *            the new animate entries
	 */
	public final void setAnimateEntries(boolean animate) {
		this.animateEntries = animate;
		// Turning animation on forgets which positions have already faded, so every row fades in
		// once more; turning it off keeps the record.
		if(animate){
			this.animatedPositions.clear();
		}
	}

	/**
	 * Sets the list type.
	 * 
	 * @param listType
	 *            the new list type
	 */
	public final void setListType(String listType) {
		this.listType = listType;
	}

	/**
	 * Sets the selected position.
	 * 
	 * @param position
	 *            the new selected position
	 */
	public final void setSelectedPosition(int position) {
		// Only a real change calls notifyDataSetChanged, which rebinds all rows with the new
		// highlight color.
		if(this.selectedPosition == position){
			return;
		}
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		this.listView = (AbsListView) parent;
		BrowseRowHolder holder = null;
		
		// A new row is inflated when there is nothing to recycle or when the recycled view was
		// built for another view mode (its tag_num differs). Otherwise the holder stored under
		// tag_holder is reused. Both tags are set on every new row so that later calls can check
		// them.
		if(v == null 
				|| (convertView.getTag(R.string.tag_num) instanceof Integer 
				&& ((Integer) convertView.getTag(R.string.tag_num)) != this.viewMode)){
			if(isGridMode()){
				v = inflater.inflate(R.layout.row_yxc_listbrowse_grid, null);
			}else{
				v = inflater.inflate(R.layout.row_yxc_listbrowse, null);
			}
			holder = new BrowseRowHolder(BrowseAdapter3.this, v);

			v.setTag(R.string.tag_holder, holder);
			v.setTag(R.string.tag_num, this.viewMode);
		}else{
			holder = (BrowseRowHolder) v.getTag(R.string.tag_holder);
		}
		
		// Preparing views/settings
		ImageView aart = holder.albumArt;
		// Recycled rows may carry visibility and animation state from an earlier position, so it
		// is reset before binding.
		ImageView defaultArt = holder.defaultArt;
		aart.setVisibility(View.VISIBLE);
		defaultArt.setVisibility(View.GONE);
		defaultArt.clearAnimation();

		TextView title = holder.title;
		TextView summary = holder.subtitle;
		
		ImageView arrow = holder.arrow;
		arrow.setVisibility(View.GONE);

		View contentLayout = holder.contentLayout;
		TextView hideLabel = holder.hideLabel;

		hideLabel.setTextColor(Color.GRAY);

		// wrapping data set
		BrowseItem3 item = (BrowseItem3) items.get(position);
		ProgramEntry product = item.getEntry();

		title.setText(product.name);
		if(isGridMode()){
			title.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		}else{
			title.setGravity(Gravity.CENTER_VERTICAL);
		}

		// Subtitle line
		if (product.options != null && product.options.size() > 0) {
			String opt = "";
			for (String str : (ArrayList<String>) product.options) {
				if (opt.length() != 0) {
					opt += " - ";
				}
				opt += str;
			}
			summary.setVisibility(View.VISIBLE);
			summary.setText(opt);
		} else {
			summary.setVisibility(View.GONE);
			summary.setText("");
		}

		// The background, shadow and padding are reset here, and bindAlbumArt may set them again
		// for entries that have artwork.
		holder.background.setBackgroundResource(R.drawable.clickable_background_general);
		holder.shadow.setVisibility(View.GONE);
		holder.shadow2.setVisibility(View.GONE);
		holder.albumArt.setPadding(0, 0, 0, 0);
		holder.defaultArt.setPadding(0, 0, 0, 0);

		// Entries with none of TRACK, FOLDER or SELECTABLE are white if they are sections or in a
		// playlist list, and translucent otherwise. All other entries are white unless they sit at
		// selectedPosition, which gets the highlight color.
		if(!product.hasFlag(ProtocolFlags.TRACK)
				&& !product.hasFlag(ProtocolFlags.FOLDER)
				&& !product.hasFlag(ProtocolFlags.SELECTABLE)){
			if (product.hasTag("section") || "playlist".equals(listType)) {
				title.setTextColor(Color.WHITE);
			} else {
				title.setTextColor(context.getResources().getColor(R.color.white_transe_33));
			}
		}else{
			// Title color
			if(position != selectedPosition){
				title.setTextColor(Color.WHITE);
			}else{
				title.setTextColor(context.getResources().getColor(R.color.progress_blue));
			}
		}

		// "show_more" folders have no artwork and a centered title. Other folders get a folder
		// icon (list) or a grid placeholder before bindAlbumArt runs with the shadow allowed.
		if(product.hasFlag(ProtocolFlags.FOLDER)){
			// Folder type
			if(product.hasTag("show_more")){
				aart.clearAnimation();
				aart.setVisibility(View.GONE);
				aart.setAlpha(1.0f);
				aart.setTag(null);
				title.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			}else{
				aart.setVisibility(View.VISIBLE);
				aart.setAlpha(1.0f);
				if(isGridMode()){
					aart.setImageResource(R.drawable.img_misc_g_cref);
				}else{
					aart.setImageResource(R.drawable.ic_folder_small);
				}
				bindAlbumArt(holder, position, product.value, true);
			}
		}else if(product.hasFlag(ProtocolFlags.TRACK)){
			// Song type
			aart.setVisibility(View.VISIBLE);
			aart.setAlpha(1.0f);
			// The shuffle flag shows a fixed icon and clears the tag, so no cross-fade is pending.
			// Other tracks get a placeholder and bindAlbumArt without a shadow.
			if(product.hasFlag(ProtocolFlags.PANDORA_SHUFFLE)){
				aart.setImageResource(R.drawable.ic_list_pandora_shuffle);
				aart.setTag(null);
			}else{
				if("pandora".equals(sourceName)){
					aart.setImageResource(R.drawable.ic_noalbumart_for_pandora);
				}else {
					aart.setImageResource(R.drawable.img_misc_g_cref_thumb);
				}
				bindAlbumArt(holder, position, product.value, false);
			}
		}else{
			// Sections drop the clickable background. In grid mode, an entry with an image URI
			// shows a faint placeholder at alpha 0.2 and loads its artwork; otherwise the artwork
			// is INVISIBLE, so it still holds its space.
			if(product.hasTag("section")){
				// segment type
				holder.background.setBackgroundDrawable(null);

				aart.clearAnimation();
				aart.setVisibility(View.GONE);
				aart.setAlpha(1.0f);
			}else if("playlist".equals(listType)){
				aart.clearAnimation();
				aart.setVisibility(View.GONE);
				aart.setAlpha(1.0f);
			}else{
				// Default
				if(isGridMode() 
						&& product.value != null 
						&& product.value.length() > 0){
					aart.setVisibility(View.VISIBLE);
					aart.setAlpha(0.2f);
					aart.setImageResource(R.drawable.img_misc_g_cref);
					bindAlbumArt(holder, position, product.value, true);
				}else{
					aart.clearAnimation();
					aart.setAlpha(1.0f);
					aart.setVisibility(View.INVISIBLE);
				}
			}
			// Clearing the tag after bindAlbumArt means these entries show their bitmap directly
			// on a later pass and never cross-fade.
			aart.setTag(null);
		}

		if(product.hasFlag(ProtocolFlags.PANDORA_SHARE_STATION)){
			// PandoraShareStation drawable
			arrow.setBackgroundResource(R.drawable.ic_list_pandora_sharestation);
			arrow.setVisibility(View.VISIBLE);
		}else{
			arrow.setVisibility(View.GONE);
		}

		// Animations
		hideLabel.setTag("end_disable");
		hideLabel.clearAnimation();
		contentLayout.clearAnimation();
		hideLabel.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
		// Marked rows show both the label and the content, plus defaultArt in grid mode. Dimmed
		// rows play the cross-fade, and their flag is cleared at once so the next rebind does not
		// repeat it. All other rows hide the label.
		if(item.isMarked()){
			hideLabel.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			if(isGridMode()){
				defaultArt.setVisibility(View.VISIBLE);
			}
		}else if(item.isDimmed()){
			item.setDimmed(false);

			// Set before fadeOut starts, so the label becomes INVISIBLE when its 400 ms fade ends,
			// while the content fades in over the same 400 ms.
			hideLabel.setTag("end_enable");

			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setDuration(400);
			fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());

			AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setDuration(400);
			fadeOut.setInterpolator(new AccelerateDecelerateInterpolator());

			fadeOut.setAnimationListener(new HideOnFadeListener(this, hideLabel));
			contentLayout.setVisibility(View.VISIBLE);
			contentLayout.startAnimation(fadeIn);
			hideLabel.setVisibility(View.VISIBLE);
			hideLabel.startAnimation(fadeOut);
		}else{
			hideLabel.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
		}

		// The whole row fades from alpha 0 to 1 over 300 ms, once per position until
		// setAnimateEntries(true) clears the record.
		if (animateEntries && !animatedPositions.contains(position)) {
			animatedPositions.add(position);
			ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
			animator.setDuration(300);
			animator.start();
		}

		return v;
	}

	@Override
	public final void onBrowsed(int offset, int index, int total, int taskId,
			String[] titles, String[] urls, String[] imgUrls, int[] flags,
			boolean hasMore, int newLastAppAction) {
	}

	@Override
	public final void onSortCapsLoaded(int capabilities) {
	}
}
