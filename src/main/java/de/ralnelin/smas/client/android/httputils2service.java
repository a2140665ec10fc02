package de.ralnelin.smas.client.android;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Service that runs the HTTP requests of httpjob instances and keeps their response bodies in the
 * cache folder.
 */
public class httputils2service extends Service {
    static httputils2service mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public Common __c = null;

public static Class<?> getObject() {
		return httputils2service.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // The BA may already exist when _submitjob built it before the service was created; then
        // only this instance is attached.
        if (processBA == null) {
		processBA = new BA(this, null, null, "de.ralnelin.smas.client.android", "de.ralnelin.smas.client.android.httputils2service");
		// Process globals of all modules are initialized through the main module
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
		_service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Service (httputils2service) Create **");
		processBA.raiseEvent(null, "service_create");
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
    }
   @Override
   public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
   	handleStart(intent);
   // If the process is killed, the service is not restarted.
   return android.app.Service.START_NOT_STICKY;
   }
    private void handleStart(android.content.Intent intent) {
    	 BA.LogInfo("** Service (httputils2service) Start **");
    	processBA.raiseEvent(null, "service_start");
    }

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Not bindable; jobs are handed in through _submitjob.
		return null;
	}
	@Override
	public void onDestroy() {
		BA.LogInfo("** Service (httputils2service) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

/**
 * Ends a job: the body is already stored under the task id; the job learns its result and raises
 * JobDone on its target.
 */
public static String  _completejob(int _taskid,boolean _success,String _errormessage) throws Exception{
de.ralnelin.smas.client.android.httpjob _job = null;
// The entry is removed, so each task id is completed once.
_job = (de.ralnelin.smas.client.android.httpjob)(_taskidtojob.Get((Object)(_taskid)));
_taskidtojob.Remove((Object)(_taskid));
_job._success = _success;
_job._errormessage = _errormessage;
_job._complete(_taskid);
return "";
}
public static String  _hc_responseerror(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,String _reason,int _statuscode,int _taskid) throws Exception{
// The reason is the HTTP reason phrase, e.g. "Not Found", which the callers compare against.
if (_response!= null) { 
_response.Release();
 };
_completejob(_taskid,false,_reason);
return "";
}
/**
 * The body is written to the temp folder under the task id, where the job reads it.
 */
public static String  _hc_responsesuccess(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,int _taskid) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
// false means overwrite; a file left under the same id is replaced, not appended to.
_out = Common.File.OpenOutput(_tempfolder,BA.NumberToString(_taskid),false);
Common.File.Copy2((java.io.InputStream)(_response.GetInputStream().getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
// The response is released only after the body has been copied out.
_response.Release();
_completejob(_taskid,true,"");
return "";
}
public static String  _process_globals() throws Exception{
_hc = new anywheresoftware.b4a.http.HttpClientWrapper();
_taskidtojob = new anywheresoftware.b4a.objects.collections.Map();
_tempfolder = "";
_taskcounter = 0;
return "";
}
public static String  _service_create() throws Exception{
_tempfolder = Common.File.getDirInternalCache();
_hc.Initialize("hc");
_taskidtojob.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start() throws Exception{
return "";
}
/**
 * Runs a job's request with the service's client; basic authentication is sent when the job has
 * a user name and a password.
 */
public static String  _submitjob(de.ralnelin.smas.client.android.httpjob _job) throws Exception{
// A job can arrive before the service was created: the service's BA, which receives the client's
// events, is then built here.
if (processBA == null) { 
processBA = new BA(BA.applicationContext, null, null, "de.ralnelin.smas.client.android", "de.ralnelin.smas.client.android.httputils2service");
processBA.loadHtSubs(httputils2service.class);
processBA.setActivityPaused(false);
_service_create();
 };
// Incremented before use, so the first id is 1; ids are unique until process globals reset the
// counter to 0.
_taskcounter = (int) (_taskcounter+1);
_taskidtojob.Put((Object)(_taskcounter),(Object)(_job));
// Credentials are used only when both user name and password are non-empty; otherwise the request
// goes without authentication.
if ((_job._username).equals("") == false && (_job._password).equals("") == false) { 
_hc.ExecuteCredentials(processBA,_job._req,_taskcounter,_job._username,_job._password);
 }else {
_hc.Execute(processBA,_job._req,_taskcounter);
 };
return "";
}
/**
 * Process globals, set up by _process_globals and _service_create.
 */
public static anywheresoftware.b4a.http.HttpClientWrapper _hc = null;
public static anywheresoftware.b4a.objects.collections.Map _taskidtojob = null;
public static String _tempfolder = "";
public static int _taskcounter = 0;
}
