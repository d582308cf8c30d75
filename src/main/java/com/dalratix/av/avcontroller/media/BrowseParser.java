/*
 * Parses server replies to browse and sort-capability requests with an XmlPullParser.
 * parseBrowseResponse pulls the Result, NumberReturned, TotalMatches and UpdateID text out of a
 * response. parseDidl reads a listing of container and item elements into parallel arrays of ids,
 * parent ids, titles, art URIs and class codes, one slot per entry, up to the buffer size given to
 * the constructor. parseSortCaps reduces the SortCaps list to one sort code. Each parse returns
 * false on null input or a parser error; the getters hand out the arrays themselves, and later
 * calls write into the same slots without clearing them.
 */
package com.dalratix.av.avcontroller.media;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class BrowseParser {
	private String result;
	private String numberReturned;
	private String totalMatches;
	private String updateId;
	private String[] objectIds;
	private String[] parentIds;
	private String[] titles;
	private String[] artUris;
	private int[] classTypes;
	/**
	 * Stays 3, the code for no usable sort field, until parseSortCaps sets it.
	 */
	private int sortType = 3;
	
	public BrowseParser(int bufferSize) {
		objectIds = new String[bufferSize];
		parentIds = new String[bufferSize];
		titles = new String[bufferSize];
		artUris = new String[bufferSize];
		this.classTypes = new int[bufferSize];
		// The counts stay strings, and "0" is returned when a response lacks the element.
		numberReturned = "0";
		totalMatches = "0";
		updateId = "0";
	}
	
	public final String getResult() {
		return this.result;
	}
	
	public final boolean parseBrowseResponse(String response) {
		if (response == null) return false;
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(new StringReader(response));
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		}
		
		// Holds the name of the latest start tag, so text is credited to it even after its end
		// tag; the blank checks keep whitespace between elements from overwriting a value.
		String tag = null;
		try {
			int event = parser.next();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (event == XmlPullParser.TEXT) {
					if ("Result".equals(tag) && parser.getText() != null && parser.getText().trim().length() != 0)
						result = parser.getText();
					else if ("NumberReturned".equals(tag) && parser.getText() != null && parser.getText().trim().length() != 0)
						numberReturned = parser.getText();
					else if ("TotalMatches".equals(tag) && parser.getText() != null && parser.getText().trim().length() != 0)
						totalMatches = parser.getText();
					else if ("UpdateID".equals(tag) && parser.getText() != null && parser.getText().trim().length() != 0)
						updateId = parser.getText();
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public final String getNumberReturned() {
		return numberReturned;
	}
	
	public final boolean parseDidl(String response) {
		if (response == null) return false;
		
		// Pre Process: replace character references that are not legal in XML
		Pattern pattern = Pattern.compile("&#([0-9]+|x[0-9a-fA-F]+);"); 
		// Numeric references to code points XML 1.0 forbids, such as &#1; or &#xFFFE;, make the
		// pull parser fail, so each one becomes a space. Allowed values are 9, 10, 13,
		// 0x20-0xD7FF, 0xE000-0xFFFD and 0x10000-0x10FFFF.
		Matcher matcher = pattern.matcher(response);
		String oldValue, newValue;
		boolean isNotLegal;
		while (matcher.find()) { 
			oldValue = matcher.group(); 
			// Hex references are rebuilt for Integer.decode, so "&#x1F;" becomes "0x1F", which
			// gives 31, an illegal value that is replaced; decimal ones such as "&#65;" go to
			// Integer.valueOf, giving 65, which is kept.
			int justNumberInt = oldValue.charAt(2) == 'x' ? Integer.decode("0" + oldValue.subSequence(2, oldValue.length() - 1).toString()) : Integer.valueOf(oldValue.subSequence(2, oldValue.length() - 1).toString()); 
			isNotLegal = (justNumberInt == 0x9 || justNumberInt == 0xA || justNumberInt == 0xD || 
					(justNumberInt >= 0x20 && justNumberInt <= 0xD7FF) || 
					(justNumberInt >= 0xE000 && justNumberInt <= 0xFFFD) || 
					(justNumberInt >= 0x10000 && justNumberInt <= 0x10FFFFL)) ? false : true;
			if (isNotLegal) { 
				newValue = " ";
				// replace swaps every copy of this reference in the whole response, not only the
				// matched one.
				response = response.replace(oldValue, newValue); 
			}
		}
		
		// Parsing
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(new StringReader(response));
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		}
		
		int document = 0;
		String tag = null;
		try {
			int event = parser.next();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
					if ("container".equals(tag) || "item".equals(tag)) {
						// A full buffer ends the parse: later entries are ignored and the method
						// still returns true.
						if (document >= objectIds.length)
							break;
						objectIds[document] = parser.getAttributeValue(null, "id");
						parentIds[document] = parser.getAttributeValue(null, "parentID");
						
						// Reads this entry's children up to its closing container or item tag;
						// tags other than title, albumArtURI and class are passed over.
						while (true) {
							int childEvent = parser.next();
							if ((childEvent == XmlPullParser.END_TAG && "container".equals(parser.getName())) || ((childEvent == XmlPullParser.END_TAG) && "item".equals(parser.getName())))
								break;
							if (childEvent == XmlPullParser.START_TAG && "title".equals(parser.getName())) {
								if (parser.next() == XmlPullParser.TEXT) {
									titles[document] = parser.getText();
									// NO_ART marks an entry without artwork; ArtworkLoadTask skips
									// that value.
									if (artUris[document] == null)
										artUris[document] = "NO_ART";
								}
							} else if (childEvent == XmlPullParser.START_TAG && "albumArtURI".equals(parser.getName())) {
								if (parser.next() == XmlPullParser.TEXT) {
									// A real URI replaces only null or the placeholder, so the
									// first albumArtURI wins whether it comes before or after the
									// title.
									if (artUris[document] == null || artUris[document].equals("NO_ART"))
										artUris[document] = parser.getText();
								}
							} else if (childEvent == XmlPullParser.START_TAG && "class".equals(parser.getName())) {
								if (parser.next() == XmlPullParser.TEXT) {
									String text = parser.getText();
									// Exact matches are tested first, then regex searches from
									// specific to general: "object.container.storageFolder" gives
									// 3, "object.item.audioItem.musicTrack" 4,
									// "object.item.videoItem" 5; an unmatched class leaves the
									// slot's earlier value, 0 if never set.
									if ("object.container.playlistContainer".equals(text))
										classTypes[document] = 1;
									else if ("object.container.album.musicAlbum".equals(text))
										classTypes[document] = 2;
									else if (text != null && Pattern.compile("object.container").matcher(text).find())
										classTypes[document] = 3;
									else if (text != null && Pattern.compile("object.item.audioItem").matcher(text).find())
										classTypes[document] = 4;
									else if (text != null && Pattern.compile("object.item").matcher(text).find())
										classTypes[document] = 5;
								}
							}
						}
						// The index advances even when the entry had no title, so that slot's
						// title can stay null.
						++document;
					}
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public final String getTotalMatches() {
		return totalMatches;
	}
	
	public final boolean parseSortCaps(String response) {
		if (response == null) return false;
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(new StringReader(response));
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		}
		
		try {
			int event = parser.next();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					if ("GetSortCapabilitiesResponse".equals(parser.getName())) {
						while (true) {
							int childEvent = parser.next();
							if ((childEvent == XmlPullParser.END_TAG && "GetSortCapabilitiesResponse".equals(parser.getName())))
								break;
							else if (childEvent == XmlPullParser.START_TAG && "SortCaps".equals(parser.getName())) {
								if (parser.next() == XmlPullParser.TEXT) {
									String text = parser.getText();
									// Both fields listed give 0, only dc:title gives 1, only
									// upnp:originalTrackNumber gives 2, and neither gives 3;
									// "dc:title,upnp:class" gives 1.
									if (text != null && Pattern.compile("dc:title").matcher(text).find() && Pattern.compile("upnp:originalTrackNumber").matcher(text).find())
										this.sortType = 0;
									else if (text != null && Pattern.compile("dc:title").matcher(text).find())
										this.sortType = 1;
									else if (text != null && Pattern.compile("upnp:originalTrackNumber").matcher(text).find())
										this.sortType = 2;
									else
										this.sortType = 3;
								} else {
									// An empty SortCaps element also means 3.
									this.sortType = 3;
								}
							}
						}
					}
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public final String[] getObjectIds() {
		return objectIds;
	}
	
	public final String[] getParentIds() {
		return parentIds;
	}
	
	public final String[] getTitles() {
		return titles;
	}
	
	public final String[] getArtUris() {
		return artUris;
	}
	
	public final int[] getClassTypes() {
		return classTypes;
	}
	
	public final int getSortType() {
		return sortType;
	}
}
