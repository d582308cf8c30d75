/*
 * Static string helpers for byte-limited trimming, simple HTML entity unescaping, tolerant
 * formatting, locale-dependent decimal separators and a loose email check. All three trimming
 * methods first cut the string to the limit in characters, since each character takes at least one
 * byte. They then remove one character at a time until the encoded size fits.
 */
package com.dalratix.av.avcontroller.dialogs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class StringUtils {

	public static String trimToByteLimit(int limit, String string) {
	    String newStr = string;
	    try {
	        // With limit 5 and four 3-byte UTF-8 characters (12 bytes), no length cut happens; the
	        // loop then shrinks the string to 9, 6 and 3 bytes, leaving one character.
	        if (newStr != null && newStr.getBytes("UTF-8").length > limit) {
	            if(newStr.length() > limit){
	                newStr = newStr.substring(0, limit);
	            }
	            while (newStr.getBytes("UTF-8").length > limit) {
	                newStr = newStr.substring(0, newStr.length() - 1);
	            }
	        }
	    } catch (Exception e) {
	        new StringBuilder("trimStrToMaxBytes Exception ").append(e.getMessage());
	    }

	    return newStr;
	}

	public static final String unescapeHtml(String str) {
        // &amp; is replaced last, so "&amp;lt;" becomes the literal "&lt;" rather than "<".
        return str.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&nbsp;", " ").replaceAll("&amp;", "&");
    }

	public static String formatString(String string, Object... args) {
        if (string == null) {
            string = "";
        } else {
            try {
                // If formatting throws, the pattern is returned unformatted.
                string = String.format(string, args);
            } catch (Exception e) {
            }
        }
        return string;
	}

    public static final String toLocalDecimal(String string) {
    	List<String> list = new ArrayList<String>();
    	list.add("da");
    	list.add("fi");
    	list.add("fr");
    	list.add("de");
    	list.add("in");
    	list.add("it");
    	list.add("nl");
    	list.add("nb");
    	list.add("pl");
    	list.add("pt");
    	list.add("es");
    	list.add("sv");
    	list.add("tr");
    	list.add("uk");
    	list.add("vi");
        list.add("ru");

        String lang = Locale.getDefault().getLanguage();
        // Every dot becomes a comma, so "1.5" becomes "1,5", and only for the listed languages.
        if (list.contains(lang))
            string = string.replace(".", ",");
        return string;
    }

	// Trims the string to at most 15 bytes in the default charset
	  public static String trimToFifteenBytes(String str) {
		    new StringBuilder("str bytes=").append(str.getBytes().length);
		    // Uses the platform default charset, unlike trimToByteLimit.
		    if (str.getBytes().length > 15) {
		      if (str.length() > 15) {
		        str = str.substring(0, 15);
		      }

		      new StringBuilder("newStr bytes=").append(str.getBytes().length);
		      while (str.getBytes().length > 15) {
		        str = str.substring(0, str.length() - 1);
		      }
		    }
		    return str;
		  }

	  public static boolean isEmailAddress(String string) {
			if (!string.contains("@")) return false;
			if (!string.contains(".")) return false;
			if (string.endsWith("@")) return false;
			if (string.endsWith(".")) return false;
			return true;
		}

		public static String trimToUrlEncodedBytes(String string) {
			String newStr = string;
			try {
				// The 256-byte limit applies to the URL-encoded form, where one character can
				// encode to several bytes.
				if (newStr != null && URLEncoder.encode(newStr, "UTF-8").getBytes().length > 256) {
					if(newStr.length() > 256){
						newStr = newStr.substring(0, 256);
					}
					while (URLEncoder.encode(newStr, "UTF-8").getBytes().length > 256) {
						newStr = newStr.substring(0, newStr.length() - 1);
					}
				}
			} catch (Exception e) {
				new StringBuilder("trimStrToURLEncodedMaxBytes Exception ").append(e.getMessage());
			}

			return newStr;
		}
}
