package com.dalratix.av.avcontroller.dsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * DspPrograms holds data about each sound program such as the programs category
 * and the key used for it in XML messages.
 */
public final class DspPrograms {
    
    /**
     * Both maps are keyed by the display name. The first gives the category, the second the key
     * used in XML messages.
     */
    private static final Map programCategories;
    private static final Map parameterKeys;
    
    static {
        Map programs = new HashMap();
        
        programs.put("Hall in Munich", "CLASSICAL");
        programs.put("Hall in Munich A", "CLASSICAL");
        programs.put("Hall in Munich B", "CLASSICAL");
        programs.put("Hall in Frankfurt", "CLASSICAL");
        programs.put("Hall in Stuttgart", "CLASSICAL");
        programs.put("Hall in Vienna", "CLASSICAL");
        programs.put("Hall in Amsterdam", "CLASSICAL");
        programs.put("Hall in USA A", "CLASSICAL");
        programs.put("Hall in USA B", "CLASSICAL");
        programs.put("Church in Tokyo", "CLASSICAL");
        programs.put("Church in Freiburg", "CLASSICAL");
        programs.put("Church in Royaumont", "CLASSICAL");
        programs.put("Chamber", "CLASSICAL");
        
        // Live club
        programs.put("Village Gate", "LIVE_CLUB");
        programs.put("Village Vanguard", "LIVE_CLUB");
        programs.put("Warehouse Loft", "LIVE_CLUB");
        programs.put("Cellar Club", "LIVE_CLUB");
        programs.put("The Roxy Theatre", "LIVE_CLUB");
        programs.put("The Bottom Line", "LIVE_CLUB");
        programs.put("Arena", "LIVE_CLUB");
        
        // Entertainment
        programs.put("Sports", "ENTERTAINMENT");
        programs.put("Action Game", "ENTERTAINMENT");
        programs.put("Roleplaying Game", "ENTERTAINMENT");
        programs.put("Music Video", "ENTERTAINMENT");
        programs.put("Recital/Opera", "ENTERTAINMENT");
        programs.put("Pavilion", "ENTERTAINMENT");
        programs.put("Disco", "ENTERTAINMENT");
        
        // Movie
        programs.put("Standard", "MOVIE");
        programs.put("Spectacle", "MOVIE");
        programs.put("Sci-Fi", "MOVIE");
        programs.put("Adventure", "MOVIE");
        programs.put("Drama", "MOVIE");
        programs.put("Mono Movie", "MOVIE");
        programs.put("Enhanced", "MOVIE");
        
        // Stereophonic
        programs.put("5ch Stereo", "STEREO");
        programs.put("7ch Stereo", "STEREO");
        programs.put("9ch Stereo", "STEREO");
        programs.put("11ch Stereo", "STEREO");
        
        // Wrapped as unmodifiable, so the table is fixed after class initialisation.
        programCategories = Collections.unmodifiableMap(programs);
    }
    
    static {
        Map<String, String> mapping = new LinkedHashMap<String, String>();
        
        mapping.put("Hall in Munich", "Hall_in_Munich");
        mapping.put("Hall in Munich A", "Hall_in_Munich_A");
        mapping.put("Hall in Munich B", "Hall_in_Munich_B");
        mapping.put("Hall in Frankfurt", "Hall_in_Frankfurt");
        mapping.put("Hall in Stuttgart", "Hall_in_Stuttgart");
        mapping.put("Hall in Vienna", "Hall_in_Vienna");
        mapping.put("Hall in Amsterdam", "Hall_in_Amsterdam");
        mapping.put("Hall in USA A", "Hall_in_USA_A");
        mapping.put("Hall in USA B", "Hall_in_USA_B");
        mapping.put("Church in Tokyo", "Church_in_Tokyo");
        mapping.put("Church in Freiburg", "Church_in_Freiburg");
        mapping.put("Church in Royaumont", "Church_in_Royaumont");
        mapping.put("Chamber", "Chamber");
        mapping.put("Village Gate", "Village_Gate");
        mapping.put("Village Vanguard", "Village_Vanguard");
        mapping.put("Warehouse Loft", "Warehouse_Loft");
        mapping.put("Cellar Club", "Cellar_Club");
        mapping.put("The Roxy Theatre", "The_Roxy_Theatre");
        mapping.put("The Bottom Line", "The_Bottom_Line");
        mapping.put("Arena", "Arena");
        mapping.put("Sports", "Sports");
        mapping.put("Action Game", "Action_Game");
        mapping.put("Roleplaying Game", "Roleplaying_Game");
        mapping.put("Music Video", "Music_Video");
        mapping.put("Recital/Opera", "Recital_Opera");
        mapping.put("Pavilion", "Pavilion");
        mapping.put("Disco", "Disco");
        mapping.put("Standard", "Standard");
        mapping.put("Spectacle", "Spectacle");
        mapping.put("Sci-Fi", "Sci_Fi");
        mapping.put("Adventure", "Adventure");
        mapping.put("Drama", "Drama");
        mapping.put("Mono Movie", "Mono_Movie");
        mapping.put("Enhanced", "Enhanced");
        // "Xch Stereo" and the four channel-count names all map to "Xch". The reverse lookup for
        // "Xch" returns the first inserted, "5ch Stereo". "Xch Stereo" has no category entry, so its
        // category is "".
        mapping.put("5ch Stereo", "Xch");
        mapping.put("7ch Stereo", "Xch");
        mapping.put("9ch Stereo", "Xch");
        mapping.put("11ch Stereo", "Xch");
        mapping.put("Xch Stereo", "Xch");
        
        parameterKeys = Collections.unmodifiableMap(mapping);
    }
    
    /**
     * Resolve the sound programs category.
     * @param program The program name
     * @return Category for given sound program
     */
    public static String getProgramCategory(String program) {
        final String category = (String) programCategories.get(program);
        // Unknown or null names give "" rather than null.
        return (category != null) ? category : "";
    }
    
    /**
     * The key used for a sound program.
     * @param name The name to resolve the key from
     * @return The key (same as the name if no
     * key exists)
     */
    public static String getParameterKey(String name) {        
        final String abbreviation = (String) parameterKeys.get(name);
        // Unknown names pass through unchanged. For example, "Sci-Fi" gives "Sci_Fi", while "Foo"
        // gives "Foo".
        return (abbreviation != null) ? abbreviation : name;
    }
    
    /**
     * Get the original program from the key.
     * @param key The key to resolve program from
     * @return The original string (null if no mapping exists)
     */
    public static String getProgramFromKey(String key) {
        // Reverse lookup by linear scan. A null or unknown key fails containsValue and returns
        // null. Where several names share a key, the first in insertion order is returned.
        if (parameterKeys.containsValue(key)) {
            Set keys = parameterKeys.keySet();
            Iterator iter = keys.iterator();
            
            while(iter.hasNext()) {
                final String name = (String) iter.next();
                
                if (key.equals(parameterKeys.get(name))) {
                    return name;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Create a parameter group holding the parameters of the given
     * sound program.
     * @param programName Name of the sound program
     * @return Parameter group for the sound program (null if the name is null)
     */
    public static ParameterGroup createSoundProgram(String programName) {
        // Names that match no branch below get an empty group, not null. Examples are "Hall in
        // Munich A", "Church in Tokyo", "Arena", "Pavilion", "Disco" and "Xch Stereo".
        if (programName == null) return null;
        
        final ParameterGroup pg = new ParameterGroup(programName);
        final ArrayList parameters = new ArrayList();
        
        if (programName.equals("Hall in Munich")
                || programName.equals("Hall in Vienna")
                || programName.equals("Village Vanguard")
                || programName.equals("The Bottom Line")
                || programName.equals("Cellar Club")
                || programName.equals("Hall in Amsterdam")) {
            /*
             * Room parameters with liveness
             */
            parameters.add("DSP_Lvl");
            parameters.add("Init_Dly");
            parameters.add("Room_Size");
            parameters.add("Liveness");
            
        } else if (programName.equals("Chamber")
                || programName.equals("Church in Freiburg")
                || programName.equals("Church in Royaumont")) {
            /*
             * Chamber & Church (liveness and reverb)
             */
            parameters.add("DSP_Lvl");
            parameters.add("Init_Dly");
            parameters.add("Liveness");
            parameters.add("Rev_Time");
            parameters.add("Rev_Dly");
            parameters.add("Rev_Lvl");
            
        } else if (programName.equals("The Roxy Theatre")
                || programName.equals("Warehouse Loft")) {
            /*
             * Live (liveness and reverb)
             */
            parameters.add("DSP_Lvl");
            parameters.add("Init_Dly");
            parameters.add("Room_Size");
            parameters.add("Liveness");
            parameters.add("Rev_Time");
            parameters.add("Rev_Dly");
            parameters.add("Rev_Lvl");
            
        } else if (programName.equals("Sports")
                || programName.equals("Recital/Opera")
                || programName.equals("Action Game")
                || programName.equals("Roleplaying Game")
                || programName.equals("Spectacle")
                || programName.equals("Sci-Fi")
                || programName.equals("Adventure")
                || programName.equals("Drama")
                || programName.equals("Music Video")) {
            /*
             * Entertainment
             */
            parameters.add("DSP_Lvl");
            parameters.add("Init_Dly");
            parameters.add("Room_Size");
            parameters.add("Sur_Init_Dly");
            parameters.add("Sur_Room_Size");
            parameters.add("Sur_Back_Init_Dly");
            parameters.add("Sur_Back_Room_Size");
            
        } else if (programName.equals("Standard")) {
            /*
             * Movie
             */
            parameters.add("DSP_Lvl");
            parameters.add("Sur_Init_Dly");
            parameters.add("Sur_Room_Size");
            parameters.add("Sur_Liveness");
            parameters.add("Sur_Back_Init_Dly");
            parameters.add("Sur_Back_Room_Size");
            parameters.add("Sur_Back_Liveness");
            
        } else if (programName.equals("Mono Movie")) {
            /*
             * Mono Movie (with reverb)
             */
            parameters.add("DSP_Lvl");
            parameters.add("Init_Dly");
            parameters.add("Room_Size");
            parameters.add("Rev_Time");
            parameters.add("Rev_Dly");
            parameters.add("Rev_Lvl");
            
        } else if (programName.equals("Enhanced")) {
            /*
             * Enhancer
             */
            parameters.add("DSP_Lvl");
            parameters.add("Init_Dly");
            parameters.add("Room_Size");
            parameters.add("Sur_Init_Dly");
            parameters.add("Sur_Room_Size");
            
        } else if (programName.equals("11ch Stereo")
                || programName.equals("9ch Stereo")
                || programName.equals("7ch Stereo")) {
            /*
             * Multichannel stereo with height balance
             */
            parameters.add("Lvl");
            parameters.add("Front_Rear_Balance");
            parameters.add("Left_Right_Balance");
            parameters.add("Height_Balance");
            
        } else if (programName.equals("5ch Stereo")) {
            /*
             * Multichannel stereo without height balance
             */
            parameters.add("Lvl");
            parameters.add("Front_Rear_Balance");
            parameters.add("Left_Right_Balance");
        }
            
        // Add the parameters to the sound program parameter group
        Iterator it = parameters.iterator();
        
        while (it.hasNext()) {
            // Each Parameter is built from its name alone. The order in the group follows the
            // order of the adds above.
            Parameter parameter = new Parameter((String) it.next());
            pg.getParameters().add(parameter);
        }
        
        return pg;
    }
}
