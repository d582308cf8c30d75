/*
 * Queues commands for a device session and sends them one at a time, keeping a shared paged browse
 * list in step. Public actions take the commandQueue lock and append one or more CommandMessage
 * entries. Each entry is gated on a capability flag read from the session. After appending, an
 * action calls processQueue if queueState is idle. processQueue sends the head entry, removes it
 * and marks the state busy; the next entry goes out only when processQueue is called again, and an
 * empty queue sets idle and signals the listener. Session, capabilities, pending flags, listener
 * and list are static, so all instances share them.
 */
package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.os.Handler;

import com.dalratix.av.avcontroller.dialogs.AssetLookup;
import com.dalratix.av.avcontroller.adapter.BrowseItem2;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.ItemRecord;
import com.dalratix.av.avcontroller.command.IntegerConstants;
import com.dalratix.av.avcontroller.command.ValueHolder;
import com.dalratix.av.avcontroller.command.YncProcessor;
import com.dalratix.av.avcontroller.command.YudLicense;
import com.dalratix.av.avcontroller.command.YudType;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CommandController {

  /**
   * Set by the constructor and cleared by release; connect reads it when it has to build a
   * session.
   */
  private static Context context;
  /**
   * Zone state from ZoneManager; its lock flag gates every enqueue, and its current zone's input
   * picks sessionId.
   */
  static ZoneManager appState;
  /**
   * Shared by every instance; releaseSession sets it to null so that the next connect builds a new
   * one.
   */
  static YncProcessor session = null;
  /**
   * Source id for the current input; every queued command carries it as its value, and
   * loadCapabilities checks features against it.
   */
  static Integer sessionId = 0;
  
  final ScheduledExecutorService scheduler;
  /**
   * Shared list; processQueue changes its selection, snapshot or focus before sending the matching
   * commands.
   */
  static PagedListController playlist = PagedListController.getInstance();
	private Runnable pollTask;
	static ResultListener listener;
	
	/**
	 * Filled by loadCapabilities. capPower gates the four request helpers, capSelect input and
	 * item selects, capRepeat queueStop, capVolume queueVolume, capShuffle paging and capQueueAdd
	 * queueSelectByName; all stay false until a constructor or reconnect loads them.
	 */
	private static boolean capPower;
	private static boolean capSelect;
	private static boolean capRepeat;
	private static boolean capVolume;
	private static boolean capShuffle;
	private static boolean capQueueAdd;
	
	/**
	 * Cleared together by reset, resetPendingFlags and reconnect; processQueue zeroes pendingIndex
	 * on every send.
	 */
	static boolean pendingSync;
	static boolean pendingMute;
	static boolean pendingPower;
	static boolean pendingInput;
	static int pendingIndex;
	/**
	 * IDLE lets callers start processQueue; processQueue sets BUSY after each send and sets IDLE
	 * only when it finds the queue empty.
	 */
	static QueueCommandState queueState = QueueCommandState.QUEUE_COMMAND_IDLE;

	/**
	 * FIFO of CommandMessage entries. It is also the lock that callers hold while appending a
	 * batch, and processQueue takes the same lock, so it never reads a half-appended batch.
	 */
	ArrayList commandQueue;
	/**
	 * Posted by startTimeout; it drops the shared session after 10 seconds unless connect clears
	 * the main handler first.
	 */
	private Runnable timeoutTask;
	/**
	 * Passed to every YncProcessor this class builds as the target for its callbacks.
	 */
	final Handler callbackHandler;
	private static Handler mainHandler;
	
	Handler pollHandler;
      
  /**
   * With no context, the session gets a license with no text and YUD_NONE, and no asset is read.
   */
  public CommandController(final DeviceInfo deviceInfo) {
    this(deviceInfo, (Context)null);
  }

  public CommandController(final DeviceInfo deviceInfo, final Context c) {
    // One-thread scheduler used only for reconnect checks, which run off the main thread. Tasks
    // scheduled after release has shut it down are dropped.
    scheduler = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());
    commandQueue = new ArrayList();
    timeoutTask = new ReleaseTask(this);
    callbackHandler = new QueueHandler(this);
      
    // If deviceInfo, the ZoneManager instance or its current zone is missing, only the queue and
    // handlers are set up and no session is built.
    if ( deviceInfo == null ) return;
    if ( ( appState = ZoneManager.getInstance() ) == null ) 
      return;
    if ( appState.currentZone == null ) return;
  
    context = c;    
    // A session left by an earlier instance is woken before it is replaced.
    if ( session != null ) session.wake();    
    // With a context, the license text is read from the model's asset and paired with the model's
    // lookup type.
    if ( context != null )  {      
      session = new YncProcessor( callbackHandler, 
                     deviceInfo.getBaseUrl(), 
                     deviceInfo.getUnitDescUrl(),
                     new YudLicense( (AssetLookup.readAsset(context, 
                        deviceInfo.getModelName())), 
                        AssetLookup.lookupYud(deviceInfo.getModelName())),
                    AppInfo.getUserAgent((context)) );              
    } 
    else 
      session = new YncProcessor( callbackHandler,
                     deviceInfo.getBaseUrl(),
                     deviceInfo.getUnitDescUrl(), 
                     new YudLicense( (String) null, YudType.YUD_NONE ), 
                     AppInfo.getUserAgent(context) );
	    
	  // The source id depends on the current zone's input, and capabilities are checked against
	  // that id, so this order matters.
	  sessionId = session.findSourceId( appState.inputSources.extraOf( appState.currentZone.getInputName2() ) );	    
	  loadCapabilities();
  }

  /**
   * Wakes the session but keeps it. Delayed tasks already on the scheduler still run under the
   * executor's default policy; tasks scheduled afterwards are discarded.
   */
  public final void release()  {
    if ( commandQueue != null )
      commandQueue.clear();   
    if ( session != null )
      session.wake();    
    context = null;
    listener = null;
    scheduler.shutdown();
  }

  /**
   * A null sessionId leaves the previous flags unchanged.
   */
  private static void loadCapabilities() {
    if ( sessionId == null ) return;
    capPower = session.isAvailable( 562036802, sessionId );
    capSelect = session.isAvailable( 560988214, sessionId );
    capRepeat = session.isAvailable( 560988234, sessionId );
    capVolume = session.isAvailable( 560988216, sessionId );
    capShuffle = session.isAvailable( 560988217, sessionId );
    capQueueAdd = session.isAvailable( 560988237, sessionId);
  }
  /**
   * These four helpers add entries that processQueue sends with requestParam rather than
   * sendValue. Each is skipped when the zone is locked or capPower is false.
   */
  private void queueStatusA()  {
    if ( appState !=null && !appState.isLocked() && capPower )  {
      enqueue( 2065, 595591234, sessionId, null );
    }
  }
  /**
   * B, C and D use the same key and differ only in type.
   */
  private void queueStatusB() {
      if( appState != null && !appState.isLocked() && capPower ) {
          enqueue( 2066, 595591246, sessionId, null );
      }
  }
  private void queueStatusC() {
      if( appState != null && !appState.isLocked() && capPower ) {
          enqueue( 2067, 595591246, sessionId, null );
      }
  }
  private void queueStatusD() {
      if( appState != null && !appState.isLocked() && capPower ) {
          enqueue( 2068, 595591246, sessionId, null );
      }
  }

  /**
   * The payload is the row position within the page.
   */
  private void queueInputSelect(Integer Payload) {
    if ( appState != null && !appState.isLocked() && capSelect ) {
      enqueue( 6160, 577765430, sessionId, Payload );
    }
  }
  /**
   * Returns true if any row from Offset to MaxOffset, inclusive, is still loading; rows past the
   * end are skipped. Example: with 10 rows, the range 8..10 passes the bound check and tests rows
   * 8 and 9 only.
   */
  public static boolean hasAvailableInRange( int Offset, int MaxOffset )  {  
    if ( ( Offset < 0 ) || ( MaxOffset < 0 ) || ( Offset > MaxOffset ) ) return false;
    if ( MaxOffset > playlist.items.size() ) return false;
    if ( playlist.items == null) return false;
    for( ; Offset <= MaxOffset; Offset++ )  {    	    
      if ( playlist.items.size() > Offset )  {  	
        if ( ((BrowseItem2) playlist.items.get( Offset ) ).isLoading() )
          return true;        
      }
    }
    return false;    
  }
  /**
   * Same gate and key as queueInputSelect; processQueue sends this type through its default case.
   */
  private void queueSelectItem( Integer Payload ) {
    if( appState != null && !appState.isLocked() && capSelect ) {
      enqueue( 6170, 577765430, sessionId, Payload );
    }
  }
  /**
   * Unlike the other helpers, this may call processQueue itself even while the caller holds the
   * commandQueue lock. The lock is reentrant, so when the queue is idle this command is sent
   * before the caller appends the rest of its batch.
   */
  private void queueVolume( int Volume ) {
    Integer vol;
    if ( capVolume ) {
          if( appState != null && !appState.isLocked() && capVolume ) {
        
        vol = Volume;
        
        enqueue( 6166, 577765432, sessionId, vol );
    }
    }
          // Runs even when nothing was appended; on an empty queue processQueue then signals
          // onCancel2 and stays idle.
          if( queueState.equals( QueueCommandState.QUEUE_COMMAND_IDLE ) )
              processQueue();            
  }

  public static boolean hasPlaylistItems()  {
    return playlist.getLastTotalCount() > 0;
  }
  public static boolean isVolumeSupported() {
    return capVolume;
  }
  /**
   * Copies one page from pageStart, clipped to the list length. Example: page start 20, page size
   * 8 and 25 rows clip MaxPage from 28 to 25, so rows 20–24 are returned.
   */
  public static ArrayList currentPageItems()  {
    ArrayList ret = new ArrayList();	    
    int MaxPage = 0;    
    int n;    
    MaxPage = playlist.getPageStart() + PagedListController.getPageSize(); 
  
    if ( playlist.items.size() < MaxPage ) MaxPage = playlist.items.size();
    for( n = playlist.getPageStart(); n < MaxPage; n++ )  ret.add((BrowseItem2) playlist.items.get(n));
      return ret;
  }
  /**
   * Offset is absolute in the list, and Position is the row within its page; with page size 8,
   * offset 19 gives position 3. Any status other than the three handled does nothing.
   */
  public final void selectItem( final int Offset )  {  
    int Item = PagedListController.alignToPage(Offset);   	
    final int Position = Offset % PagedListController.getPageSize();
    int status = playlist.getItemStatus( Offset );
    // A container queues, in order, the page command, C, an input select, B and A. A playable item
    // below drops the input select for an item select and skips B.
    if ( status == Codes.CONTAINER.intValue() )  {
        synchronized( commandQueue )  {
          if( listener != null )  listener.onRetry();
          
          queueVolume( Item );
          queueStatusC();
          queueInputSelect( Position );
          queueStatusB();
          queueStatusA();
        }
        if ( queueState.equals( QueueCommandState.QUEUE_COMMAND_IDLE ) )
          processQueue();
    }
    else if ( status == Codes.ITEM.intValue() )  {
           synchronized( commandQueue )  {
            if( listener != null )  listener.onRetry();
            queueVolume( Item );
            queueStatusC();
            queueSelectItem( Position );
            queueStatusA();
          }
          if ( queueState.equals( QueueCommandState.QUEUE_COMMAND_IDLE ) ) 
            processQueue();          
    }
    else if ( status == Codes.TEXT_INPUT.intValue() && playlist.items.size() > Offset )  {
          String Text = ((BrowseItem2)playlist.items.get( Offset )).getText();
          if ( listener != null ) listener.onResult( Offset, Text );
    }
  }	
  /**
   * Removes everything posted to the shared main handler, including a pending release timeout. A
   * session is built only if none exists, using the stored context.
   */
  public final void connect(final DeviceInfo deviceInfo) {
    getMainHandler().removeCallbacksAndMessages(null);
    if( session ==null )  {
      session = new YncProcessor( callbackHandler,
                                           deviceInfo.getBaseUrl(),
                                           deviceInfo.getUnitDescUrl(),
                                           new YudLicense( AssetLookup.readAsset( context,
                        deviceInfo.getModelName() ),
                                          AssetLookup.lookupYud( deviceInfo.getModelName() )),
                                           AppInfo.getUserAgent( context ) );
    }    
  }
  /**
   * The text command is built directly rather than through enqueue. B and A are queued even when
   * the text command is skipped.
   */
  public final void queueSelectByName( Integer Id, final String text )  {
    synchronized( commandQueue )  { 
      if( listener != null )  listener.onRetry();
      
      if ( appState != null && !appState.isLocked() && capQueueAdd )  {
        CommandMessage cmd = new CommandMessage( this,
                                                 sessionId,
                                                 Id, text ) ;              
              commandQueue.add( cmd ); 
      }         
     
      queueStatusB();
      queueStatusA();
    }
    if ( queueState.equals( QueueCommandState.QUEUE_COMMAND_IDLE ) )
      processQueue();
  }
  final void processQueue() {
    try  {      
      CommandMessage CurrentCommand;
            
    if (session !=null && playlist != null && commandQueue !=null )  {
      synchronized ( commandQueue ) {
        // Only the head entry is sent here; the others wait for another call.
        if( commandQueue.size() > 0 ) {
          CurrentCommand = (CommandMessage) commandQueue.get( 0 );
          
        // Every case sends first and then removes the entry and sets BUSY, so at most one command
        // is in flight.
        switch( CurrentCommand.type )  {
          
            case 2065:
            case 2066:
          case 2067:
          case 2068:
            // These types are read requests and go through requestParam without a payload.
            session.requestParam( CurrentCommand.type,
                  CurrentCommand.key, 
                  CurrentCommand.value );
            commandQueue.remove( 0 );            
            queueState = QueueCommandState.QUEUE_COMMAND_BUSY;
              pendingIndex=0;
              break;
            case 6166:
             // The list records the requested page as selected before the command goes out.
             if (CurrentCommand.payload instanceof Integer) 
                playlist.setSelected((Integer)CurrentCommand.payload);
              session.sendValue( CurrentCommand.type,
                  CurrentCommand.key,
                  CurrentCommand.value,
                  CurrentCommand.payload );
              commandQueue.remove( 0 );              
            queueState = QueueCommandState.QUEUE_COMMAND_BUSY;
              pendingIndex=0;
              break;
            case 6160:    			
             // Sets the snapshot one above the last total count; case 6162 below sets it one
             // below.
             playlist.setSnapshot(playlist.getLastTotalCount() + 1);
              session.sendValue(  CurrentCommand.type, CurrentCommand.key, CurrentCommand.value,  CurrentCommand.payload );
              commandQueue.remove( 0 );
              queueState = QueueCommandState.QUEUE_COMMAND_BUSY;
              pendingIndex=0;
              break;
            case 6169:	  			
              playlist.setSnapshot(playlist.getLastTotalCount() + 1);
              // The only case that forwards the entry's text.
              session.sendValueWithText( CurrentCommand.type,  CurrentCommand.key, CurrentCommand.value,  CurrentCommand.payload, CurrentCommand.text );
             commandQueue.remove( 0 );
              queueState = QueueCommandState.QUEUE_COMMAND_BUSY;
              pendingIndex=0;
              break;
            case 6162:	  			
              playlist.setSnapshot(playlist.getLastTotalCount() - 1);
              session.sendValue( CurrentCommand.type,
                                                       CurrentCommand.key,
                                                       CurrentCommand.value,
                                                       CurrentCommand.payload );
             commandQueue.remove( 0 );
              queueState = QueueCommandState.QUEUE_COMMAND_BUSY;
              pendingIndex = 0;
              break;	        
          case 6167:	    			
            // PAGE_PREV and PAGE_NEXT move focus to the previous or next page before sending; any
            // other payload leaves focus alone.
            if (CurrentCommand.payload instanceof Integer) {
              if (IntegerConstants.PAGE_PREV.equals((Integer) CurrentCommand.payload))
                      playlist.setFocus(playlist.getPrevPage());
                else if (IntegerConstants.PAGE_NEXT.equals((Integer) CurrentCommand.payload))
                          playlist.setFocus(playlist.getNextPage());
            }
              session.sendValue(
                        CurrentCommand.type,
                        CurrentCommand.key, 
                        CurrentCommand.value,
                        CurrentCommand.payload
                );
              commandQueue.remove( 0 );	    			
              queueState = QueueCommandState.QUEUE_COMMAND_BUSY;
              pendingIndex = 0;
              break;
            // Other types, including item select, are sent without touching the list.
            default:
              session.sendValue( CurrentCommand.type,
                        CurrentCommand.key, CurrentCommand.value,
                        CurrentCommand.payload);
              commandQueue.remove( 0 );
              queueState = QueueCommandState.QUEUE_COMMAND_BUSY;
              pendingIndex=0;                        
              break;
          }
        } else  {
          // Tell the listener that the command queue is empty.
          if( listener != null )  listener.onCancel2();
          queueState = QueueCommandState.QUEUE_COMMAND_IDLE;
        }
      }
    }	    	
    } catch ( Exception e1 ) { }    
  }
  /**
   * Drops queued commands and returns to IDLE without waiting for a command in flight, then
   * signals onCancel2.
   */
  final void reset() {
    pendingIndex = 0;
    pendingSync = false;
    pendingMute = false;
    pendingPower = false;
    pendingInput = false;
    if ( commandQueue.size() > 0 )
      commandQueue.clear();
    queueState = QueueCommandState.QUEUE_COMMAND_IDLE;
    if ( listener != null ) listener.onCancel2();
  }
	public final void startTimeout() {
		// Each call posts another copy; connect removes every copy at once.
		getMainHandler().postDelayed( timeoutTask, 10000 );
	}	
	/**
	 * Created on first use; a no-argument Handler binds to the calling thread's looper, so the
	 * first call must come from a thread that has one.
	 */
	private static Handler getMainHandler() {
		if ( mainHandler == null )
			mainHandler = new Handler();
		return mainHandler;
	}
	/**
	 * Replaces every occurrence of one fixed name with another; null passes through unchanged.
	 */
	private static String toNapsterName( String name )  {
    return ( name != null ) ?  name.replace("Rhapsody", "Napster") : name; 
  }
  // Renames Rhapsody to Napster on newer models, then fills the pending page rows.
  static void applyListInfo( ItemRecord info )  {
    ItemRecord shown;
    // The rename needs model type 8 or higher and a matching current input. Name 0 renames the
    // title and every child, and name 1 renames the title only. Here the name must parse as an
    // integer.
    if ( ZoneManager.getModelType() >= 8 && "Rhapsody".equals( appState.currentZone.getInputName2() ) )  {
      if ( Integer.valueOf( info.getName() ).intValue() == 0 )  {
        String title = toNapsterName( info.getLabel() );
        for ( ValueHolder entry : (ArrayList<ValueHolder>) info.getChildren() )
          entry.setText( toNapsterName( entry.getText() ) );
        shown = new ItemRecord( info.getRank(), info.getName(), title, info.getChildren(), info.getDescription(), info.getExtra() );
      }
      else if ( Integer.valueOf( info.getName() ).intValue() == 1 )  {
        String title = toNapsterName( info.getLabel() );
        shown = new ItemRecord( info.getRank(), info.getName(), title, info.getChildren(), info.getDescription(), info.getExtra() );
      }
      else shown = info;
    }
    else shown = info;
    PagedListController list = playlist;
    list.update( shown );
    int size = list.items.size();
    int start = list.getPageStart();
    int index = 0;
    // If the page's first row is still loading, the children replace rows in order from pageStart,
    // stopping at the list end. Example: pageStart 16, 20 rows and 6 children fill rows 16–19 and
    // drop the last two.
    if ( size > start && ((BrowseItem2) list.items.get( list.getPageStart() )).isLoading() )  {
      int position = list.getPageStart();
      int entryIndex = 0;
      for ( ValueHolder entry : (ArrayList<ValueHolder>) shown.getChildren() )  {
        int next = entryIndex + 1;
        BrowseItem2 item = new BrowseItem2( entry.getText(), entry.getCode(), entryIndex, false );
        if ( position < list.items.size() )  {
          list.items.remove( position );
          list.items.add( position, item );
          position++;
        }
        entryIndex = next;
      }
    }
    // With a last total count of 1 and 3 entries, containers become DISABLED, a status that
    // selectItem and activateItem ignore. Either of two input names triggers this.
    if ( playlist.getLastTotalCount() == 1 && playlist.getTotal() == 3 && "Rhapsody".equals( appState.currentZone.getInputName2() ) )  {
      for ( int i = 0; i < playlist.getTotal(); i++ )  {
        if ( playlist.getItemStatus( i ) == Codes.CONTAINER.intValue() )
          playlist.setItemStatus( i, Codes.DISABLED.intValue() );
      }
    }
    if ( playlist.getLastTotalCount() == 1 && playlist.getTotal() == 3 && "Napster".equals( appState.currentZone.getInputName2() ) )  {
      for ( ; index < playlist.getTotal(); index++ )  {
        if ( playlist.getItemStatus( index ) == Codes.CONTAINER.intValue() )
          playlist.setItemStatus( index, Codes.DISABLED.intValue() );
      }
    }
    // The listener gets the new title first, then the refresh signal.
    if ( listener != null )  {
      listener.onMessage( shown.getLabel() );
      listener.onFinish();
    }
  }
  /**
   * Updates the list without renaming, filling rows or calling the listener.
   */
  static void storeListInfo( ItemRecord info )  {
    playlist.update( info );
  }
  /**
   * The next connect then builds a fresh session.
   */
  static void releaseSession()  {
    if ( session != null )
      session.wake();
    session = null;
  }
  /**
   * Sends a read directly, bypassing the queue and queueState; returns whether it was sent.
   */
  static boolean requestStatusUpdate()  {
    if ( appState != null && !appState.isLocked() && session != null && session.isAvailable( 559939686, sessionId ) )  {
      session.requestParam( 521, 593494118, sessionId );
      return true;
    }
    return false;
  }
  /**
   * Clears the four pending flags and the shared retry count, so StatusPollTask stops polling.
   */
  static void resetPendingFlags()  {
    pendingIndex = 0;
    pendingSync = false;
    pendingMute = false;
    pendingPower = false;
    pendingInput = false;
  }
  static int clearPendingIndex()  {
    pendingIndex = 0;
    return 0;
  }
   /**
    * reset runs first, so everything already queued is discarded. Commands are queued only when
    * the list has a total count. processQueue lowers the snapshot for this command type.
    */
   public final void queueStop()  {
        this.reset();
        if ( playlist.getLastTotalCount() > 0 ) {   
                synchronized( commandQueue )  {
                    if( listener != null )  listener.onRetry();
      
            if ( appState != null && !appState.isLocked() && capRepeat )   {                                                                 
              enqueue( 6162, 577765450, sessionId, IntegerConstants.RETURN );
            }
            queueStatusB();            
            queueStatusA();
      }                
            if( queueState.equals( QueueCommandState.QUEUE_COMMAND_IDLE ) )
            processQueue();
    }
  }
    /**
     * The handler and task are made once and reused, so stopPolling removes the same task; each
     * call posts it once more.
     */
    public final void startPolling() {
		if ( pollHandler == null )
			pollHandler = new Handler();
		if ( pollTask == null )
			pollTask = new StatusPollTask( this );
		pollHandler.post( pollTask);
	}
    public final void stopPolling() {
		if ( pollHandler != null )
			pollHandler.removeCallbacks( pollTask );
	}             
    /**
     * Differs from pageDown only in its payload. D and A are queued even when the page command is
     * skipped.
     */
    public final void pageUp()  {
    synchronized( commandQueue ) {
            if ( listener != null )  listener.onRetry();

        if ( appState != null && !appState.isLocked() && capShuffle ) {               
           enqueue( 6167, 577765433, sessionId, IntegerConstants.PAGE_PREV );
        }    
        queueStatusD();
        queueStatusA();
    }
    if ( queueState.equals( QueueCommandState.QUEUE_COMMAND_IDLE ) )
      processQueue();
  }
    
    public final void pageDown()  {
        synchronized( commandQueue ) {
            if ( listener != null )  listener.onRetry();

            if ( appState != null && !appState.isLocked() && capShuffle ) {                                                                          
               enqueue( 6167, 577765433, sessionId, IntegerConstants.PAGE_NEXT );
            }    
            queueStatusD();
            queueStatusA();
        }
        if ( queueState.equals( QueueCommandState.QUEUE_COMMAND_IDLE ) )
        processQueue();
  }
  /**
   * Queues request A only and starts processing if the queue is idle.
   */
  public final void refreshQueue()  {    
    synchronized( commandQueue )  {               
        queueStatusA();        
    }
    if ( queueState.equals( QueueCommandState.QUEUE_COMMAND_IDLE ) )
      processQueue();
  }
  /**
   * Offset is relative to the current page; with page 2 and page size 8, offset 3 reads status 19.
   * Unlike selectItem, this never calls processQueue, so the queued commands wait until another
   * call starts it.
   */
  public final void activateItem( final int Offset )  {  
    int AbsoluteOffset = (playlist.getCurrentPage() * PagedListController.getPageSize()) + Offset;
    int status = playlist.getItemStatus( AbsoluteOffset );
    if ( status == Codes.CONTAINER.intValue() )  {
        synchronized( commandQueue )  {	
          if( listener != null )  listener.onRetry();
          
          queueInputSelect( Offset);
          queueStatusB();
          queueStatusA();
          return;
        }        
    }
    if ( status == Codes.ITEM.intValue() )  {
           synchronized( commandQueue )  {
              if( listener != null )  
                listener.onRetry();                          
              queueSelectItem( Offset);              
              return;
          }          
    }
    if ( status == Codes.TEXT_INPUT.intValue() )  {
          String Text = ((BrowseItem2)playlist.items.get( AbsoluteOffset )).getText();
          if ( listener != null ) listener.onResult( AbsoluteOffset, Text );
    }
  }
  /**
   * Records Offset as the last index, then queues the page command and A for the first loading row
   * in range; the scan stops at that row.
   */
  public final void clearRange( int Offset, int MaxOffset )  {     
    int TotalPages;
    if ( ( Offset < 0 ) || ( MaxOffset < 0 ) || ( Offset > MaxOffset ) ) return;
    if ( MaxOffset > playlist.items.size() ) return;    
    playlist.setLastIndex( Offset );
    for(; Offset <= MaxOffset; Offset++ )  {  	
      if ( Offset < playlist.items.size() && ((BrowseItem2) playlist.items.get(Offset)).isLoading() )  {
        // Request the page of the first pending item only.
        if ( Offset >= 0 )  {
          TotalPages = PagedListController.alignToPage(Offset);
          
          synchronized( commandQueue )  {
            queueVolume( TotalPages );
            queueStatusA();
          }
          if ( queueState.equals( QueueCommandState.QUEUE_COMMAND_IDLE ) )
          processQueue();
        }
        return;
      } 
    }      
  }
  /**
   * Needs an existing session. It reloads zone state, source id and capabilities, then rebuilds
   * the list. It also clears the pending flags and the queue, and unlike reset it sends no
   * onCancel2.
   */
  public final boolean reconnect() {
    if ( session == null ) return false;
    appState = ZoneManager.getInstance();    
    sessionId = session.findSourceId(appState.inputSources.extraOf( appState.currentZone.getInputName2() ) );    
    loadCapabilities();  	    
    playlist.reset();
    playlist.rebuildItems();
    pendingIndex = 0;
    pendingSync = false;
    pendingMute = false;
    pendingPower = false;
    pendingInput = false;    
    if ( commandQueue != null )
        commandQueue.clear();    
    queueState = QueueCommandState.QUEUE_COMMAND_IDLE;
    return true;

  }
public static void setListener(ResultListener listener) {
        CommandController.listener = listener;
    }
    /**
     * The shared sessionId is passed as the command's value.
     */
    private void enqueue(int type, int key, int value, Object payload)  {
        CommandMessage cmd = new CommandMessage(this, type, key, value, payload);
        commandQueue.add(cmd);
    }
    /**
     * Model type 1 waits one second and signals onRetry first; other models run the check at once
     * on the scheduler thread.
     */
    public final void scheduleReconnect()  {
        long delay = 0;
        if ( ZoneManager.getModelType() == 1 )  {            
            delay = 1000;
            if ( listener != null )  listener.onRetry();
        }
        scheduler.schedule(
                new ConnectionCheckTask(this),
                delay,
                TimeUnit.MILLISECONDS
        );
    }
}
