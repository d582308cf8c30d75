/*
 * Holds three fixed lookup tables, built once in the static initializer and never changed
 * afterward: string key to an integer category, key to a YudType, and YudType to an asset file
 * name. lookupType and lookupYud each answer one lookup and return a default for null or unknown
 * keys. readAsset chains the second and third tables to find an asset and returns its whole text.
 * Part of the first table comes from keysA and keysB, which are run through decodeKey first.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.Context;
import android.content.res.AssetManager;

import com.dalratix.av.avcontroller.command.YudType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AssetLookup
{
    /**
     * Encoded keys that the static initializer files under category 6; it is declared above the
     * static block, so it is already filled when that block reads it.
     */
    private static final String keysA[] = {
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", ""
    };
    /**
     * Encoded keys filed under category 7 in the same way.
     */
    private static final String keysB[] = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", ""
    };
    /**
     * Key to category 1 to 7; lookupType turns a miss into 0.
     */
    private static final Map typeByKey;
    private static final Map yudByKey;
    /**
     * YudType to the asset path that readAsset opens; a type with no entry here makes readAsset
     * return an empty string.
     */
    private static final Map assetByYud;

    static 
    {
        // HashMap.put replaces the value of an equal key, so when a key is listed twice the later
        // put decides its category.
        HashMap hashmap = new HashMap();
        hashmap.put("", Integer.valueOf(1));
        hashmap.put("", Integer.valueOf(1));
        hashmap.put("", Integer.valueOf(1));
        hashmap.put("", Integer.valueOf(1));
        hashmap.put("", Integer.valueOf(2));
        hashmap.put("", Integer.valueOf(2));
        hashmap.put("", Integer.valueOf(3));
        hashmap.put("", Integer.valueOf(3));
        hashmap.put("", Integer.valueOf(3));
        hashmap.put("", Integer.valueOf(3));
        hashmap.put("", Integer.valueOf(3));
        hashmap.put("", Integer.valueOf(3));
        hashmap.put("", Integer.valueOf(3));
        hashmap.put("", Integer.valueOf(3));
        hashmap.put("", Integer.valueOf(3));
        hashmap.put("", Integer.valueOf(4));
        hashmap.put("", Integer.valueOf(4));
        hashmap.put("", Integer.valueOf(4));
        hashmap.put("", Integer.valueOf(4));
        hashmap.put("", Integer.valueOf(4));
        hashmap.put("", Integer.valueOf(4));
        hashmap.put("", Integer.valueOf(4));
        hashmap.put("", Integer.valueOf(4));
        hashmap.put("", Integer.valueOf(4));
        hashmap.put("", Integer.valueOf(4));
        hashmap.put("", Integer.valueOf(4));
        hashmap.put("", Integer.valueOf(4));
        hashmap.put("", Integer.valueOf(4));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        hashmap.put("", Integer.valueOf(5));
        // Decoded keys are added after the literal ones, and keysB after keysA, so an equal key
        // ends with the later category.
        String as[] = keysA;
        for(String s : as)
            hashmap.put(decodeKey(s), Integer.valueOf(6));

        String as1[] = keysB;
        for(String s1 : as1)
            hashmap.put(decodeKey(s1), Integer.valueOf(7));

        // The wrapper makes the table read-only: a put on it throws UnsupportedOperationException,
        // and the local HashMap is not referenced again.
        typeByKey = Collections.unmodifiableMap(hashmap);
        HashMap hashmap1 = new HashMap();
        hashmap1.put("", YudType.YUD_DEMO);
        hashmap1.put("", YudType.YUD_1GA);
        hashmap1.put("", YudType.YUD_1GA);
        hashmap1.put("", YudType.YUD_1GB);
        hashmap1.put("", YudType.YUD_1GB);
        hashmap1.put("", YudType.YUD_2G);
        hashmap1.put("", YudType.YUD_2G);
        hashmap1.put("", YudType.YUD_3GA);
        hashmap1.put("", YudType.YUD_3GB);
        hashmap1.put("", YudType.YUD_3GB);
        hashmap1.put("", YudType.YUD_3GB);
        hashmap1.put("", YudType.YUD_3GC);
        hashmap1.put("", YudType.YUD_3GC);
        hashmap1.put("", YudType.YUD_3GC);
        hashmap1.put("", YudType.YUD_3GC);
        hashmap1.put("", YudType.YUD_3GC);
        hashmap1.put("", YudType.YUD_4G);
        hashmap1.put("", YudType.YUD_4G);
        hashmap1.put("", YudType.YUD_4G);
        hashmap1.put("", YudType.YUD_4G);
        hashmap1.put("", YudType.YUD_4G);
        hashmap1.put("", YudType.YUD_4G);
        hashmap1.put("", YudType.YUD_4G);
        hashmap1.put("", YudType.YUD_4G);
        hashmap1.put("", YudType.YUD_4G);
        hashmap1.put("", YudType.YUD_4G);
        hashmap1.put("", YudType.YUD_4G);
        hashmap1.put("", YudType.YUD_4G);
        hashmap1.put("", YudType.YUD_4G);
        yudByKey = Collections.unmodifiableMap(hashmap1);
        HashMap hashmap2 = new HashMap();
        hashmap2.put(YudType.YUD_DEMO, "");
        hashmap2.put(YudType.YUD_1GA, "");
        hashmap2.put(YudType.YUD_1GB, "");
        hashmap2.put(YudType.YUD_2G, "");
        hashmap2.put(YudType.YUD_3GA, "");
        hashmap2.put(YudType.YUD_3GB, "");
        hashmap2.put(YudType.YUD_3GC, "");
        hashmap2.put(YudType.YUD_4G, "");
        assetByYud = Collections.unmodifiableMap(hashmap2);
    }

    /**
     * 0 stands for both a null key and a key not in the table, so callers can't tell those apart.
     */
    public static Integer lookupType(String s)
    {
        if(s == null)
            return Integer.valueOf(0);
        Integer integer = (Integer)typeByKey.get(s);
        if(integer != null)
            return integer;
        else
            return Integer.valueOf(0);
    }

    /**
     * Returns "" for a null context, an unknown key, YUD_NONE, a type with no asset path or an
     * IOException, so an empty result looks the same as an empty asset.
     */
    public static String readAsset(Context context, String s)
    {
        if(context == null)
            return "";
        AssetManager assetmanager = context.getResources().getAssets();
        StringBuilder stringbuilder = new StringBuilder();
        YudType yudtype = (YudType)yudByKey.get(s);
        if(yudtype == null || yudtype.equals(YudType.YUD_NONE))
            return "";
        String s1 = (String)assetByYud.get(yudtype);
        if(s1 == null)
            return "";
        BufferedReader bufferedreader = null;
        try
        {
            try
            {
                // InputStreamReader without a charset decodes with the platform default charset.
                bufferedreader = new BufferedReader(new InputStreamReader(assetmanager.open(s1)));
                String s2;
                do
                {
                    s2 = bufferedreader.readLine();
                    if(s2 == null)
                        break;
                    // readLine strips "\n" and "\r\n", and "\n" is appended to each line, so a
                    // non-empty result always ends in a newline, even when the asset's last line
                    // had none.
                    stringbuilder.append((new StringBuilder()).append(s2).append("\n").toString());
                } while(true);
            }
            finally
            {
                bufferedreader.close();
            }
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            return "";
        }
        return stringbuilder.toString();
    }

    /**
     * Same first step as readAsset, but a null or unknown key gives YUD_NONE.
     */
    public static YudType lookupYud(String s)
    {
        if(s == null)
            return YudType.YUD_NONE;
        YudType yudtype = (YudType)yudByKey.get(s);
        if(yudtype != null)
            return yudtype;
        else
            return YudType.YUD_NONE;
    }

    // The first character holds the shift; each following character is shifted back by its position plus that shift
    private static String decodeKey(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 0)
            return "";
        // The output is one character shorter than the input, because the first character only
        // carries the shift; a one-character input gives "".
        char ac1[] = new char[-1 + ac.length];
        // The shift counts from '!' (33), so '!' means a shift of 0 and '"' a shift of 1.
        int j = ac[0] - 33;
        for(int k = 0; k < ac1.length; k++)
        {
            char c = ac[k + 1];
            // The offset grows by one per position: with shift 0 the first character moves back 7
            // and the second 8, so an invented input "!h" gives 104 - 7 = 97, 'a'.
            int l = k + 7 + j;
            // A character that would land at 32 or below gets 96 added first, wrapping round the
            // printable range; with offset 7, '!' (33) becomes 33 + 96 - 7 = 122, 'z'.
            if(c <= 32 + l)
                c += 96;
            ac1[k] = (char)(c - l);
        }

        String s1 = String.valueOf(ac1);
        if(s1 == null)
            s1 = "";
        return s1;
    }
}
