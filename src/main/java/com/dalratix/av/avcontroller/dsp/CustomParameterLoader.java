/*
 * Loads a table of per-program DSP parameters from an XML property-list asset chosen by DSP type.
 * readAssetText reads the asset into one string with every line break removed, and
 * loadCustomParameters streams that string through a pull parser. The parse is a small state
 * machine over keys, values, dict depth and arrays, shared across iterations of one loop. The
 * result maps each top-level key to a list of maps, one map per nested dict, whose values are kept
 * as the raw element text.
 */
package com.dalratix.av.avcontroller.dsp;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * CustomParameterLoader class loads custom parameters from a plist file
 * under assets directory.
 */
public final class CustomParameterLoader {
    
    /**
     * Read text from given asset.
     * @param context Application context
     * @param fileName The name of the asset to be read
     * @return Content of the file as a {@link String} object, with line breaks removed
     */
    private static String readAssetText(Context context, String fileName) throws IOException {
        // A null context yields an empty string rather than an exception.
        if (context == null) return "";
        final AssetManager assets = context.getResources().getAssets();
        final StringBuilder buf = new StringBuilder();
        final InputStream in = assets.open(fileName);
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine strips terminators, so a newline is appended per line; the regex below
            // removes it again, leaving the lines joined with no separator.
            buf.append(line + "\n");
        }
        reader.close();
        String s = buf.toString();
        // The "\r\n" alternative comes first so a CRLF pair is removed as one match; the class
        // also covers lone CR, LF, U+2028, U+2029 and U+0085.
        Pattern p = Pattern.compile("\r\n|[\n\r\u2028\u2029\u0085]");
        Matcher m = p.matcher(s);
        if (m.find()) {
            s = m.replaceAll("");
        }
        
        return s;
    }
    
    /**
     * Load custom parameters for DSP model used.
     * @param context Application context
     * @param model The target DSP parameter set
     * @return Map from each top level key to its list of parameter maps
     */
    public static Map loadCustomParameters(Context context, DspType model) throws IOException, XmlPullParserException {
        // With a null context no asset is read and the caller gets null rather than an empty map.
        if (context == null) return null;
        String fileName;
        
        switch (model) {
            case CUSTOM_PARAMETER_HD3:
                fileName = "CustomParameters_HD3.plist";
                break;
                
            case CUSTOM_PARAMETER_SD:
                fileName = "CustomParameters_SD.plist";
                break;
                
            // Any type other than the two listed, including the plain HD type, falls back to the
            // HD file.
            default:
                fileName = "CustomParameters_HD.plist";
                break;
        }
        
        final String xml = readAssetText(context, fileName);
        
        final Map parameters = new HashMap();
        
        String key = null;
        String value = null;
        Map programMap = null;
        ArrayList arrayList = null;
        String currentProgram = null;
        
        boolean isKey = false;
        // Depth of open dict elements: 1 is the top-level dict whose keys name entries, and 2 is a
        // per-entry parameter dict inside an array.
        int dictLevel = 0;
        boolean isValue = false;

        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        final XmlPullParser xmlPullParser = factory.newPullParser();
        xmlPullParser.setInput(new StringReader(xml));
        
        int eventType = xmlPullParser.getEventType();
        
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_DOCUMENT) { 
                // Nothing to do at the start of the document
            } else if (eventType == XmlPullParser.START_TAG) {
                if (xmlPullParser.getName().equals("key")) {
                    isKey = true;
                } else if (xmlPullParser.getName().equals("string") || xmlPullParser.getName().equals("integer")) {
                    isValue = true;
                    // Reset so an empty element such as <string/>, which produces no TEXT event,
                    // is stored as "".
                    value = "";
                } else if (xmlPullParser.getName().equals("dict")) {
                    dictLevel++;
                    
                    // Only a depth-2 dict starts a fresh map; deeper dicts keep writing into the
                    // current one.
                    if (dictLevel == 2) {
                        programMap = new HashMap();
                    }
                } else if (xmlPullParser.getName().equals("array")) {
                    arrayList = new ArrayList();
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (xmlPullParser.getName().equals("key")) {
                    isKey = false;
                } else if (xmlPullParser.getName().equals("string") || xmlPullParser.getName().equals("integer")) {
                    isValue = false;
                    
                    // key persists across elements, so each value is stored under the
                    // most recently read key.
                    if (key != null && value != null && programMap != null) {
                        // Key is never cleared, so two values in a row without a new key overwrite
                        // the same entry.
                        programMap.put(key, value);
                    }
                } else if (xmlPullParser.getName().equals("dict")) {
                    dictLevel--;
                    
                    // Closing a depth-2 dict returns depth to 1; that entry's map is then
                    // appended, e.g.
                    // <key>Hall</key><array><dict><key>DSP_Lvl</key><integer>3</integer></dict></array>
                    // gives {"Hall": [{"DSP_Lvl": "3"}]}.
                    if (dictLevel == 1 && arrayList != null) {
                        arrayList.add(programMap);
                    }
                } else if (xmlPullParser.getName().equals("array")) {
                    // Stored under the last depth-1 key read, which is null if the array precedes
                    // any such key.
                    parameters.put(currentProgram, arrayList);
                }
            } else if (eventType == XmlPullParser.TEXT) {
                if (isKey) {
                    // A key at depth 1 names the entry; at any deeper level it names a parameter
                    // inside the current map.
                    if (dictLevel == 1) {
                        currentProgram = xmlPullParser.getText();
                    } else {
                        key = xmlPullParser.getText();
                    }
                } else if (isValue) {
                    value = xmlPullParser.getText();
                }
            }
            
            eventType = xmlPullParser.next(); 
        }
        
        return parameters;
    }
}
