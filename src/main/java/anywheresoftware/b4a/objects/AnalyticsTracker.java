package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

@BA.Version(3.0f)
@BA.ShortName("AnalyticsTracker")
@BA.ActivityObject
public class AnalyticsTracker {
	/**
	 * 	Sends an event with the given category and action, and optional label and value.
	 * @param Category Category of the event. 
	 * @param Action Action of the event. 
	 * @param Label - A String that can be used to add flexible context information about the event. If not required, use null.
	 * @param Value A number that can be used to add quantitative context information about the event.
	 */

	public void TrackEvent(BA ba, String Category, String Action, String Label, long Value) {
		
	// Value is passed through as a long; a null Label sends the event without a label.
	EasyTracker.getInstance(ba.context).send(MapBuilder
	      .createEvent(Category, Action,     //Category and Action
	                   Label, (Value))   //Label and Value
	      .build()
	  );
	
	}

	/**
	 * 	Call stop from the Activity_Stop event.
	 * Important: As the analytics library relies on startup and shutdown of the parent activity, you should call Stop:
	 * In your activity's Activity_Stop Sub.
	 */
	public void Stop(BA ba) {
		
		// Start and Stop must be paired per activity; an unmatched Start leaves the tracker
		// counting the activity as still running.
		EasyTracker.getInstance(ba.context).activityStop(ba.activity);
	
	}

	/**
	 * 	Call start from the Activity_Start event.
	 * Important: As the analytics library relies on startup and shutdown of the parent activity, you should call Start:  
	 * In your activity's Activity_Start Sub.
	 */
	public void Start(BA ba) {
		
		EasyTracker.getInstance(ba.context).activityStart(ba.activity);
	
	}
	
	/**
	 * 	Force a dispatch of any local hits. 
	 */
	public void Dispatch(BA ba) {
		// Sends queued hits now instead of waiting for the configured dispatch period.
		EasyTracker.getInstance(ba.context).dispatchLocalHits();
	}
}
