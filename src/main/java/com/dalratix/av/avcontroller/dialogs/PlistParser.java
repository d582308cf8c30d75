/*
 * Builds a list or map from a plist-style XML resource in a single pull-parser pass, run from the
 * constructor. Start tags clear the text buffer and create the container, text events fill the
 * buffer, and end tags use the buffered text according to their tag name. In a dictionary, a key's
 * text is remembered for the next value. Only the array is exposed, through getArray.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public final class PlistParser
{
    /**
     * Set when the first dict or first array tag is met; if both appear, the container created
     * later wins.
     */
    private int containerType;
    private int currentType;
    private ArrayList array;
    /**
     * Text of the last key element; the next integer or string in a dictionary is stored under it.
     */
    private String currentKey;
    private Map dict;
    private XmlResourceParser parser;
    private StringBuffer text;

    public PlistParser(Context context, int i)
    {
        array = null;
        dict = null;
        parser = null;
        text = null;
        // Parsing happens here, so getArray is ready as soon as the constructor returns.
        parser = context.getResources().getXml(i);
        parse();
    }

    private void parse()
    {
        int i;
        try
        {
            do
            {
                // Event codes from XmlPullParser: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4 TEXT;
                // other events are ignored.
                i = parser.next();
                if(i == 1)
                    break;
                switch(i)
                {
                    case 2:
                        // Clearing at each start tag means an end tag sees only the text of the
                        // innermost element.
                        if(text == null)
                            text = new StringBuffer();
                        else
                            text.setLength(0);
                        String s = parser.getName();
                        if(s != null)
                            if("DICT".equals(s.toUpperCase(Locale.ENGLISH)))
                            {
                                // Only the first dict or array creates a container; nested ones
                                // add to that same container, so nesting is flattened.
                                if(dict == null)
                                {
                                    dict = new HashMap();
                                    containerType = PlistValueType.DICT;
                                }
                            } else
                            if("ARRAY".equals(s.toUpperCase(Locale.ENGLISH)))
                            {
                                if(array == null)
                                {
                                    array = new ArrayList();
                                    containerType = PlistValueType.ARRAY;
                                }
                            }
                        continue;

                    case 3:
                        // Upper-casing with Locale.ENGLISH makes tag names match in any case,
                        // whatever the device locale.
                        String s1 = parser.getName();
                        if(s1 != null)
                            if("DICT".equals(s1.toUpperCase(Locale.ENGLISH)))
                                currentType = PlistValueType.DICT;
                            else
                            if("ARRAY".equals(s1.toUpperCase(Locale.ENGLISH)))
                                currentType = PlistValueType.ARRAY;
                            else
                            if("STRING".equals(s1.toUpperCase(Locale.ENGLISH)))
                                currentType = PlistValueType.STRING;
                            else
                            if("INTEGER".equals(s1.toUpperCase(Locale.ENGLISH)))
                                currentType = PlistValueType.INTEGER;
                            else
                                currentType = "KEY".equals(s1.toUpperCase(Locale.ENGLISH)) ? PlistValueType.KEY : PlistValueType.OTHER;
                        String s2 = text.toString();
                        if(s2 != null)
                            if(containerType == PlistValueType.DICT)
                                switch(ParserTypeMap.typeMap[currentType - 1])
                                {
                                    case 1:
                                        // Integer.valueOf throws NumberFormatException on text
                                        // such as "abc"; it isn't caught, so it escapes the
                                        // constructor.
                                        dict.put(currentKey, Integer.valueOf(s2));
                                        break;

                                    case 2:
                                        dict.put(currentKey, s2);
                                        break;

                                    case 3:
                                        // Held until the next value; a later value under the same
                                        // key replaces the earlier one.
                                        currentKey = s2;
                                        break;
                                }
                            else
                            if(containerType == PlistValueType.ARRAY)
                                switch(ParserTypeMap.typeMap[currentType - 1])
                                {
                                    case 1:
                                        // There is no case 3 here, so key elements inside an array
                                        // are ignored.
                                        array.add(Integer.valueOf(s2));
                                        break;

                                    case 2:
                                        array.add(s2);
                                        break;
                                }
                        continue;

                    case 4:
                        // One element's text may come in several events, so it is appended rather
                        // than assigned.
                        text.append(parser.getText());
                        break;
                }
            } while(true);
        }
        catch(XmlPullParserException xmlpullparserexception)
        {
            // Parsing stops on the error, and whatever was built so far is kept.
            xmlpullparserexception.printStackTrace();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    /**
     * Null if the resource had no array tag.
     */
    public final ArrayList getArray()
    {
        return array;
    }
}
