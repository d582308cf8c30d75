/*
 * Singleton around a caller-supplied list of source names. It has helpers that split name--sub
 * strings and insert such entries next to a name.
 */
package com.dalratix.av.avcontroller.icons;

import java.util.ArrayList;

public final class SourceNameMap {

  private static SourceNameMap instance = new SourceNameMap();
  private ArrayList mArrayList;
  public static SourceNameMap getInstance()  {
    return instance;
  }	    
  // Entries have the form "name--sub".
  public static String baseName(String name)  {
    // Any name that does not split into exactly two parts is returned whole.
    if ( name == null )  return name;
    String[] x = name.split("--");
    return ( x.length != 2 ) ? name : x[0];
  }
  public static String subName(String name)  {
    if ( name == null )  return null;
    String[] x = name.split("--");
    return ( x.length != 2 ) ? null : x[1];
  }
  // Inserts "name--tag" entries at the position of name.
  public final void addSubItems(String name, ArrayList tag)  {
    final int position;
    if ( mArrayList == null )      return;
    if ( 0 > ( position = (mArrayList.indexOf( name )) ) )
      return;
    if ( tag == null )  return;
    for( int i = 0; i < tag.size(); i++ )  {
      if ( !mArrayList.contains(name+"--"+(String)tag.get(i) ) )
      mArrayList.add(position+i, name+"--"+(String)tag.get(i));
    }
  }
  public final void setEntries(ArrayList list) {  
    mArrayList = list;
  }
  public final ArrayList getEntries() {
    return mArrayList;
  }
}
