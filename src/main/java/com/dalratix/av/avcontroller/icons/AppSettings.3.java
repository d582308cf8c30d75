package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.command.CommandInfo;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.IntCodes;
import com.dalratix.av.avcontroller.command.MediaItem;
import com.dalratix.av.avcontroller.command.SceneData;
import com.dalratix.av.avcontroller.command.YncProcessor;
import com.dalratix.av.avcontroller.dsp.DspManager;
import com.dalratix.av.avcontroller.dsp.DspType;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds app-wide state in static fields and reads most of it from the current zone of ZoneManager.
 * Methods that check the current zone index return false, -1 or Float.MIN_VALUE when it is
 * negative; the others expect a zone to be present.
 */
public final class AppSettings {
   private static MediaItem settings;
   private static int connectStage;
   static int selectedZone = 1;
   static boolean busy;
   private static Context context;
   private static String deviceId;
   static ZoneManager zones = ZoneManager.getInstance();
   public static NowPlayingInfo features = new NowPlayingInfo();
   static YncProcessor commandSender;
   static DspManager listener;
   static ValueChangeListener callback;
   private static RefreshListener activityHost;
   private static String lastAlbumId;
   static int[] itemCounts;
   static boolean[] enabledFlags;
   static boolean flagT;
   static boolean demoLoaded;
   static boolean dspDirty;
   static boolean checked;
   private boolean busy2;
   final Handler handler;

   public static void requestAllStatus() {
      // A negative current zone index means no zone is selected, so nothing is requested.
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return;
      } else if(zones.isDemoMode()) {
         // Demo mode sends no requests and reports setting change 4 directly.
         callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
      } else {
         int zone = ZoneManager.getCurrentZoneIndex();
         if(zones.zone.sound.supportsRequest261()) {
            commandSender.requestParam(261, 590413834, zone);
            commandSender.requestParam(262, 590413835, zone);
         }

         if(zones.zone.sound.levelThree.supported) {
            commandSender.requestParam(260, 590413837, zone);
         }

         if(zones.zone.sound.inputIndex.supported) {
            commandSender.requestParam(263, 590413836, zone);
         }

         if(zones.zone.sound.supportsRequest259()) {
            commandSender.requestParam(259, 590413838, zone);
         }

         if(zones.zone.sound.supportsRequest256()) {
            commandSender.requestParam(256, 590413839, zone);
         }

         if(zones.zone.sound.supportsRequest257()) {
            commandSender.requestParam(257, 590413841, zone);
         }

         if(zones.zone.sound.supportsRequest258()) {
            commandSender.requestParam(258, 590413840, zone);
         }

         if(zones.zone.sound.levelSix.supported) {
            commandSender.requestParam(265, 590413904, zone);
         }

         if(zones.zone.sound.levelSeven.supported) {
            commandSender.requestParam(266, 590413903, zone);
         }

         if(zones.zone.sound.supportsRequest264()) {
            commandSender.requestParam(264, 590413906, zone);
         }

         if(zones.zone.sound.supportsRequest267()) {
            commandSender.requestParam(267, 590413920, zone);
         }

         // These two requests are gated on zone-manager support rather than the zone's sound
         // settings. They are always sent for zone 0, whatever the current zone is.
         if(zones.supportsRequest268()) {
            commandSender.requestParam(268, 589365345, 0);
         }

         if(zones.supportsRequest15()) {
            commandSender.requestParam(15, 589365353, 0);
         }

         if(zones.zone.sound.supportsRequest269()) {
            commandSender.requestParam(269, 590413931, zone);
         }

         if(zones.zone.sound.supportsRequest270()) {
            commandSender.requestParam(270, 590413932, zone);
         }

         if(zones.zone.sound.supportsRequest294()) {
            commandSender.requestParam(294, 590413965, zone);
         }

         if(zones.zone.sound.supportsRequest271()) {
            commandSender.requestParam(271, 590413941, zone);
         }

         if(zones.zone.sound.supportsRequest288()) {
            commandSender.requestParam(288, 590413945, zone);
         }

         if(zones.zone.sound.supportsRequest290()) {
            commandSender.requestParam(290, 590413947, zone);
         }

         if(zones.zone.sound.supportsRequest291()) {
            commandSender.requestParam(291, 590413950, zone);
         }

         if(zones.zone.sound.levelFour.supported) {
            commandSender.requestParam(292, 590413951, zone);
         }

         if(zones.zone.sound.levelFive.supported) {
            commandSender.requestParam(293, 590413958, zone);
         }

      }
   }

   /**
    * Returns true once ranges are applied, even if some getRange calls returned null; those levels
    * keep their previous range. Returns false when zones, the zone or commandSender is null, or
    * when any request throws.
    */
   public static boolean loadParameterRanges() {
      if(zones != null) {
         if(zones.zone == null) {
            return false;
         }

         // Demo mode uses fixed ranges instead of asking the device
         if(zones.isDemoMode()) {
            zones.zone.sound.levelOne.setRange(-60, 60, 5);
            zones.zone.sound.levelTwo.setRange(-60, 60, 5);
            zones.zone.sound.levelThree.setRange(0, 5, 1);
            zones.zone.sound.inputIndex.setRange(1, 6, 1);
            zones.zone.sound.levelSix.setRange(0, 3, 1);
            zones.zone.sound.levelSeven.setRange(-60, 60, 5);
            zones.zone.sound.levelFour.setRange(0, 6, 1);
            // Demo mode also resets the current input ID to 0 alongside the fixed ranges.
            zones.zone.sound.setCurrentInputId(Integer.valueOf(0));
            zones.zone.sound.levelFive.setRange(-20, 20, 1);
            return true;
         }

         if(commandSender == null) {
            return false;
         }

         try {
            // levelOne and levelTwo are both gated on supportsRequest261, matching the paired
            // requests 261 and 262 in requestAllStatus.
            if(zones.zone.sound.supportsRequest261()) {
               CommandInfo range = commandSender.getRange(607125515, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.zone.sound.levelOne.setRange(range.min, range.max, range.step);
               }

               CommandInfo range2 = commandSender.getRange(607125514, ZoneManager.getCurrentZoneIndex());
               if(range2 != null) {
                  zones.zone.sound.levelTwo.setRange(range2.min, range2.max, range2.step);
               }
            }

            if(zones.zone.sound.levelThree.supported) {
               CommandInfo range = commandSender.getRange(607125517, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.zone.sound.levelThree.setRange(range.min, range.max, range.step);
               }
            }

            if(zones.zone.sound.inputIndex.supported) {
               CommandInfo range = commandSender.getRange(607125516, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.zone.sound.inputIndex.setRange(range.min, range.max, range.step);
               }
            }

            if(zones.zone.sound.levelSeven.supported) {
               CommandInfo range = commandSender.getRange(607125583, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.zone.sound.levelSeven.setRange(range.min, range.max, range.step);
               }
            }

            if(zones.zone.sound.levelSix.supported) {
               CommandInfo range = commandSender.getRange(607125584, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.zone.sound.levelSix.setRange(range.min, range.max, range.step);
               }
            }

            if(zones.zone.sound.levelFour.supported) {
               CommandInfo range = commandSender.getRange(607125631, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.zone.sound.levelFour.setRange(range.min, range.max, range.step);
               }
            }

            if(zones.zone.sound.levelFive.supported) {
               CommandInfo range = commandSender.getRange(607125638, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.zone.sound.levelFive.setRange(range.min, range.max, range.step);
               }
            }

            return true;
         } catch(Exception ex) {
            return false;
         }
      }

      return false;
   }

   public static int getRepeatMode() {
      return zones.zone.sound.getRepeatMode();
   }

   public static int getShuffleMode() {
      return zones.zone.sound.getShuffleMode();
   }

   public static int getPlayMode() {
      return zones.zone.sound.getPlayMode();
   }

   public static int getSleepTimer() {
      return zones.zone.sound.getSleepTimer();
   }

   public static float getLevelOne() {
      int raw = zones.zone.sound.levelOne.getValue();
      CommandInfo range;
      int toneFactor;
      // Without a device range (demo mode, or no range returned) the exponent falls back to 1
      // here, as for levelTwo and levelSeven; the other levels fall back to 0. The code 607125515
      // must match the one loadParameterRanges uses for levelOne.
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125515, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         toneFactor = 1;
      }

      return getToneScale(raw, toneFactor);
   }

   public static float getLevelTwo() {
      int raw = zones.zone.sound.levelTwo.getValue();
      CommandInfo range;
      int toneFactor;
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125514, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         toneFactor = 1;
      }

      return getToneScale(raw, toneFactor);
   }

   public static float getLevelThree() {
      int raw = zones.zone.sound.levelThree.getValue();
      CommandInfo range;
      int toneFactor;
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125517, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         // The fallback exponent is 0 for this level, unlike levels one, two and seven, which use
         // 1.
         toneFactor = 0;
      }

      return getToneScale(raw, toneFactor);
   }

   public static float getLevelFour() {
      int raw = zones.zone.sound.levelFour.getValue();
      CommandInfo range;
      int toneFactor;
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125631, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         toneFactor = 0;
      }

      return getToneScale(raw, toneFactor);
   }

   public static float getLevelFive() {
      int raw = zones.zone.sound.levelFive.getValue();
      CommandInfo range;
      int toneFactor;
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125638, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         toneFactor = 0;
      }

      return getToneScale(raw, toneFactor);
   }

   public static int getInputIndex() {
      return zones.zone.sound.inputIndex.getValue();
   }

   public static boolean isOptionOne() {
      return zones.zone.sound.isOptionOne();
   }

   public static boolean isOptionTwo() {
      return zones.zone.sound.isOptionTwo();
   }

   public static boolean isOptionThree() {
      return zones.zone.sound.isOptionThree();
   }

   public static boolean isOptionFour() {
      return zones.zone.sound.isOptionFour();
   }

   public static boolean isOptionFive() {
      return zones.zone.sound.isOptionFive();
   }

   public static float getLevelSix() {
      int raw = zones.zone.sound.levelSix.getValue();
      CommandInfo range;
      int toneFactor;
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125584, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         toneFactor = 0;
      }

      return getToneScale(raw, toneFactor);
   }

   public static float getLevelSeven() {
      int raw = zones.zone.sound.levelSeven.getValue();
      CommandInfo range;
      int toneFactor;
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125583, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         toneFactor = 1;
      }

      return getToneScale(raw, toneFactor);
   }

   public static Integer getCurrentInputId() {
      return zones.zone.sound.getCurrentInputId();
   }

   public static String getCurrentInputName() {
      return zones.zone.sound.getCurrentInputName();
   }

   public static DspType getProgramType() {
      // With no DSP listener, the type defaults to CUSTOM_PARAMETER_HD.
      return listener != null?listener.detectDspType():DspType.CUSTOM_PARAMETER_HD;
   }

   public static boolean isCapabilityOne() {
      // Returns false while capability data is absent.
      return zones.capabilities != null?zones.capabilities.isCapabilityOne():false;
   }

   public static boolean isCapabilityTwo() {
      return zones.capabilities != null?zones.capabilities.isCapabilityTwo():false;
   }

   public static boolean isCapabilityThree() {
      return zones.capabilities != null?zones.capabilities.isCapabilityThree():false;
   }

   public static void stopParameterEdit() {
      if(listener != null && listener.isReady()) {
         listener.requestSoundVideo();
      }

   }

   public static void refreshParameterEditor() {
      if(listener != null) {
         listener.requestRemoteCode();
      }

   }

   public static boolean isNetworkReady() {
      return ZoneManager.instance.isNetworkReady();
   }

   public static boolean isFeatureEnabled() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return false;
      } else if(!zones.isDemoMode()) {
         return commandSender.isAvailable(556793860, ZoneManager.getCurrentZoneIndex());
      } else {
         return true;
      }
   }

   public static void resetPlaylistEntries() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return;
      } else if(zones.isDemoMode()) {
         // Demo mode fills a fixed list and notifies at once. The live path only sends a request
         // and waits for updateSceneList.
         zones.sceneList.clear();
         zones.sceneList.add("Movie Viewing");
         zones.sceneList.add("Radio Listening");
         zones.sceneList.add("Music Listening");
         zones.sceneList.add("NET Audio Listening");
         zones.sceneList.add("STB Viewing");
         zones.sceneList.add("Game Playing");
         zones.sceneList.add("TV Viewing");
         zones.sceneList.add("Media Server Listening");
         checked = true;
         callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 2);
      } else {
         if(isFeatureEnabled()) {
            checked = false;
            commandSender.requestParam(10, 590479364, ZoneManager.getCurrentZoneIndex());
         }

      }
   }

   public static ArrayList getFavoriteList() {
      // Returns a new empty list instead of null when zones or its scene list is missing.
      return zones != null && zones.sceneList != null?zones.sceneList.getItems("W"):new ArrayList();
   }

   public static boolean isFlagT() {
      return flagT;
   }

   public static boolean isFlagU() {
      return demoLoaded;
   }

   public static boolean isFlagV() {
      return dspDirty;
   }

   public static boolean isPendingRefresh() {
      return checked;
   }

   public static boolean isFeatureOne() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return false;
      } else if(!zones.isDemoMode()) {
         return commandSender.isAvailable(556793993, ZoneManager.getCurrentZoneIndex());
      } else {
         return false;
      }
   }

   public static boolean isFeatureTwo() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return false;
      } else if(!zones.isDemoMode()) {
         return commandSender.isAvailable(556793994, ZoneManager.getCurrentZoneIndex());
      } else {
         return false;
      }
   }

   public static boolean isFeatureThree() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return false;
      } else if(!zones.isDemoMode()) {
         return commandSender.isAvailable(556793995, ZoneManager.getCurrentZoneIndex());
      } else {
         return false;
      }
   }

   public static boolean isFeatureFour() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return false;
      } else if(!zones.isDemoMode()) {
         return commandSender.isAvailable(556793996, ZoneManager.getCurrentZoneIndex());
      } else {
         return false;
      }
   }

   public static boolean isPlaybackActive() {
      // Returns false when no zone is set or selected; otherwise it reports whether the zone has a
      // volume.
      return zones != null && zones.zone != null?(ZoneManager.getCurrentZoneIndex() < 0?false:zones.zone.hasVolume()):false;
   }

   public static int getProgressPercent() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return -1;
      } else if(zones.zone == null) {
         return -1;
      } else {
         if(zones.zone.hasVolume()) {
            // This gives the number of whole volume steps between min and max, truncated by
            // integer division. For example, min 0, max 120 and step 5 give 24. A step of zero or
            // less returns -1 instead of dividing by zero.
            int diff = zones.zone.getMaxVolume() - zones.zone.getMinVolume();
            int d = zones.zone.getVolumeStep();
            if(d > 0) {
               return diff / d;
            }
         }

         return -1;
      }
   }

   public static int getProgressPercentAlt() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return -1;
      } else {
         if(zones.zone.hasVolume()) {
            // This gives the current volume as a count of steps above the minimum. For example,
            // volume 40, min 0 and step 5 give 8. It pairs with getProgressPercent, which gives
            // the total step count.
            int diff = zones.zone.getVolume() - zones.zone.getMinVolume();
            int d = zones.zone.getVolumeStep();
            if(d > 0) {
               return diff / d;
            }
         }

         return -1;
      }
   }

   public static boolean isStorageReady() {
      return zones.isStorageReady();
   }

   /**
    * Float.MIN_VALUE is the smallest positive float, not a negative number. Callers must test for
    * it by equality, because a "< 0" check will not catch it.
    */
   public static float getNormalizedPosition() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return Float.MIN_VALUE;
      } else {
         return zones.zone.hasVolume()?getScaledVolume(zones.zone.getVolume()):Float.MIN_VALUE;
      }
   }

   public static float getNormalizedStart() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return Float.MIN_VALUE;
      } else {
         return zones.zone.hasVolume()?getScaledVolume(zones.zone.getMinVolume()):Float.MIN_VALUE;
      }
   }

   public static float getNormalizedDuration() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return Float.MIN_VALUE;
      } else {
         return zones.zone.hasVolume()?getScaledVolume(zones.zone.getMaxVolume()):Float.MIN_VALUE;
      }
   }

   public static float getNormalizedHeight() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return Float.MIN_VALUE;
      } else {
         return zones.zone.hasVolume()?getScaledVolume(zones.zone.getVolumeStep()):Float.MIN_VALUE;
      }
   }

   /**
    * rawIndex receives the range exponent from the getLevel methods, not an index. It is negated
    * before getRawVolume is called, so callers pass the exponent exactly as the range reports it.
    */
   private static float getToneScale(int base, int rawIndex) {
      return base * getRawVolume(rawIndex * -1);
   }

   public static String getNameKey(String name) {
      // These three service names map to an empty string instead of going through a table lookup.
      if("AirPlay".equals(name)) {
         name = "";
      } else if("radiko.jp".equals(name)) {
         name = "";
      } else if("Qobuz".equals(name)) {
         name = "";
      } else {
         // lookup must not return null, because its result is compared with equals. The secondary
         // table is tried only when the primary one returns the name unchanged.
         String translated = zones.primaryNames.lookup(name);
         if(translated.equals(name)) {
            translated = zones.secondaryNames.lookup(name);
         }

         name = translated;
      }

      return name;
   }

   public static void clearUiFlag(int flag) {
      // Clears the bits set in flag and keeps the rest. For example, selectedZone 5 with flag 4
      // leaves 1.
      selectedZone = ~flag & selectedZone;
   }

   static void updateZonePower(int zone, Integer state) {
      if(zones != null && ZoneManager.isValidZone(zone)) {
         if(ZoneManager.getZone(zone) == null) {
            return;
         }

         // Any state other than STATE_ON or STATE_OFF is ignored. While busy, the zone's on flag
         // still changes but no callback is made.
         if(Codes.STATE_ON.equals(state)) {
            ZoneManager.getZone(zone).setOn(true);
            if(!busy) {
               callback.onZoneStateChanged(zone);
               return;
            }
         } else if(Codes.STATE_OFF.equals(state)) {
            ZoneManager.getZone(zone).setOn(false);
            if(!busy) {
               callback.onZoneStateChanged(zone);
            }
         }
      }
   }

   static void updateZoneName(int zone, String name) {
      if(zones != null && ZoneManager.isValidZone(zone)) {
         if(ZoneManager.getZone(zone) == null) {
            return;
         }

         // A null name is ignored and no callback fires.
         if(name != null) {
            ZoneManager.getZone(zone).setName(name);
            callback.onZoneNameChanged(zone);
         }
      }
   }

   public static void bindContext(Context c) {
      // The context must implement RefreshListener, otherwise the cast throws ClassCastException.
      activityHost = (RefreshListener)c;
   }

   public static void handleDeviceMessage(Message msg) {
      // Messages are dropped entirely while getDisplayName returns an empty string, before
      // callback or commandSender are checked.
      if(getDisplayName().equals("")) {
         return;
      }

      if(callback != null && commandSender != null) {
         // The source ID is looked up once before the switch. Request cases 4608 to 4618 send
         // nothing when it is null.
         Integer sourceId = commandSender.findSourceId(getDisplayName());
         boolean notify = true;
         switch(msg.what) {
         case 512:
            if(msg.obj != null && msg.obj instanceof Integer) {
               features.status = (Integer)msg.obj;
               callback.onPowerChanged(10);
            }
            return;
         case 513:
            if(msg.obj != null && msg.obj instanceof String) {
               NowPlayingInfo info = features;
               String value = (String)msg.obj;
               info.firstValue = value;
               if(info.firstOptions != null) {
                  // The index is reset to -1 so a value missing from the options ends as -1. The
                  // loop does not break, so with duplicates the last match wins. When firstOptions
                  // is null the previous index is kept.
                  info.firstIndex = -1;
                  for(int index = 0; index < info.firstOptions.size(); index++) {
                     if(value.equals(info.firstOptions.get(index))) {
                        info.firstIndex = index;
                     }
                  }
               }

               callback.onPowerChanged(11);
            }
            return;
         case 514:
            if(msg.obj != null && msg.obj instanceof String) {
               NowPlayingInfo info = features;
               String value = (String)msg.obj;
               info.secondValue = value;
               if(info.secondOptions != null) {
                  // Matching works as in case 513: -1 when absent, last match on duplicates, and
                  // unchanged when secondOptions is null.
                  info.secondIndex = -1;
                  for(int index = 0; index < info.secondOptions.size(); index++) {
                     if(value.equals(info.secondOptions.get(index))) {
                        info.secondIndex = index;
                     }
                  }
               }

               callback.onPowerChanged(12);
            }
            return;
         case 515:
            String id = null;
            // A null payload stores an empty URL. A non-null payload of any type other than String
            // stores null.
            if(msg.obj == null) {
               id = "";
            } else if(msg.obj instanceof String) {
               id = (String)msg.obj;
            }

            NowPlayingInfo.putArtInfo("Album_ART_URL", id);
            return;
         case 516:
            if(msg.obj != null && msg.obj instanceof String) {
               NowPlayingInfo.putArtInfo("Album_ART_ID", (String)msg.obj);
               // Notification 14 fires only when both art URL and ID are present and the ID
               // differs from the last one seen. lastAlbumId is updated either way, so the same ID
               // never notifies twice in a row.
               if(NowPlayingInfo.getArtUrl() != null && NowPlayingInfo.getArtId() != null) {
                  if(!NowPlayingInfo.getArtId().equals(lastAlbumId)) {
                     callback.onPowerChanged(14);
                  }

                  lastAlbumId = NowPlayingInfo.getArtId();
               }
            }
            return;
         case 517:
            if(msg.obj != null && msg.obj instanceof Integer) {
               Integer resultCode = (Integer)msg.obj;
               if(resultCode == Codes.CODE_16) {
                  NowPlayingInfo.putArtInfo("Album_ART_Format", "YMF");
               } else if(resultCode == Codes.CODE_15) {
                  NowPlayingInfo.putArtInfo("Album_ART_Format", "BMP");
               } else {
                  NowPlayingInfo.putArtInfo("Album_ART_Format", "");
               }
            }
            return;
         case 518:
            if(msg.obj != null && msg.obj instanceof Integer) {
               Integer mode = (Integer)msg.obj;
               // An unrecognised mode leaves repeatMode unchanged, but listeners are still
               // notified with 13.
               if(Codes.REPEAT_ONE.equals(mode)) {
                  features.repeatMode = 1;
               } else if(Codes.REPEAT_ALL.equals(mode)) {
                  features.repeatMode = 2;
               } else if(Codes.REPEAT_OFF.equals(mode)) {
                  features.repeatMode = 0;
               }

               callback.onPowerChanged(13);
            }
            return;
         case 519:
            if(msg.obj != null && msg.obj instanceof Integer) {
               Integer mode = (Integer)msg.obj;
               // As with repeat, an unknown value keeps shuffleOn unchanged and still notifies 15.
               if(Codes.SHUFFLE_ON.equals(mode)) {
                  features.shuffleOn = true;
               } else if(Codes.SHUFFLE_OFF.equals(mode)) {
                  features.shuffleOn = false;
               }

               callback.onPowerChanged(15);
            }
            return;
         case 520:
            return;
         case 521:
            if(msg.obj != null && msg.obj instanceof Integer) {
               if((Integer)msg.obj == Codes.CODE_56) {
                  // Sleep notification 2 is sent only outside demo mode and only for the five
                  // listed source types.
                  if(!zones.isDemoMode() && commandSender != null) {
                     Integer currentSource = commandSender.findSourceId(getDisplayName());
                     Integer sourceType = commandSender.getSourceType(currentSource.intValue());
                     if(sourceType != IntCodes.eight && sourceType != IntCodes.eleven && sourceType != IntCodes.nine && sourceType != IntCodes.twelve && sourceType != IntCodes.ten) {
                        notify = false;
                     }
                  } else {
                     notify = false;
                  }

                  if(notify) {
                     callback.onSleepChanged(2);
                  }
               }
            }
            return;
         case 4608:
            if(sourceId != null) {
               commandSender.requestParam(513, 591396887, sourceId.intValue());
            }
            return;
         case 4609:
            if(sourceId != null) {
               commandSender.requestParam(514, 591396888, sourceId.intValue());
            }
            return;
         // All of these message types trigger the same re-request of parameter 512 for the current
         // source.
         case 4610:
         case 4611:
         case 4612:
         case 4613:
         case 4614:
         case 4618:
            if(sourceId != null) {
               commandSender.requestParam(512, 591396885, sourceId.intValue());
            }
            return;
         case 4615:
            if(sourceId != null) {
               commandSender.requestParam(518, 591396898, sourceId.intValue());
            }
            return;
         case 4616:
            if(sourceId != null) {
               commandSender.requestParam(519, 591396899, sourceId.intValue());
            }
            return;
         case 4617:
            // The toast is shown only when the context is one of the two main activities and
            // getZoneCount is at least 10. A duration of 0 is Toast.LENGTH_SHORT.
            if(context != null && (context instanceof Main || context instanceof Tablet_Main) && getZoneCount() >= 10) {
               Toast.makeText(context, R.string.text_notice_added, 0).show();
            }
            return;
         default:
            return;
         }
      }
   }

   static void updateMute(Integer state) {
      if(ZoneManager.getCurrentZoneIndex() >= 0) {
         // Callbacks fire only on an actual change; repeating the current mute state does nothing.
         if(Codes.MUTE_ON.equals(state) && !zones.zone.isMuted()) {
            zones.zone.setMuted(true);
            callback.onMuteChanged(ZoneManager.getCurrentZoneIndex());
            return;
         }

         if(Codes.MUTE_OFF.equals(state) && zones.zone.isMuted()) {
            zones.zone.setMuted(false);
            callback.onMuteChanged(ZoneManager.getCurrentZoneIndex());
         }
      }
   }

   static void updateSceneList(ArrayList list) {
      // The update is ignored in demo mode, so a device reply cannot replace the fixed demo list.
      // Otherwise the list is replaced rather than merged, and an empty input clears it and still
      // notifies.
      if(ZoneManager.getCurrentZoneIndex() >= 0 && list != null && !zones.isDemoMode()) {
         zones.sceneList.clear();
         Iterator iterator = list.iterator();
         while(iterator.hasNext()) {
            zones.sceneList.add(toSceneEntry((SceneData)iterator.next()));
         }

         // Marks the list as loaded. resetPlaylistEntries clears this flag before sending its
         // request, so isPendingRefresh reads false until the reply arrives here.
         checked = true;
         callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 2);
      }
   }
}
