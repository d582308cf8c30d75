/*
 * Catalog of input sources, kept both as an ordered list and as a map keyed by path. add fills
 * both structures; an entry with a null path goes only into the list. Key lookups return an
 * entry's kind as an icon name, its trimmed name as a label, or its modified value as extra data,
 * each with a fallback for unknown keys. namesWithAccess and avInputNames filter the list and keep
 * its order.
 */
package com.dalratix.av.avcontroller.icons;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class SourceCatalog implements Serializable   {

  private ArrayList mArrayList = null;
  private Map byName = null;

  public SourceCatalog()      {
    mArrayList = new ArrayList();
    byName = new HashMap();
  }  

  public final int count() {
    if ( mArrayList != null )  
      return mArrayList.size();
    else return 0;
  } 
  /**
   * An index past the end gives an empty string.
   */
  public final String nameAt(final int Index) {
    if ( mArrayList != null )  {	
      if ( mArrayList.size() <= Index )  return "";
      return ((FileInfo)mArrayList.get(Index)).getPath();
    }
    return "";	
  } 	
  /**
   * A duplicate path replaces the map entry, but both copies stay in the list, so key lookups see
   * the later one.
   */
  public final void add(FileInfo fi)  {
    if ( fi != null )  { 
      mArrayList.add(fi);
      if ( fi.getPath() != null )
        byName.put(fi.getPath(), fi);
    }
  }
  public final void addName(final String name)  {
    if ( mArrayList != null )  {
      FileInfo fi = new FileInfo();
      fi.init( name );
      add( fi );
    }
  }
  public final FileInfo itemAt(final int Index)  {
    return ( mArrayList.size() > Index ) ? (FileInfo)mArrayList.get(Index) : null;
  }	
  /**
   * Option R matches R and RW, W matches W and RW, and RW keeps every path; any other option gives
   * an empty list.
   */
  public final ArrayList namesWithAccess(final String opt)  {
    ArrayList a = new ArrayList();
    for( int i=0; i < mArrayList.size(); i++ )  {
      FileInfo fi = (FileInfo)mArrayList.get(i);
      boolean fg = false;
      if ( "R".equals( opt ) )  {
        if ( "R".equals( fi.getAccess() ) || "RW".equals( fi.getAccess() ) )
          fg = true;
      }
      else if ( "W".equals( opt ) )  {
        if ( "W".equals( fi.getAccess() ) || "RW".equals( fi.getAccess() ) )          
          fg = true;
      }
      else if ( "RW".equals( opt ) )
        fg = true;
      if ( fg ) a.add(fi.getPath());
    }
    return a;			 
  }
  public final void clear() {
    mArrayList.clear(); 
    byName.clear();
  }
  public final String iconFor(final String key)  {
    String ret = null;
    FileInfo fi = null;
    if ( key != null )
      if ( null != (fi = (FileInfo)byName.get(key)) )   
        ret = fi.getKind(); 
    // A fixed file name is the fallback for the sync key only; any other unknown key gives an
    // empty string.
    if ( ( ret == null ) && "Main Zone Sync".equals( key ) )
      ret = "icon106.png";
    return ( ret == null ) ? "" : ret;
  } 	
  public final ArrayList avInputNames()  {
    ArrayList ret = new ArrayList();
    if ( mArrayList == null ) return ret;
    // find matches anywhere in the name, so HDMI10 or XAV1 also match.
    Pattern p1 = Pattern.compile("AV[0-9]");
    Pattern p2 = Pattern.compile("HDMI[0-9]");
    for( int i = 0; i < mArrayList.size(); i++ )  {
      String name = ((FileInfo)mArrayList.get(i)).getPath();
      if ( ( name != null ) &&
                ( name.equals("BD/HD DVD") || p1.matcher(name).find() || p2.matcher(name).find() ) )
         ret.add(name); 	
    }
    return ret;
  }
  public final String labelFor(final String key)  {
    String ret = null;
    FileInfo fi = null;
    if ( key != null )
      if ( null != ( fi = (FileInfo)byName.get(key) ) )
        ret = fi.getName().trim(); 
    // API version exactly 8 gives the sync label. From version 8 up, one fixed key is always
    // relabelled, even over a catalog label. An unknown key returns itself.
    if ( ( ret == null ) && "Main Zone Sync".equals( key ) )
      if ( ZoneManager.apiVersion == 8 )
        ret = "Main Sync";
    if ( ( ZoneManager.apiVersion >= 8 ) && 
        "Rhapsody".equals( key ) )  ret = "Napster";
    return ( ret == null ) ? key : ret;    
  }
  /**
   * Returns an empty string for null or unknown keys.
   */
  public final String extraOf(final String key)  {
    String ret = "";
    FileInfo po = null;
    if ( key != null && null != (po = (FileInfo)byName.get(key)) )
      ret = po.getModified();
    return ret;
  }
  /**
   * Only an access of exactly W counts, so RW returns false.
   */
  public final boolean isWritable(final String key)  {  
    return key != null && null !=(FileInfo)byName.get(key) && 
            "W".equals( ((FileInfo)byName.get(key)).getAccess() );
  }
}
